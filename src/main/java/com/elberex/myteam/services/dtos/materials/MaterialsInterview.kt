package com.elberex.myteam.services.dtos.materials

/**
 * A survey's size.
 */
class MaterialsInterview(val questions: Int)
