package com.elberex.myteam.services.dtos.material_details

/**
 * A survey's size.
 */
class InterviewDto(val questions: Int)
