package com.elberex.attestation.screens.competencies.competencies_answers

import com.elberex.certification.data.Question
import com.elberex.certification.data.answers.Item
import java.util.LinkedList

/**
 * A competency test's answered questions, its name, and whether correct answers may be shown.
 */
class CompetencyAnswers(
    val name: String,
    val showCorrect: Boolean,
    val questions: LinkedList<Question<Item>>
)
