package com.elberex.myteam.services.dtos.answers

import com.elberex.core.data.api.BaseElberexBean

/**
 * A user's answers to the questions of a test or a survey.
 */
class AnswersResponse : BaseElberexBean<List<QuestionDto>, Any>()
