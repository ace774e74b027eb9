package com.elberex.attestation.data.db.interview_statistic

import java.io.Serializable

/**
 * One option of an interview question and whether the user chose it.
 */
class InterviewUserAnswer(var id: Int = 0, var correct: Boolean = false) : Serializable
