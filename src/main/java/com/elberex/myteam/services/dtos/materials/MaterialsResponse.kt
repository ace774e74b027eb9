package com.elberex.myteam.services.dtos.materials

import com.elberex.core.data.api.BaseElberexBean

/**
 * The materials assigned to the manager's team.
 */
class MaterialsResponse : BaseElberexBean<List<MaterialsMaterialDto>, Any>()
