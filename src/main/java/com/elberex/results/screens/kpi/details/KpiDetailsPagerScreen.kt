package com.elberex.results.screens.kpi.details

import com.elberex.results.ResultsAndroidRouter
import com.elberex.screens.Screen
import javax.inject.Inject

/**
 * The KPI transactions pager: a tab for all transactions and one for each KPI.
 */
internal class KpiDetailsPagerScreen @Inject constructor(
    presenter: KpiDetailsPagerPresenter,
    view: KpiDetailsPagerView,
    interactor: KpiDetailsPagerInteractor
) : Screen<ResultsAndroidRouter, KpiDetailsPagerPresenter, KpiDetailsPagerView, KpiDetailsPagerInteractor, KpiDetailsScreenArguments>(presenter, view, interactor)
