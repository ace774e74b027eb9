package com.elberex.myteam.screens.tablet.material_answers

import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPanePresenter
import com.elberex.screens.types.base.interactor.Interactor

/** The tablet's two panes of a material's employees and their answers. */
class MaterialAnswersPresenter : DualPanePresenter<MyTeamAndroidRouter, MaterialAnswersView, Interactor, ScreenArguments>()
