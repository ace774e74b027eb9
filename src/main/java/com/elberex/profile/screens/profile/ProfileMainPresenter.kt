/*
 * Backs the signed-in user's profile dashboard: it loads the widget set through the interactor,
 * renders it, and routes taps on widgets to screens and analytics actions. getWidgets renders the
 * server widgets when the load succeeds. If the load fails or returns nothing, it builds a
 * fallback from the interactor's local statistics, trainings and tests, with the name and avatar
 * taken from userStorage. viewCreated starts the first load. showed registers the presenter on the
 * app event bus and the full-sync service, and hided removes the full-sync listener, so sync
 * callbacks only reach a shown screen. Rx subscriptions are handed to addDisposable.
 */
package com.elberex.profile.screens.profile

import com.elberex.core.data.Category
import com.elberex.core.data.ResultType
import com.elberex.core.data.Reward
import com.elberex.core.data.user.UserStorage
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.screens.profile.ProfileMainArguments
import com.elberex.core.screens.profile.progress.discover.adapter.DiscoverPair
import com.elberex.core.screens.profile.progress.month_focus.adapter.FocusDiscoverPair
import com.elberex.core.screens.profile.progress.month_focus.adapter.MonthFocusInfoMaterial
import com.elberex.core.screens.profile.progress.month_focus.adapter.PairData
import com.elberex.core.screens.support_chooser.EmailAppLauncher
import com.elberex.core.screens.support_chooser.PhoneCallAppLauncher
import com.elberex.core.services.FullSyncListener
import com.elberex.core.services.FullSyncService
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.ModuleDescriptionProvider
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.view.results_widget.LikeDto
import com.elberex.core.view.results_widget.ProfileRatingWidgetDataItem
import com.elberex.core.view.results_widget.ProfileResultsWidgetDataItem
import com.elberex.core.view.results_widget.Widget
import com.elberex.myteam.data.HeaderData
import com.elberex.myteam.screens.employee_details.EmployeeDetailsArgument
import com.elberex.profile.ProfileAndroidRouter

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * Implements FullSyncListener so that, once showed registers it, sync outcomes toggle the
 * sync-error banner. The injected mainThread scheduler is used for the team and like requests,
 * while getWidgets observes on AndroidSchedulers.mainThread directly.
 */
class ProfileMainPresenter @Inject constructor(
        private val mainThread: Scheduler,
        val fullSyncService: FullSyncService,
        moduleAvailabilityProvider: ModuleAvailabilityProvider,
        moduleDescriptionProvider: ModuleDescriptionProvider,
        tracker: AnalyticTracker,
        userStorage: UserStorage,
        appEventBus: AppEventBus,
        phoneCallAppLauncher: PhoneCallAppLauncher,
        emailAppLauncher: EmailAppLauncher
) : BaseProfileMainPresenter<ProfileAndroidRouter, ProfileMainInteractor, ProfileMainArguments, ProfileMainPresenter, UserProfileMainView>(
        moduleAvailabilityProvider,
        moduleDescriptionProvider,
        tracker,
        userStorage,
        appEventBus,
        phoneCallAppLauncher,
        emailAppLauncher
), FullSyncListener {

    /**
     * Always reports the profile as the current user's own.
     */
    override fun isCurrentUser() = true

    override fun onEvent(event: AppEvent) {
        when (event) {
            is CoreEvents.IsNewChanged -> {
                // Only IsNewChanged events whose module key is "messages" update the
                // unread-messages badge; every other event is ignored.
                if (moduleAvailabilityProvider.getModuleKey(event.moduleId) == "messages") {
                    updateMessagesCount()
                }
            }

        }
    }

    override fun viewCreated() {
        super.viewCreated()
        // refresh only starts an asynchronous load, so hideRating runs before any widgets arrive.
        // The rating is shown again only if the loaded profile item turns out to be a rating item.
        refresh()
        view.hideRating()
        // When the arguments carry a profileTab, that tab is selected on the view.
        arguments?.profileTab?.let {
            view.showTab(it.value)
        }
    }

    override fun showed() {
        // Both listeners are added on every show, and only the full-sync one is removed in hided.
        appEventBus.addListener(this)
        fullSyncService.addListener(this)
        tracker.sendAction("dashboard_section_open")

        // The options menu is rebuilt on each show. The message badge is refreshed only when the
        // messages module is available.
        view.invalidateOptionsMenu()
        if (moduleAvailabilityProvider.isModuleAvailable("messages")) {
            updateMessagesCount()
        }
    }


    override fun refresh() {
        // Passes -1 for both id and managerId; getWidgets forwards them unchanged to the
        // interactor.
        getWidgets(-1, -1)
    }

    private fun updateMessagesCount() {
        view.setNewMessagesCount(interactor.getMessagesCount())
    }

    fun onSettingsClick() {
        router.startProfileSettingsScreen()
    }

    fun onMessagesClick() {
        router.startMessages()
    }

    /**
     * The progress indicator fades in on subscribe and out in doFinally, so it disappears on both
     * success and error. The BiConsumer receives either the widgets or the error, and decides
     * between the local fallback and the server data.
     */
    override fun getWidgets(id: Int, managerId: Int) {
        addDisposable(
                interactor.getWidgets(id, managerId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { view.fadeInProgress() }
                        .doFinally { view.fadeOutProgress() }
                        .doOnError { }
                        .subscribe(BiConsumer { widgets, error ->
                            if (error != null || widgets == null) {
                                // Fallback branch, taken when the request failed or produced no
                                // widgets. The list is filled only with whatever local widgets
                                // addWidget accepts.
                                val list = mutableListOf<Widget>()
                                if (error != null) {
                                    // On error both the error and the network-error message are
                                    // shown. A missing result without an error shows the
                                    // empty-widgets message instead.
                                    view.showError(error)
                                    view.showNetworkErrorMessage()
                                } else if (widgets == null) {
                                    view.showWidgetsEmptyMessage()
                                } else {
                                    view.hideErrorMessage()
                                }
                                // The local statistics are read once and reused both for the
                                // "results" widget and for the rating area below.
                                val statisticWidget = interactor.getStatistics()
                                // Сначала добавляем данные с локальными результатами
                                addWidget("results", list) { statisticWidget }
                                addWidget("trainings", list) { interactor.getTrainings() }
                                addWidget("evaluations", list) { interactor.getTests() }
                                // Local widgets are pushed in the order results, trainings,
                                // evaluations.
                                view.showProgress(list)
                                view.showProfileData(interactor.getDataWidgets())

                                // Получаем все необходимые данные из хранилища
                                val user = userStorage.user
                                // A null statistics widget leaves item null, which falls to
                                // showEmptyRating. Only a ProfileResultsWidgetDataItem shows its
                                // percent and count.
                                val item = statisticWidget?.let { interactor.createProfileResultItem(it.data) }
                                if (item is ProfileResultsWidgetDataItem) {
                                    view.showMaterials(item.percent, item.count)
                                } else {
                                    view.showEmptyRating()
                                }

                                // With no server profile, the name and avatar come from the
                                // locally stored user.
                                view.setUserName(user.firstName, user.lastName)
                                view.setUserAvatar(user.avatar)


                            } else {
                                // Success branch: everything here is read from the server widgets
                                // object, including the profile header.
                                with(widgets!!) {
                                    val progressWidgets = widgets!!.progressWidgets
                                    view.hideErrorMessage()
                                    view.showProgress(progressWidgets)
                                    view.showProfileData(dataWidgets)
                                    val item = profile.item
                                    // A rating item shows its place and points together with the
                                    // profile id. A results item shows percent and count, and
                                    // anything else shows an empty rating.
                                    when (item) {
                                        is ProfileRatingWidgetDataItem -> view.showRating(profile.id, item.place, item.points)
                                        is ProfileResultsWidgetDataItem -> view.showMaterials(item.percent, item.count)
                                        else -> view.showEmptyRating()
                                    }
                                    view.setUserName(profile.name, profile.lastName)
                                    view.setUserAvatar(profile.avatar)
                                }

                                // A full sync starts after a successful load only when the sync
                                // service reports hasStatistics; the fallback branch never syncs.
                                if (fullSyncService.hasStatistics) {
                                    fullSyncService.sync()
                                }
                            }
                            // Runs in both branches, so the placeholder is cleared whether the
                            // data is local or from the server.
                            view.hidePlaceholder()
                        })
        )
    }

    override fun hided() {
        super.hided()

        // Stops sync callbacks while the screen is hidden; showed adds the listener again.
        fullSyncService.removeListener(this)
    }

    /**
     * A finished sync and a sync that was not needed both clear the banner. Failure and error both
     * show it.
     */
    override fun onSyncFinished() {
        view.hideSyncError()
    }

    override fun onSyncNotNeeded() {
        view.hideSyncError()
    }

    override fun onSyncFailed() {
        view.showSyncError()
    }

    override fun onSyncError() {
        view.showSyncError()
    }

    /**
     * Dispatches on the widget type string, and each type reads id, data and callback differently.
     * Unknown types do nothing. "training" and "test" appear both here and as month_focus
     * subtypes, with different targets.
     */
    override fun onWidgetClick(type: String, id: Int?, data: Any?, callback: ((Any) -> Unit)?) {

        when (type) {
            "rating" -> {
                // With an id the rating details screen opens; without one the rating list opens.
                id?.let { router.startRatingDetailsScreen(it) }
                        ?: router.startRatingScreen()
            }
            "continue_learning" -> {
                tracker.sendAction("dashboard_continue_course_btn")
                id?.let {
                    it.toInt().let { id -> router.startCourseScreen(id) }
                }
            }

            "kpi" -> {
                router.startResultsScreen(ResultType.Kpi)
                tracker.sendAction("dashboard_kpi_btn")
            }
            "team" -> {
                // With an employee id, the employee arguments for the current user are loaded and
                // the entry with that id is looked up. If no entry matches, nothing opens. Without
                // an id, the team screen opens.
                if (id != null) {
                    tracker.sendAction("dashboard_myteam_employee_btn")
                    addDisposable(interactor.getEmployeeDetailArgs(userStorage.user.id)
                            .subscribeOn(Schedulers.io())
                            .observeOn(mainThread)
                            .subscribe(BiConsumer { list, throwable ->
                                if (throwable == null) {
                                    list.find { it.id == id }?.let {
                                        // The header is filled only with the employee's name and
                                        // last-active date; the other fields are empty strings,
                                        // null, false or zero.
                                        val data = HeaderData(
                                                it.name, "", "", "", null, false, null, 0, 0, 0,
                                                it.lastActiveDate)
                                        // The argument carries the current user's id alongside the
                                        // found employee.
                                        val argument = EmployeeDetailsArgument(it, data, userStorage.user.id, true)
                                        router.startEmployeeScreen(argument)
                                    }
                                } else {
                                    view.showError(throwable)
                                }
                            })
                    )
                } else {
                    tracker.sendAction("dashboard_myteam_name_btn")
                    router.startMyTeamScreen()
                }

            }
            "test" -> {
                if (id != null) {
                    tracker.sendAction("dashboard_tests_view_btn")
                    router.startTestScreen(id)
                } else {
                    tracker.sendAction("dashboard_tests_name_btn")
                    router.startTestsModule()
                }

            }
            "badge" -> {
                // A non-null data with an id must be a Category. A non-null data without an id
                // must be a Reward, or the cast throws. With no data, the rewards list opens.
                if (data != null) {
                    if (id != null) {
                        router.startRewardsCategoryDetailsScreen(data as Category)
                    } else {
                        val reward = data as Reward
                        // The reward's new flag is cleared in three places: through the
                        // interactor, through the caller's callback with false, and on the local
                        // object, before its details open.
                        interactor.sendRewardIsNew(reward)
                        callback?.invoke(false)
                        reward.isNew = false
                        router.startRewardDetailsScreen(reward, false, 0, null)
                    }

                } else {
                    router.startProfileRewardsScreen()
                }
            }
            "discover" -> {
                if (data != null) {
                    // Tapping a discover item with data toggles its like on the spot. For example,
                    // liked 0 with likes 5 becomes liked 1 with likes 6, and the reverse undoes
                    // it. The row is refreshed only after sendLike succeeds.
                    val pair = data as DiscoverPair
                    val viewData = pair.discover
                    viewData.apply {
                        if (liked == 0) {
                            liked = 1
                            likes += 1
                        } else {
                            liked = 0
                            likes -= 1
                        }
                    }
                    sendLike(viewData.id, viewData.liked) {
                        pair.refresh(viewData)
                    }
                } else {
                    // Without data, an id opens that discover item; no id opens the discover main
                    // screen.
                    id?.let {
                        tracker.sendAction("dashboard_discover_view_btn")
                        router.startDiscoverScreen(it)
                    } ?: run {
                        tracker.sendAction("dashboard_discover_name_btn")
                        router.startDiscoverMainScreen()
                    }
                }

            }
            "personal_data" -> {
                // With an id the personal-data screen opens, but only while online; offline it
                // shows a toast. Without an id the thanks screen opens.
                id?.let {
                    if (interactor.isOnline()) {
                        tracker.sendAction("personaldata_view_profile_btn")
                        router.startPersonalDataScreen()
                    } else {
                        view.showToastErrorOffline()
                    }
                } ?: router.startPersonalDataThanksScreen()
            }
            "month_focus" -> {
                // data must be a PairData here, or the cast throws. Dispatch then follows its
                // monthFocus string, and unmatched values do nothing.
                when ((data as PairData).monthFocus) {
                    "info" -> {
                        tracker.sendAction("dashboard_focus_widget_material_btn")
                        (data as? MonthFocusInfoMaterial.InfoPair)?.let {
                            // A link item with a url clears its new mark, then resolves the
                            // external link and opens the result. A failure shows the no-network
                            // toast, and a null link does nothing. Non-link items open the info
                            // screen.
                            if (it.actualData.isLink()) {
                                it.actualData.url?.let { url ->
                                    interactor.removeInfoIsNew(it.actualData.entityId)

                                    addDisposable(
                                            interactor.getExternalLink(url, it.actualData.useExternalToken())
                                                    .subscribe(BiConsumer { s: String?, throwable: Throwable? ->
                                                        if (throwable != null) {
                                                            view.showNoNetworkToast()
                                                        } else if (s != null) {
                                                            router.openLink(s)
                                                        }
                                                    })
                                    )
                                }
                            } else {
                                router.startInfoScreen(it.actualData)
                            }
                        }

                    }
                    "test" -> {
                        tracker.sendAction("dashboard_focus_widget_material_btn")
                        id?.let {
                            it.toInt().let { id -> router.startTestScreen(id) }
                        }
                    }

                    "discover" -> {
                        // With an id the focus item's like is toggled by the same rule as
                        // "discover", and the like is sent under entityId. Without an id the item
                        // is opened.
                        val pair = data as FocusDiscoverPair
                        val discover = pair.discoverFocus
                        if (id != null) {
                            discover.apply {
                                if (liked == 0) {
                                    liked = 1
                                    likes += 1
                                } else {
                                    liked = 0
                                    likes -= 1
                                }
                            }
                            sendLike(discover.entityId, discover.liked) {
                                pair.refresh(discover)
                            }
                        } else {
                            tracker.sendAction("dashboard_focus_widget_material_btn")
                            // A view is counted only once. For example, viewed 0 with views 3
                            // becomes viewed 1 with views 4 and the row refreshes; an already
                            // viewed item just opens.
                            if (discover.viewed == 0) {
                                discover.views += 1
                                discover.viewed = 1
                                pair.refresh(discover)
                            }
                            router.startDiscoverScreen(discover.entityId)
                        }
                    }

                    "interview" -> {
                        tracker.sendAction("dashboard_focus_widget_material_btn")
                        id?.let {
                            it.toInt().let { id -> router.startSurveyScreen(id) }
                        }
                    }
                    "training" -> {
                        tracker.sendAction("dashboard_focus_widget_material_btn")
                        id?.let {
                            it.toInt().let { id -> router.startCourseScreen(id) }
                        }
                    }

                }

            }
            "results" -> {
                // Does nothing unless the results module is available. Data must be a ResultType;
                // when data is absent, ResultType.None is used.
                if (moduleAvailabilityProvider.isModuleAvailable("results")) {
                    data?.let {
                        val type = it as ResultType
                        tracker.sendAction("dashboard_results_widget_btn")
                        router.startResultsScreen(type)

                    } ?: run {
                        tracker.sendAction("dashboard_results_name_btn")
                        router.startResultsScreen(ResultType.None)
                    }
                }

            }
            "training" -> {
                // With a course id the training details open; otherwise the training screen opens.
                if (id != null) {
                    tracker.sendAction("dashboard_learn_course_btn")
                    router.startTrainingDetails(id)
                } else {
                    tracker.sendAction("dashboard_learn_name_btn")
                    router.startTrainingScreen()
                }

            }
        }
    }

    /**
     * The like value sent is the already toggled one. The refresh callback runs only when the
     * server call succeeds, and an error only shows the error.
     */
    private fun sendLike(id: Int, like: Int, refresh: () -> Unit) {
        addDisposable(
                interactor.sendLike(LikeDto(id, like))
                        .subscribeOn(Schedulers.io())
                        .observeOn(mainThread)
                        .subscribe { _, error ->
                            if (error != null) {
                                view.showError(error)
                            } else {
                                refresh()
                            }
                        }
        )
    }

    fun onSyncClick() {
        // A manual sync runs whatever hasStatistics says, and the result comes back through the
        // FullSyncListener callbacks while the screen is shown.
        fullSyncService.sync()
    }

}
