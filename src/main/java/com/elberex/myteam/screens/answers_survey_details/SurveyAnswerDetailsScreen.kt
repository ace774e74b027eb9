package com.elberex.myteam.screens.answers_survey_details

import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.myteam.screens.answers_survey.SurveyAnswersInteractor
import com.elberex.screens.Screen
import javax.inject.Inject

/** A survey question's details with the employee's answer, page by page. */
class SurveyAnswerDetailsScreen @Inject constructor(
    presenter: SurveyAnswersDetailsPresenter,
    view: SurveyAnswersDetailsView,
    interactor: SurveyAnswersInteractor
) : Screen<MyTeamAndroidRouter, SurveyAnswersDetailsPresenter, SurveyAnswersDetailsView, SurveyAnswersInteractor, SurveyAnswerDetailsArg>(presenter, view, interactor)
