package com.elberex.myteam.screens.report_progress_learning

import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.screens.Screen
import javax.inject.Inject

/** The learning progress report: the team's materials by status. */
class ReportProgressLearningScreen @Inject constructor(
    presenter: ReportProgressLearningPresenter,
    view: ReportProgressLearningAndroidView,
    interactor: ReportProgressLearningInteractor
) : Screen<MyTeamAndroidRouter, ReportProgressLearningPresenter, ReportProgressLearningAndroidView, ReportProgressLearningInteractor, ReportProgressLearningScreenArgument>(presenter, view, interactor)
