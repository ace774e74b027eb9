package com.elberex.learn.services.api.dto.training

/**
 * The part of a SCORM package's data that the app reads: its lesson status.
 */
class ScormDataDto(val status: String)
