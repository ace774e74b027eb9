/*
 * Drives the user's profile screen on top of a shared base profile view, turning taps on the sync
 * image and menu items into presenter calls. bindView must run before the other methods, because
 * it fills the lateinit views they use. The presenter reports state back through the show and hide
 * methods here. Those toggle a sync error view and a single hint text that is shared by the
 * network-error and no-widgets messages. A rendered message-count badge becomes the messages menu
 * icon, which prepareMenu applies when the menu is prepared.
 */
package com.elberex.profile.screens.profile

import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.RotateAnimation
import android.widget.TextView

import com.elberex.core.data.ProfileKeys
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.dialogs.NetworkDialogWrapper
import com.elberex.core.screens.profile.BaseProfileMainAndroidView
import com.elberex.core.screens.profile.ProfileMainArguments
import com.elberex.core.services.Notifier
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.string
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.core.utils.ViewUtils
import com.elberex.core.view.CounterBadge
import com.elberex.profile.ProfileAndroidRouter
import com.elberex.profile.ProfileModuleDescription
import com.elberex.profile.R

import javax.inject.Inject

class UserProfileMainView
@Inject
constructor(private val moduleDescription: ProfileModuleDescription,
            networkDialogWrapper: NetworkDialogWrapper, deepLinkHandler: DeepLinkHandler,
            timeHandler: ElberexTimeHandler, profileKeys: ProfileKeys, @IsTablet tablet: Boolean,
            configurationManager: ConfigurationManager)
    : BaseProfileMainAndroidView<ProfileAndroidRouter, ProfileMainInteractor, ProfileMainArguments,
        UserProfileMainView, ProfileMainPresenter>(networkDialogWrapper, deepLinkHandler,
        timeHandler, profileKeys, tablet, configurationManager) {

    private lateinit var hint: TextView
    private lateinit var profileView: View
    private lateinit var syncErrorView: View

    override fun bindView(view: View) {
        super.bindView(view)
        profileView = view.findViewById(R.id.profile_root)
        hint = view.findViewById(R.id.hint)
        syncErrorView = view.findViewById(R.id.sync_error)
        // The presenter is notified first and then the image spins once, as feedback only; the
        // animation is not tied to when the sync finishes.
        view.findViewById<View>(R.id.sync_image).setOnClickListener {
            presenter.onSyncClick()
            // The pivot is half the view's current size in pixels, so a 48x48 image turns about
            // (24, 24), its centre, through 360 degrees in 1.5 seconds.
            val pivotX = it.width / 2.0f
            val pivotY = it.height / 2.0f
            RotateAnimation(0.0f, 360.0f, pivotX, pivotY).apply {
                duration = 1500L
            }.apply {
                it.startAnimation(this)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.screen_profile

    override fun getMenuResourceId(): Int = R.menu.menu_profile

    override fun prepareMenu(menu: Menu) {
        val messages = menu.findItem(R.id.messages)
        // Both steps use safe calls because the inflated menu may have no messages item, in which
        // case nothing changes.
        messages?.isVisible = presenter.isMessagesAvailable()
        val drawable = menuMessagesDrawable
        // The icon is replaced only once a badge drawable exists; until then the item keeps the
        // icon it had.
        if (drawable != null) {
            messages?.icon = drawable
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.settings -> {
                presenter.onSettingsClick()
            }
            R.id.refresh -> {
                // Refresh is ignored while the profile content is hidden, for example while
                // another state is shown in its place.
                if (profileView.visibility == View.VISIBLE) {
                    presenter.refresh()
                }
            }
            R.id.messages -> {
                presenter.onMessagesClick()
            }
        }
        // The base class always gets the item too, and its result is returned whether or not a
        // branch above handled it.
        return super.onMenuItemSelected(menuItem)
    }

    override fun getTitle(): String {
        return moduleDescription.title
    }

    fun setNewMessagesCount(count: Int) {
        // The badge layout is inflated without a parent, filled with the count, and rendered to an
        // image that is stored for prepareMenu. The menu is then invalidated so the new icon is
        // picked up.
        val view = View.inflate(context, R.layout.item_messages_badge, null)
        view.findViewById<CounterBadge>(R.id.messages_count).setCount(count)
        menuMessagesDrawable = ViewUtils.convertLayoutToImage(context, view)
        invalidateOptionsMenu()
    }

    fun hideSyncError() {
        syncErrorView.visibility = View.GONE
    }

    fun showSyncError() {
        syncErrorView.visibility = View.VISIBLE
    }

    fun hideErrorMessage() {
        hint.visibility = View.GONE
    }

    fun showNetworkErrorMessage() {
        // The hint view is shared with showWidgetsEmptyMessage, so whichever is called last
        // decides the text.
        hint.visibility = View.VISIBLE
        hint.text = string(hint.context, R.string.dashboard_no_internet_error_text)
    }

    fun showWidgetsEmptyMessage() {
        hint.visibility = View.VISIBLE
        hint.text = string(hint.context, R.string.dashboard_no_widgets_error_text)
    }

    // Progress is shown through the base class placeholder rather than a separate indicator.
    override fun fadeInProgress() {
        showPlaceholder()
    }

    override fun fadeOutProgress() {
        hidePlaceholder()
    }

    // The toast is anchored to the root view and uses the long display length.
    fun showNoNetworkToast() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }
}
