/*
 * Shows the rewards pager with an action button area that is visible only for employees, and
 * passes button clicks and the sync menu item on to the presenter. The presenter fills the pages
 * through setScreens and calls hideFab and showConnectionError, while the title follows the
 * details code in the arguments.
 */
package com.elberex.core.screens.rewards_cmn.rewards_infinity

import android.view.MenuItem
import android.view.View
import com.elberex.core.R
import com.elberex.core.screens.InfinityPagerView
import com.elberex.core.services.Notifier
import javax.inject.Inject

class RewardsInfinityAndroidView @Inject constructor() :
    InfinityPagerView<RewardsInfinityPresenter>() {
    override fun bindView(view: View) {
        super.bindView(view)

        val actions = view.findViewById<View>(R.id.actions)

        if (!presenter.arguments.isEmployee) {
            actions?.visibility = View.GONE
        }

        actions.setOnClickListener {
            presenter.onFabClick()
        }
    }

    fun hideFab(){
        root.findViewById<View>(R.id.actions).visibility = View.GONE
    }

    override fun getLayoutId(): Int = R.layout.screen_pager_with_fab

    override fun getMenuResourceId() = R.menu.menu_sync

    /**
     * Sync reloads the rewards and returns true to mark the item handled; any other item goes to
     * the base class.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean =
        when (menuItem.itemId) {
            R.id.sync -> {
                presenter.onRefresh()
                true
            }
            else -> super.onMenuItemSelected(menuItem)
        }


    fun showConnectionError(){
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    /**
     * A details value of 1 gives the award title, 2 gives the warning title, and any other value
     * gives the badges title.
     */
    override fun getTitle(): String = when (presenter.arguments.details) {
        1 -> context.getString(R.string.myteam_to_award_text)
        2 -> context.getString(R.string.myteam_to_warn_text)
        else -> context.getString(R.string.myteam_badges_title_text)
    }

    /**
     * The body is empty, so the base toolbar update does not run for this screen.
     */
    override fun updateToolbar() {
    }

}
