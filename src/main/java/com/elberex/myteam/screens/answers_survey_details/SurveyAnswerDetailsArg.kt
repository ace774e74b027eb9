package com.elberex.myteam.screens.answers_survey_details

import com.elberex.screens.ScreenArguments

/**
 * A survey's questions with an employee's answers, opened at the selected question.
 */
class SurveyAnswerDetailsArg(val materialId: Int, val userId: Int, val managerId: Int, val selectedPosition: Int) : ScreenArguments
