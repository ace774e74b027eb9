package com.elberex.attestation.screens.competencies.competencies_answers

import com.elberex.certification.data.Question
import com.elberex.certification.data.answers.Item
import com.elberex.certification.data.answers.Result

/**
 * Тестовый вопрос с результатом теста.
 *
 * @param[status] - результат вопроса
 *
 * см также [CompetenciesAnswersInteractor.getTestAnswers]
 */
class SkippedQuestion(
    id: Int,
    question: String?,
    answers: List<Item>,
    val status: Result.Status
):Question<Item>(id, question, answers)
