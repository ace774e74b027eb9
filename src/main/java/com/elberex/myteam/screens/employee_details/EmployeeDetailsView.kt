/*
 * Android view for the employee details screen. It inflates the layout and wires the sync menu
 * item and the actions FAB to the presenter. It also exposes the show and hide calls the presenter
 * uses for content, empty state, FAB, connection errors and the last-active hint. The content
 * container and empty view are toggled as a pair, and showFab checks that pair so the FAB stays
 * off the empty state. Tablet mode changes the title and suppresses the progress fade-in.
 */
package com.elberex.myteam.screens.employee_details

import android.support.design.widget.FloatingActionButton
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.elberex.core.data.Reward
import com.elberex.core.data.ProfileKeys
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.dialogs.NetworkDialogWrapper
import com.elberex.core.screens.profile.BaseProfileMainAndroidView
import com.elberex.core.services.Notifier
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.core.string
import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.myteam.MyTeamModuleDescription
import com.elberex.myteam.R

import javax.inject.Inject

class EmployeeDetailsView
@Inject constructor(
    networkDialogWrapper: NetworkDialogWrapper,
    private val moduleDescriptions: MyTeamModuleDescription,
    deepLinkHandler: DeepLinkHandler,
    timeHandler: ElberexTimeHandler,
    profileKeys: ProfileKeys,
    @IsTablet isTablet: Boolean,
    configurationManager: ConfigurationManager
) : BaseProfileMainAndroidView<MyTeamAndroidRouter,
    MyTeamMainInteractor,
    EmployeeDetailsArgument,
    EmployeeDetailsView,
    EmployeeDetailsPresenter>(
    networkDialogWrapper,
    deepLinkHandler,
    timeHandler,
    profileKeys,
    isTablet, configurationManager
) {

    // The last-active text view is assigned in bindView, so setLastActive and hideLastActive must
    // only run after binding.
    private lateinit var hint: TextView

    override fun showRewardDetails(reward: Reward) {
        // Reward taps are forwarded so the presenter can work out the team flag and route.
        presenter.showRewardDetails(reward)
    }

    override fun getLayoutId(): Int {
        return R.layout.screen_employee_details_new
    }

    override fun getMenuResourceId(): Int {
        return R.menu.menu_sync
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.sync) {
            // Sync reloads through the presenter, which checks connectivity first; the base class
            // still receives the item afterwards.
            presenter.refresh()
        }

        return super.onMenuItemSelected(menuItem)
    }

    override fun bindView(view: View) {
        super.bindView(view)

        hint = view.findViewById(R.id.hint)

        // FAB clicks go to the presenter, which opens the actions screen for the current employee.
        root.findViewById<FloatingActionButton>(R.id.actions).run {
            setOnClickListener {
                presenter.onFabClick()
            }
        }
    }

    fun showConnectionError() {
        Notifier.notify(root, R.string.myteam_data_dwnld_error_alert_text, Notifier.Length.LONG)
    }

    override fun getTitle(): String {
        // Tablets use the module title, while phones use a title specific to this screen.
        return if (isTablet) moduleDescriptions.title else context.getString(R.string.myteam_user_trainings_title)
    }

    fun showEmptyView() {
        // The lookups are null-safe, so a layout without these ids is skipped without error.
        root.findViewById<View>(R.id.container)?.visibility = View.GONE
        root.findViewById<View>(R.id.empty_employee)?.visibility = View.VISIBLE
    }

    fun hideEmptyView() {
        root.findViewById<View>(R.id.container)?.visibility = View.VISIBLE
        root.findViewById<View>(R.id.empty_employee)?.visibility = View.GONE
    }

    fun hideFab() {
        // Unlike the empty-view toggles, this lookup is not null-checked and expects the actions
        // id in the layout.
        root.findViewById<FloatingActionButton>(R.id.actions).hide()
    }

    fun showFab() {
        // Returns without showing the FAB when the empty view is visible, even if the presenter
        // asks for it.
        root.findViewById<View>(R.id.empty_employee)?.let {
            if (it.visibility == View.VISIBLE) {
                return
            }
        }

        root.findViewById<FloatingActionButton>(R.id.actions).show()
    }

    override fun fadeInProgress() {
        // Tablets skip the progress fade-in; the presenter still calls fadeOutProgress.
        if (!isTablet) {
            super.fadeInProgress()
        }
    }

    fun setLastActive(millis: Long) {
        hint.visibility = View.VISIBLE

        // The resource is formatted with the date and then the time, both taken from the same
        // millis value.
        val postfix = context.string(R.string.common_last_active_s_at_s_text)
        val suffix = String.format(
            postfix,
            timeHandler.getFormattedDate(millis),
            timeHandler.getFormattedTime(millis)
                                  )

        hint.text = suffix
        hint.visibility = View.VISIBLE
    }

    fun hideLastActive() {
        hint.visibility = View.GONE
    }
}
