package com.elberex.myteam.services.dtos.material_details

/**
 * An employee's progress in a training's attachment.
 */
class ProgressAttachmentDto(val status: String?)
