/*
 * Puts the KPI categories screen on the left and the KPI details screen on the right. Once shown,
 * it registers itself on the categories presenter, so the list's callbacks drive the right pane
 * and the footer. A chosen id becomes new details arguments for the right pane, and an update time
 * goes straight to the view's footer.
 */
package com.elberex.results.screens.kpi.category.tablet

import com.elberex.results.ResultsAndroidRouter
import com.elberex.results.screens.kpi.category.KpiCategoriesScreen
import com.elberex.results.screens.kpi.details.KpiDetailsArguments
import com.elberex.results.screens.kpi.details.KpiDetailsScreen
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPaneScreen
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/**
 * KPI on a tablet: the categories on the left, the chosen category's transactions on the right.
 */
internal class KpiTabletScreen @Inject constructor(
    presenter: KpiTabletPresenter,
    view: KpiTabletView,
    interactor: Interactor
) : DualPaneScreen<ResultsAndroidRouter, KpiTabletPresenter, KpiTabletView, Interactor, ScreenArguments>(presenter, view, interactor),
    KpiTabletUpdateListener {

    override fun getLeftScreenClass(): Class<out Screen<*, *, *, *, *>> = KpiCategoriesScreen::class.java

    override fun getRightScreenClass(): Class<out Screen<*, *, *, *, *>> = KpiDetailsScreen::class.java

    /**
     * The listener is registered after super.showed. The cast relies on the left pane being built
     * from the class that getLeftScreenClass returns.
     */
    override fun showed() {
        super.showed()
        (getLeft() as KpiCategoriesScreen).getPresenter().updateLister = this
    }

    /**
     * The title is left empty. A null id asks the details screen for the transactions of all KPIs.
     */
    override fun updateKpiId(kpiId: Int?) {
        setArgumentsToRight(KpiDetailsArguments("", kpiId))
    }

    override fun updateTimeMills(mills: Long) {
        getView().updateFooter(mills)
    }
}
