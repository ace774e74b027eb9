/*
 * Drives the KPI categories screen: on show, and on each refresh, it loads categories through the
 * interactor on the io scheduler and builds one header row plus name-sorted element rows for the
 * view. Results are handled on the main thread. On phones a tap opens a details screen. On tablets
 * it keeps a selected id, redraws the old and new rows, and forwards the id and update time to the
 * optional listener. Any load error shows an empty header and a connection error.
 */
package com.elberex.results.screens.kpi.category

import com.elberex.core.data.common.KpiSettings
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.events.AppEventBus
import com.elberex.core.module.ModuleSettingsParser
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.results.ResultsAndroidRouter
import com.elberex.results.screens.kpi.category.tablet.KpiTabletUpdateListener
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.ListPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class KpiCategoriesPresenter @Inject constructor(
        @IsTablet val isTablet: Boolean,
        val eventBus: AppEventBus,
        moduleSettingsParser: ModuleSettingsParser,
        val tracker: AnalyticTracker,
        configurationManager: ConfigurationManager) :
        ListPresenter<ResultsAndroidRouter, KpiCategoriesView, KpiCategoriesInteractor, ScreenArguments>() {

    /**
     * Serialises the "kpi" module's default settings to JSON and parses them back, so they can be
     * read as a KpiSettings object.
     */
    private val kpiSettings: KpiSettings = with (moduleSettingsParser) {
        gson.fromJson(gson.toJson(configurationManager.getModule("kpi").defaultSettings), KpiSettings::class.java)
    }

    /**
     * Null means no single category is picked, which is also what the "all actions" click sets.
     */
    var selectedId: Int? = null
    var updateLister: KpiTabletUpdateListener? = null


    /**
     * Always false on phones, so rows are highlighted only on tablets.
     */
    fun isSelected(id: Int?) = id == selectedId && isTablet

    /**
     * Both the new and the previous id go to the view, so the old row loses its highlight and the
     * new one gains it.
     */
    private fun setSelected(id: Int?) {
        val lastSelected = selectedId
        selectedId = id
        view.updateSelected(selectedId)
        view.updateSelected(lastSelected)
    }

    override fun showed() {
        super.showed()
        onRefresh()
    }

    override fun onRefresh() {

        // A fresh list is built on each refresh and is filled only on success.
        val items = ArrayList<KpiCategoryItem>()

        val result = interactor
                .getCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe { response, error ->

                    if (error != null) showEmptyResponse()
                    else {
                        val kpiList = response?.success

                        // A response with a null success body leaves the screen unchanged.
                        kpiList?.let {
                            items.add(KpiCategoryItem.header(kpiList, kpiSettings))
                            // Elements are sorted by name, so "Sales" and "Calls" appear as
                            // "Calls", "Sales" below the header.
                            val kpiCategoryDto = kpiList.kpi.sortedBy { it.name }
                            items.addAll(kpiCategoryDto.map { KpiCategoryItem.element(it, kpiSettings) })

                            view.setData(items)

                            if (!isTablet) {
                                view.showUpdateTime(kpiList.endDate)
                            } else {
                                // On tablets the footer is hidden, and the listener gets the
                                // current selection and endDate instead.
                                view.hideUpdateTime()
                                updateLister?.updateKpiId(selectedId)
                                updateLister?.updateTimeMills(kpiList.endDate)
                            }
                        }
                    }
                }

        // Keeps the subscription among the presenter's disposables, not as a loose reference.
        addDisposable(result)
    }

    private fun showEmptyResponse() {
        view.setData(ArrayList<KpiCategoryItem>().apply {
            add(KpiCategoryItem.emptyHeader(kpiSettings))
        })

        view.showConnectionError()

        if (!isTablet) {
            // Zero is the value the view shows as "no updates".
            view.showUpdateTime(0)
        } else {
            view.hideUpdateTime()
            updateLister?.updateTimeMills(0)
            updateLister?.updateKpiId(selectedId)
        }
    }

    fun onAllActionsClick() = onKpiCategoryClick(null)

    /**
     * A null id means all categories, and each case sends its own analytics action.
     */
    fun onKpiCategoryClick(categoryId: Int?) {
        if (categoryId == null) {
            tracker.sendAction("kpi_all_actions_btn")
        } else {
            tracker.sendAction("kpi_specific_actions_btn")
        }

        if (isTablet) {
            setSelected(categoryId)
            updateLister?.updateKpiId(categoryId)
        } else {
            router.startKpiDetailsScreen(categoryId)
        }
    }
}
