package com.elberex.myteam.screens.answers_survey

import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.screens.Screen
import javax.inject.Inject

/** An employee's answers to a survey, question by question. */
class SurveyAnswersScreen @Inject constructor(presenter: SurveyAnswersPresenter, view: SurveyAnswersView, interactor: SurveyAnswersInteractor) :
    Screen<MyTeamAndroidRouter, SurveyAnswersPresenter, SurveyAnswersView, SurveyAnswersInteractor, SurveyAnswerArg>(presenter, view, interactor)
