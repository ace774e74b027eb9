/*
 * Drives a paged list of KPI transactions. It fetches one page at a time from the interactor on an
 * IO thread, turns the results into action rows grouped under per-day date rows, and hands the
 * whole accumulated list to the view. Refreshing, showing the screen and, on tablets, receiving
 * arguments all restart from page one, while binding the last row asks for the next page. The
 * paging fields persist across pages so that a day split over two pages keeps one running total,
 * and a load started with clear set resets them all together.
 */
package com.elberex.results.screens.kpi.details

import com.elberex.core.data.common.KpiSettings
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.events.AppEventBus
import com.elberex.core.module.ModuleSettingsParser
import com.elberex.core.screens.kpi.perPageCount
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.results.ResultsAndroidRouter
import com.elberex.results.screens.kpi.details.adapter.KpiActionItem
import com.elberex.results.screens.kpi.details.adapter.KpiDateItem
import com.elberex.results.screens.kpi.details.adapter.KpiDetailsItem
import com.elberex.results.screens.kpi.details.adapter.KpiHeaderItem
import com.elberex.screens.android.screen.list.ListPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class KpiDetailsPresenter @Inject constructor(
		val timeHandler: ElberexTimeHandler,
		@IsTablet val isTablet: Boolean,
		val tracker: AnalyticTracker,
		val eventBus: AppEventBus,
		moduleSettingsParser: ModuleSettingsParser,
		configurationManager: ConfigurationManager
) : ListPresenter<ResultsAndroidRouter, KpiDetailsView, KpiDetailsInteractor, KpiDetailsArguments>() {

	/**
	 * Holds the in-flight page request; a fresh load clears it so an older response cannot append
	 * to the reset list.
	 */
	private val composite = CompositeDisposable()
	private var transactionsList: MutableList<KpiDetailsItem> = mutableListOf()
	private var currentPage: Int = 1
	private var isLoading = false
	private var pagesCount: Int = 0
	private var lastDayTime: Long = 0
	private var pointsPerDay: Int = 0
	private var lastDatePosition: Int = 1
	private var transactionsItemsCount: Int = 0
	/**
	 * Round-trips the kpi module's default settings map through Gson JSON to build a typed
	 * KpiSettings once per presenter.
	 */
	private val kpiSettings = run {
		val defaultSettings = configurationManager.getModule("kpi").defaultSettings as Map<String, Any>
		moduleSettingsParser.gson.fromJson(moduleSettingsParser.gson.toJson(defaultSettings), KpiSettings::class.java)
	}

	override fun onRefresh() {
		getKpiActionsPage(true)
	}

	override fun setArguments(arguments: KpiDetailsArguments?) {
		super.setArguments(arguments)
		if(isTablet) getKpiActionsPage(true)
	}

	override fun showed() {
		super.showed()
		getKpiActionsPage(true)
	}

	fun getKpiActionsPage(clear: Boolean = false) {
		if (clear) {
			// Cancels any pending page request before the state below is reset.
			composite.clear()
			currentPage = 1
			lastDayTime = 0
			lastDatePosition = 1
			transactionsItemsCount = 0
			pointsPerDay = 0
			transactionsList.clear()
		}
		if (interactor.isOnline) {
			composite.add(interactor.getTransactions(kpiId = arguments?.kpiId, page = currentPage)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.doOnSubscribe { view.fadeInProgress() }
					.doFinally { view.fadeOutProgress() }
					.subscribe { transactions, error ->
						if (error != null) {

							// A failed load leaves the current list untouched, and only phones
							// show the error notice.
							if (!isTablet) view.showConnectionError()

						} else {
							transactions?.let {
								val items = it.success.transactions.sortedByDescending { it2 -> it2.date }.mapTo(mutableListOf()) { it2 ->
									KpiActionItem(it2.kpiName, it2.date, it2.comment, it2.amount, it2.unit, kpiSettings)
								}
								var currentDayPosition = 0
								if (it.success.transactions.isNotEmpty()) {
									// Only the first page opens the list with a date row for its
									// newest day, optionally with a balance header placed above
									// that row.
									if (currentPage == 1) {
										lastDayTime = (items[0] as KpiActionItem).update
										transactionsList.add(0, KpiDateItem(lastDayTime, 0))
										if (!isTablet && kpiSettings?.showBalanceTitle == true) {
											transactionsList.add(0, KpiHeaderItem(it.success.info.infoString))
										}
									}
									// continue summing into the last date header already in the list
									currentDayPosition = transactionsList.indexOfLast { it2 -> it2.type == 1 }
									// Days are compared after multiplying update by 1000. Example:
									// page one holds day A with 5 and 3 points and day B with 2,
									// giving date rows A=8 and B=2; if page two starts with a day
									// B item of 4, pointsPerDay still holds 2, so B becomes 6.
									items.forEachIndexed { position, item ->
										when (item) {
											is KpiActionItem -> {
												if (timeHandler.isSameDay(lastDayTime * 1000, item.update * 1000)) {
													pointsPerDay += item.points
												} else {
													(transactionsList[currentDayPosition] as KpiDateItem).points = pointsPerDay
													transactionsList.add(KpiDateItem(item.update, 0))
													currentDayPosition = transactionsList.size - 1
													pointsPerDay = item.points
													lastDayTime = item.update
													lastDatePosition = transactionsItemsCount + position
												}
												transactionsList.add(item)
											}
										}
									}
									(transactionsList[currentDayPosition] as KpiDateItem).points = pointsPerDay
									isLoading = items.size <= perPageCount
									pagesCount = it.success.meta.pagesCount
									currentPage++
									view.setData(transactionsList)
								} else {
									view.setData(mutableListOf())
								}
							}
						}
						isLoading = false
					})
		} else {
			// When offline, no request is made and the list is emptied.
			view.setData(mutableListOf())
			if (!isTablet) view.showConnectionError()
		}
	}

	fun onBind(position: Int, size: Int) {
 		// Requests the next page only when the last row is bound, no load is running and pages
 		// remain; isLoading blocks duplicate requests until the response handler resets it.
 		if (!isLoading && position == size - 1 && currentPage <= pagesCount) {
 			isLoading = true
 			getKpiActionsPage()
		}
	}

	fun onKpiActionItemClick(data: KpiActionItem) {
		tracker.sendAction("kpi_actions_details_btn")
		val text = StringBuilder()
		// A one-character unit is joined without a space, e.g. 10% versus 10 pts.
		if (data.unit.length == 1){
			text.append("${data.points}${data.unit}\n")
		} else{
			text.append("${data.points} ${data.unit}\n")
		}

		if (data.description?.isNotEmpty() == true) {
			text.append(data.description)
			text.append("\n")
		}

		// The date and time line is added only when the module settings enable it.
		if (kpiSettings.showKpiDates) {
			val formattedDate = timeHandler.getDateWithYY(data.update)
			val time = timeHandler.getTime(this.view.context, data.update)
			text.append("$formattedDate, $time")
		}

		view.showKpiDetailAlert(data.title, text.toString())
	}

	fun onBackPressed() {
		// Once disposed, the composite disposes anything added later at once, so loads started
		// afterwards are cancelled straight away.
		if (!composite.isDisposed) {
			composite.dispose()
		}
	}
}
