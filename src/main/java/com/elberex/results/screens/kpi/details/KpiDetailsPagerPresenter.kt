/*
 * Loads KPI categories when the screen is shown or a sync is requested, and turns them into pager
 * pages. The request runs on the io scheduler and its result is handled on the main thread, with
 * progress faded in and out around it. On success it builds one details screen per category,
 * sorted by name, and puts an "All" page with a null id in front. It then scrolls once to the
 * category named in the arguments. On error it shows a zero update time, a connection error and
 * the empty view.
 */
package com.elberex.results.screens.kpi.details

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.kpi.dto.KpiCategoryDto
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.string
import com.elberex.results.R
import com.elberex.results.ResultsAndroidRouter
import com.elberex.screens.Screen
import com.elberex.screens.types.base.presenter.Presenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

internal class KpiDetailsPagerPresenter @Inject constructor(
    @IsTablet val isTablet: Boolean,
    private val tracker: AnalyticTracker
): Presenter<ResultsAndroidRouter, KpiDetailsPagerView, KpiDetailsPagerInteractor, KpiDetailsScreenArguments>(){

    /**
     * Stays true until the first successful load has applied the scroll from the arguments, so
     * later reloads do not scroll again.
     */
    private var needScroll = true

    override fun showed() {
        super.showed()
        getKpiList()
    }

    /**
     * Запрос списка категорий KPI
     */
    fun getKpiList(){
        addDisposable(interactor.getKpiList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view.fadeInProgress() }
            .doFinally { view.fadeOutProgress() }
            .subscribe(BiConsumer { response, error ->
                when {
                    // The BiConsumer gets either a response or an error, so only one branch runs
                    // per load.
                    response != null -> {
                        // On tablets the pager footer is hidden. On phones it shows the response's
                        // endDate.
                        if (isTablet) view.hideUpdateTime() else view.showUpdateTime(response.success.endDate)
                        val module = (screen as KpiDetailsPagerScreen).module
                        val kpis = response.success.kpi
                            .sortedBy { it.name }
                        val screens = kpis
                            .map<KpiCategoryDto, Screen<*, *, *, *, *>> {
                                (module.assembleScreenUnsafe(KpiDetailsScreen::class.java) as KpiDetailsScreen).apply {
                                    setArguments(KpiDetailsArguments(it.name, it.id))
                                }
                            }
                            .toMutableList()
                        (module.assembleScreenUnsafe(KpiDetailsScreen::class.java) as KpiDetailsScreen).apply {
                            setArguments(KpiDetailsArguments(this@KpiDetailsPagerPresenter.view.context.string(R.string.common_all_text), null))
                        }.also {
                            // Inserting the "All" page at index 0 shifts every category page up by
                            // one.
                            screens.add(0, it)
                        }

                        view.setScreens(screens)

                        if (needScroll) {
                            needScroll = false
                            // Example: sorted categories A (id 5) and B (id 9) with kpiId 9 give
                            // indexOfFirst 1, and +1 for "All" scrolls to page 2. An unknown id
                            // gives -1 and so scrolls to page 0, the "All" page.
                            arguments.kpiId?.let { id ->
                                view.scrollTo(kpis.indexOfFirst { it.id == id } + 1) //Скролл до настраиваемой категории
                            }
                        }
                        view.hideEmptyView()
                    }
                    error != null -> {
                        // Zero makes the footer show the "no updates" text.
                        view.showUpdateTime(0L)
                        view.showConnectionError()
                        view.showEmptyView()
                    }
                }
            })
        )
    }

    fun changedKpiTab() {
        tracker.sendAction("kpi_switch_tab_btn")
    }
}
