package com.elberex.results.screens.kpi.category.tablet

import com.elberex.results.ResultsAndroidRouter
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPanePresenter
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/** The tablet's two panes of the KPI categories and a category. */
internal class KpiTabletPresenter @Inject constructor() :
    DualPanePresenter<ResultsAndroidRouter, KpiTabletView, Interactor, ScreenArguments>()
