package com.elberex.myteam.services.dtos.employee_details

/**
 * An employee's progress in a training's attachment.
 */
class EmployeeDetailsAttachmentDto(val status: String?)
