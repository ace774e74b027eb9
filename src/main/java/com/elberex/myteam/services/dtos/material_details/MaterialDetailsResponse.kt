package com.elberex.myteam.services.dtos.material_details

import com.elberex.core.data.api.BaseElberexBean

/**
 * The team's employees with their progress in a material.
 */
class MaterialDetailsResponse : BaseElberexBean<List<MaterialDetailsEmployeeDto>, Any>()
