package com.elberex.attestation.data.db.interview_statistic

import java.io.Serializable
import java.util.LinkedList

/**
 * The answer to one interview question: the options as the user left them and the comment.
 */
class InterviewUserResult(
    var id: Int = 0,
    var comment: String? = null,
    var userAnswers: LinkedList<InterviewUserAnswer> = LinkedList()
) : Serializable
