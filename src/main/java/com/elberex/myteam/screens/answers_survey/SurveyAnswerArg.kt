package com.elberex.myteam.screens.answers_survey

import com.elberex.screens.ScreenArguments

/**
 * An employee's answers to a survey: the screen's title, the survey, its name and when it was
 * passed.
 */
class SurveyAnswerArg(
    val title: String,
    val materialId: Int,
    val materialName: String,
    val userId: Int,
    val managerId: Int,
    val date: Long
) : ScreenArguments
