package com.elberex.attestation.data.dto.statistic

/**
 * One option of an answered question as sent to the server; checked is 1 or 0.
 */
class UserAnswerDTO(val id: Int, val checked: Int)
