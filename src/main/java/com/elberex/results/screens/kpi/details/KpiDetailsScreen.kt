package com.elberex.results.screens.kpi.details

import com.elberex.results.ResultsAndroidRouter
import com.elberex.screens.Screen
import javax.inject.Inject

/**
 * The transactions of one KPI (or of all), a page of the transactions pager.
 */
class KpiDetailsScreen @Inject constructor(
    presenter: KpiDetailsPresenter,
    view: KpiDetailsView,
    interactor: KpiDetailsInteractor
) : Screen<ResultsAndroidRouter, KpiDetailsPresenter, KpiDetailsView, KpiDetailsInteractor, KpiDetailsArguments>(presenter, view, interactor)
