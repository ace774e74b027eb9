package com.elberex.myteam.services.dtos.employee_materials

import com.elberex.myteam.services.dtos.employee_details.EmployeeDetailsMaterialDto

/**
 * An employee with their materials.
 */
class EmployeeMaterialsResponse(val user: LastActive, val materials: List<EmployeeDetailsMaterialDto>)
