/*
 * Builds the results pager, whose tabs depend on two module flags and on whether the device is a
 * tablet, and passes the incoming filter on to the first tab. The init block picks the tab classes
 * once, at construction, from the interactor's kpiEnabled and certificateEnabled answers.
 * getScreenClasses then hands that fixed array to the pager base class. Arguments reach the
 * presenter through the base call and reach the first tab wrapped in MaterialListArguments.
 * updateDualPaneScreen swaps or refreshes the right pane of the first tab, which it treats as a
 * dual-pane screen.
 */
package com.elberex.results.screens.main

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.PagerAndroidScreen
import com.elberex.results.ResultsAndroidRouter
import com.elberex.results.screens.certificate_list.CertificateListAndroidScreen
import com.elberex.results.screens.certificate_tablet.CertificateDualPaneScreen
import com.elberex.results.screens.dual_trainings_list.TabletTrainingsListScreen
import com.elberex.results.screens.kpi.category.KpiCategoriesScreen
import com.elberex.results.screens.kpi.category.tablet.KpiTabletScreen
import com.elberex.results.screens.material_list.MaterialListAndroidScreen
import com.elberex.results.screens.material_list.MaterialListArguments
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPaneScreen
import javax.inject.Inject

class MainResultScreen
@Inject constructor(@IsTablet isTablet: Boolean,
                    presenter: MainResultsPresenter,
                    view: MainResultsView,
                    interactor: MainResultsInteractor): PagerAndroidScreen<ResultsAndroidRouter, MainResultsPresenter, MainResultsView, MainResultsInteractor, MainResultsScreenArguments> (presenter, view, interactor) {

    // This is fixed after init, and its first entry is always the list tab, so code that reads
    // screens.first() depends on this order.
    private val screenClasses: Array<Class<out Screen<*, *, *, *, *>>>

    init {
        // The eight branches cover every combination of the three flags, and KPI comes before
        // certificate when both are shown. For example, KPI on and certificate off on a tablet
        // gives TabletTrainingsListScreen then KpiTabletScreen. The else branch is the tablet case
        // with both modules off.
        screenClasses = when {
           interactor.kpiEnabled() && interactor.certificateEnabled() && !isTablet -> {
                arrayOf(MaterialListAndroidScreen::class.java,
                        KpiCategoriesScreen::class.java,
                        CertificateListAndroidScreen::class.java)
            }
            interactor.kpiEnabled() && !interactor.certificateEnabled() && !isTablet -> {
                arrayOf(MaterialListAndroidScreen::class.java,
                        KpiCategoriesScreen::class.java)
            }
            !interactor.kpiEnabled() && interactor.certificateEnabled() && !isTablet -> {
                arrayOf(MaterialListAndroidScreen::class.java,
                        CertificateListAndroidScreen::class.java)
            }
            !interactor.kpiEnabled() && !interactor.certificateEnabled() && !isTablet -> {
                arrayOf(MaterialListAndroidScreen::class.java)
            }
            interactor.kpiEnabled() && interactor.certificateEnabled() && isTablet -> {
                arrayOf(TabletTrainingsListScreen::class.java,
                        KpiTabletScreen::class.java,
                        CertificateDualPaneScreen::class.java)
            }
            interactor.kpiEnabled() && !interactor.certificateEnabled() && isTablet -> {
                arrayOf(TabletTrainingsListScreen::class.java,
                        KpiTabletScreen::class.java)
            }
            !interactor.kpiEnabled() && interactor.certificateEnabled() && isTablet -> {
                arrayOf(TabletTrainingsListScreen::class.java,
                        CertificateDualPaneScreen::class.java)
            }
            else -> {
                arrayOf(TabletTrainingsListScreen::class.java)
            }
        }
    }

    override fun getScreenClasses(): Array<Class<out Screen<*, *, *, *, *>>> = screenClasses

    override fun setArguments(args: MainResultsScreenArguments?) {
        super.setArguments(args)
        args?.let {
            // The base class handles the arguments first, then the filter is rewrapped for the
            // first tab. A null argument leaves the first tab untouched.
            val firstScreen = screens.first()
            val screen = firstScreen as Screen<*, *, *, *, MaterialListArguments>
            screen.setArguments(MaterialListArguments(it.filter))
        }
    }

    fun <T> updateDualPaneScreen(screenClass: Class<T>, arguments: ScreenArguments? = null) {
        val screen = screens.first() as DualPaneScreen<*, *, *, *, *>
        // This compares exact classes. If the right pane already shows this class, it only gets
        // the new arguments. Otherwise a new screen is assembled, shown in the pane and told it is
        // showed, and only then given the arguments.
        if (screen.right.javaClass == screenClass) {
            screen.right.setArguments(arguments)
        } else {
            val newScreen = module.assembleScreenUnsafe(screenClass)
            screen.showScreen(newScreen)
            newScreen.showed()
            newScreen.setArguments(arguments)
        }
    }

}
