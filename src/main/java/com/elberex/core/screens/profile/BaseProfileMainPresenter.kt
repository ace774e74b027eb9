/*
 * Holds logic shared by profile main presenters. Subclasses load data through refresh and
 * getWidgets; this class listens for app events while the screen is shown, builds widget lists
 * from available modules, turns the results widget into a success percentage, and routes contact
 * clicks. isCurrentUser decides most click paths: on the viewer's own profile phone and email
 * clicks open an edit dialog, on another user's profile they lead to the dialer or the mail app.
 * showed adds the event listener and hided removes it, so the two calls must pair.
 */
package com.elberex.core.screens.profile

import com.elberex.core.data.TrainingForView
import com.elberex.core.data.user.UserStorage
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.AppEventListener
import com.elberex.core.screens.support_chooser.EmailAppLauncher
import com.elberex.core.screens.support_chooser.PhoneCallAppLauncher
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.ModuleDescriptionProvider
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.view.results_widget.ResultData
import com.elberex.core.view.results_widget.Widget
import com.elberex.core.view.results_widget.WidgetList
import com.elberex.screens.routing.RouterWrapper
import com.elberex.screens.types.base.presenter.Presenter

/**
 * PRESENTER and VIEW name each other so each side sees the other's concrete type.
 */
abstract class BaseProfileMainPresenter<ROUTER : RouterWrapper, INTERACTOR : BaseProfileMainInteractor, ARGUMENTS : ProfileMainArguments, PRESENTER : BaseProfileMainPresenter<ROUTER, INTERACTOR, ARGUMENTS, PRESENTER, VIEW>, VIEW : BaseProfileMainAndroidView<ROUTER, INTERACTOR, ARGUMENTS, VIEW, PRESENTER>>
                                    (protected val moduleAvailabilityProvider: ModuleAvailabilityProvider,
                                     val moduleDescriptionProvider: ModuleDescriptionProvider,
                                     protected val tracker: AnalyticTracker,
                                     val userStorage: UserStorage,
                                     protected val appEventBus: AppEventBus,
                                     protected val phoneCallAppLauncher: PhoneCallAppLauncher,
                                     val emailAppLauncher: EmailAppLauncher)
    : Presenter<ROUTER, VIEW, INTERACTOR, ARGUMENTS>(), AppEventListener, WidgetClick {


    abstract fun refresh()

    abstract fun getWidgets(id: Int, managerId: Int)


    private val downloads: MutableList<TrainingForView> = mutableListOf()

    /**
     * refresh runs on every show, not only the first one.
     */
    override fun showed() {
        super.showed()
        appEventBus.addListener(this)
        refresh()
    }

    /**
     * When the module is unavailable the callback is not invoked; when it returns null nothing is
     * added.
     */
    fun addWidget(moduleKey: String, widgets: MutableList<Widget>, callback: () -> Widget?) {
        when (moduleAvailabilityProvider.isModuleAvailable(moduleKey)) {
            true -> callback.invoke()?.apply { widgets.add(this) }
            else -> {
            }
        }
    }

    fun showMaterials(widgets: List<Widget>) {
        // Only the first widget of type results is used. showEmptyRating runs only when no such
        // widget exists; if its data is not a WidgetList, the let block returns Unit, so neither
        // view method is called.
        widgets.find { it.type == "results" }?.let {
            val list = it.data

            if (list is WidgetList<*>) {
                // Results of type events and all are left out of both sums.
                val filteredList = list.filterIsInstance<ResultData>().filter {
                    it.type != "events" && it.type != "all"
                }

                val total = filteredList.sumBy { it.amount.total }
                val success = filteredList.sumBy { it.amount.success }

                // Example: amounts 3 of 4 and 1 of 6 give success 4, total 10, so 40 is shown.
                // With total 0, 0/0f is NaN and toInt yields 0.
                view.showMaterials(((success / total.toFloat()) * 100).toInt(), total)
            }
        } ?: run {
            view.showEmptyRating()
        }
    }

    abstract fun isCurrentUser(): Boolean

    fun isMessagesAvailable(): Boolean {
        return moduleAvailabilityProvider.isModuleAvailable("messages")
    }

    override fun hided() {
        super.hided()
        appEventBus.removeListener(this)
    }

    /**
     * Own profile opens the change-info dialog; any other profile goes on to onChiefPhoneClick.
     */
    fun onPhoneClick(phone: String) {
        if (isCurrentUser()) {
            view.showDialogChangeInfo()
        } else {
            onChiefPhoneClick(phone)
        }
    }

    /**
     * Does nothing on another user's profile.
     */
    fun onEmptyEmailClick() {
        if (isCurrentUser()) {
            view.showEmptyEmailDialog()
        }
    }

    /**
     * Same split as onPhoneClick: the change-info dialog for the current user, the mail app
     * otherwise.
     */
    fun onEmailClick(email: String) {
        if (isCurrentUser()) {
            view.showDialogChangeInfo()
        } else {
            onChiefEmailClick(email)
        }
    }

    fun onChiefEmailClick(email: String) {
        emailAppLauncher.mailTo(email).start("", false)
    }

    fun onChiefPhoneClick(phone: String) {
        // Only numbers of two or more characters open the dialog.
        if (phone.isNotEmpty() && phone.length > 1) {
            view.showPhoneDialog(phone)
        }
    }

    fun onPhoneDialogClick(phone: String) {
        // Starts the call directly, unlike onChiefPhoneClick, which only shows the dialog.
        phoneCallAppLauncher.start(phone)
    }

}
