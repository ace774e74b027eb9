/*
 * Drives the employee details screen. It loads a widget bundle for one employee through the
 * interactor on an IO thread, then pushes the rating or results summary, progress and profile
 * widgets, name, avatar and last-active time into the view on the main thread. On phones loading
 * starts when the view is created. On tablets the view starts empty, and each new argument set
 * with needUpdate triggers a reload. Once shown, the presenter listens on the team event bus and
 * reloads on UpdateUserInfo. The floating action button is shown only when the logged-in user is
 * the argument's manager and rewards actions are enabled.
 */
package com.elberex.myteam.screens.employee_details

import com.elberex.core.data.Category
import com.elberex.core.data.ResultType
import com.elberex.core.data.Reward
import com.elberex.core.data.user.UserStorage
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.MyTeamEventBus
import com.elberex.core.events.UpdateUserInfo
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.screens.support_chooser.EmailAppLauncher
import com.elberex.core.screens.support_chooser.PhoneCallAppLauncher
import com.elberex.core.services.FullSyncService
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.ModuleDescriptionProvider
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.view.results_widget.ProfileRatingWidgetDataItem
import com.elberex.core.view.results_widget.ProfileResultsWidgetDataItem
import com.elberex.myteam.MyTeamAndroidRouter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class EmployeeDetailsPresenter
@Inject constructor(
    @IsTablet private val isTablet: Boolean,
    private val networkStateProvider: NetworkStateProvider,
    private val fullSyncService: FullSyncService,
    private val teamEventBus: MyTeamEventBus,
    eventBus: AppEventBus,
    moduleAvailabilityProvider: ModuleAvailabilityProvider,
    moduleDescriptionProvider: ModuleDescriptionProvider,
    tracker: AnalyticTracker,
    userStorage: UserStorage,
    phoneCallAppLauncher: PhoneCallAppLauncher,
    emailAppLauncher: EmailAppLauncher
) : BaseProfileMainPresenter<MyTeamAndroidRouter,
    MyTeamMainInteractor,
    EmployeeDetailsArgument,
    EmployeeDetailsPresenter,
    EmployeeDetailsView>(
    moduleAvailabilityProvider,
    moduleDescriptionProvider,
    tracker,
    userStorage,
    eventBus,
    phoneCallAppLauncher,
    emailAppLauncher
                        ),
    AppEventListener {

    override fun viewCreated() {
        super.viewCreated()

        // The rating area stays hidden until getWidgets delivers data and picks which summary to
        // show.
        view.hideRating()

        // On tablets nothing is loaded here; setArguments supplies the employee and starts the
        // refresh.
        if (isTablet) {
            view.showEmptyView()
            view.hideFab()
        } else {
            refresh()
        }
    }

    override fun showed() {
        // Registration happens on each showed call; UpdateUserInfo events from this bus then reach
        // onEvent and trigger a refresh.
        teamEventBus.addListener(this)
    }

    // True only when the logged-in user's id equals the argument managerId and
    // enableRewardsActions is true; with null arguments the id comparison is against null and
    // yields false.
    fun isFabEnabled(): Boolean {
        return userStorage.getUser().id == arguments?.managerId && arguments?.enableRewardsActions == true
    }

    override fun setArguments(arguments: EmployeeDetailsArgument?) {

        // The previous arguments are captured before super replaces them so the employee ids can
        // be compared; with no previous arguments the id defaults to 0.
        val cur = this.arguments

        val curId = cur?.employee?.id ?: 0

        super.setArguments(arguments)

        if (isTablet) {
            // The rating is hidden when the employee changes or arguments are cleared, so the old
            // rating is not shown while new data loads; switching from id 12 to 15 hides it,
            // passing id 12 again does not.
            if (arguments == null || curId != arguments.employee.id) {
                // The view calls are guarded because arguments can arrive before the screen's view
                // is constructed.
                if (screen.isConstructed()) {
                    view.hideRating()
                }
            }

            if (screen.isConstructed()) {
                view.hideFab()
            }

            // A needUpdate of false lets the caller swap arguments without a network reload.
            if (arguments?.needUpdate == true) {
                refresh()
            }

            router.unlockSearchString()
        }
    }

    override fun isCurrentUser(): Boolean {
        return false
    }

    override fun refresh() {

        // When offline, the error is shown and the FAB is hidden, and on tablets the router swaps
        // in an empty stub.
        if (networkStateProvider.isConnected()) {
            arguments?.let {
                // Widgets are requested for the employee id and the argument's manager id; nothing
                // is loaded when arguments are null.
                getWidgets(it.employee.id, arguments?.managerId ?: userStorage.getUser().id)
            }
        } else {
            view.showConnectionError()
            view.hideFab()
            if (isTablet) {
                router.showEmptyStub()
            }
        }
    }

    fun onFabClick() {
        // Opens the actions screen for the shown employee; arguments must be non-null here.
        router.startFabsScreen(arguments!!.employee.id)
    }

    override fun onEvent(event: AppEvent) {
        // Other event types are ignored.
        if (event is UpdateUserInfo) {
            refresh()
        }
    }

    override fun getWidgets(id: Int, managerId: Int) {
        // The subscription is kept through addDisposable; progress fades in on subscribe and out
        // in doFinally, so it clears after both success and error.
        addDisposable(interactor.getWidgets(id, managerId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                view.fadeInProgress()
            }
            .doFinally {
                view.fadeOutProgress()
            }
            .doOnError { error ->
            }
            .subscribe(BiConsumer { widgets, error ->

                if (error != null) {
                    // On error the content is replaced by the empty view and the FAB is hidden,
                    // and no widget data is applied.
                    view.hideFab()
                    view.showEmptyView()
                    return@BiConsumer
                }

                view.hideEmptyView()

                // The FAB needs both achievements enabled in the interactor and isFabEnabled;
                // showFab additionally refuses while the empty view is visible.
                if (interactor.isAchievementsEnabled() && isFabEnabled()) {
                    view.showFab()
                }

                val rating = widgets.profile

                // The profile item decides the summary: a rating item shows place and points, a
                // results item shows percent and count, and anything else shows an empty rating.
                val ratingWidget = rating.item
                if (ratingWidget is ProfileRatingWidgetDataItem) {
                    view.showRating(
                        rating.id,
                        ratingWidget.place,
                        ratingWidget.points
                    )
                } else if (ratingWidget is ProfileResultsWidgetDataItem) {
                    view.showMaterials(ratingWidget.percent, ratingWidget.count)
                } else {
                    view.showEmptyRating()
                }

                view.showProgress(widgets.progressWidgets)
                view.showProfileData(widgets.dataWidgets)

                view.setUserName(rating.name, rating.lastName)
                view.setUserAvatar(rating.avatar)

                val lastActive = rating.lastActive

                // The value goes to setLastActive as milliseconds; zero or a negative value means
                // no timestamp, so the hint is hidden.
                if (lastActive > 0) {
                    view.setLastActive(lastActive)
                } else {
                    view.hideLastActive()
                }
            })
        )
    }

    override fun onWidgetClick(
        type: String,
        id: Int?,
        arg: Any?,
        callback: ((Any) -> Unit)?
    ) {
        // Widget types other than results and badge are ignored.
        when (type) {
            "results" -> {
                // The materials screen needs the network; arg falls back to ResultType.None when
                // it is not a ResultType.
                if (interactor.isOnline()) {
                    router.startEmployeeMaterialsScreen(
                        arguments!!.employee,
                        arg as? ResultType ?: ResultType.None,
                        arguments!!.managerId
                    )
                } else {
                    view.showConnectionError()
                }
            }
            "badge" -> {
                if (arg != null) {

                    // A non-null id marks arg as a Category and opens its details screen; a null
                    // id treats arg as a single Reward shown in place.
                    if (id != null) {
                        // категория
                        router.startRewardsCategoryDetailsScreen(
                            arg as Category,
                            arguments!!.employee.id,
                            isTeamForCurrentUser(),
                            arguments!!.managerId
                        )
                    } else {
                        // достижение
                        view.showRewardDetails(arg as Reward)
                    }

                } else {
                    // A badge click with no arg opens the employee's full rewards list.
                    router.startRewardsScreen(
                        arguments!!.employee.id,
                        isTeamForCurrentUser(),
                        arguments!!.managerId
                    )
                }
            }
        }
    }

    fun isTeamForCurrentUser(): Boolean {
        val args = arguments

        // Unlike isFabEnabled, null arguments count as the current user's team; otherwise the same
        // managerId and enableRewardsActions test applies.
        val isTeam = args == null || (args.managerId == userStorage.getUser().id && args.enableRewardsActions)

        return isTeam
    }

    fun showRewardDetails(reward: Reward) {
        // Reached from the view's reward taps; the team flag is passed to the router as -1 for the
        // current user's team and 0 otherwise.
        router.startRewardDetailsScreen(
            reward,
            if (isTeamForCurrentUser()) -1 else 0,
            arguments!!.employee.id
        )
    }
}
