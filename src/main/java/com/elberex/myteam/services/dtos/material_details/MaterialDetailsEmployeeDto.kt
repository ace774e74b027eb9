/*
 * Carries an employee's id, name, sort order, image and progress for one material's details.
 */
package com.elberex.myteam.services.dtos.material_details

import com.elberex.core.data.api.Image

class MaterialDetailsEmployeeDto(
    val id: Int,
    val name: String,
    val order: Int,
    val image: Image,
    val progress: MaterialDetailsEmployeeProgressDto
)
