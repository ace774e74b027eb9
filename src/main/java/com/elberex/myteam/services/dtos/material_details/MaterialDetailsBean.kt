package com.elberex.myteam.services.dtos.material_details

import com.elberex.myteam.data.HeaderData
import com.elberex.myteam.data.beans.MaterialDetailEmployeeBean

/**
 * A material's header and its employees as the details screen shows them.
 */
class MaterialDetailsBean(val header: HeaderData, val users: List<MaterialDetailEmployeeBean>)
