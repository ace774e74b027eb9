/*
 * Tablet view for the certificate dual pane. It takes its title from the left list view and
 * inflates a shared menu. Sync refreshes the list and share goes to the certificate screen on the
 * right. As the list reports being empty or not, it hides or shows the right container.
 */
package com.elberex.results.screens.certificate_tablet

import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.elberex.core.screens.certificates.certificate.CertificateAndroidScreen
import com.elberex.results.R
import com.elberex.results.screens.certificate_list.CertificateListAndroidScreen
import com.elberex.screens.android.screen.dualpane.DualPaneScreen
import com.elberex.screens.android.screen.dualpane.DualPaneView
import com.elberex.screens.android.screen.list.OnEmptyListener
import javax.inject.Inject

class CertificationDualPaneView @Inject constructor(

) : DualPaneView<CertificateDualPanePresenter>(), OnEmptyListener {

    /**
     * Both containers stay null until collectContainersFromRootView runs; until then, onEmpty and
     * onNotEmpty do nothing.
     */
    private var leftContainer: ViewGroup? = null
    private var rightContainer: ViewGroup? = null

    /**
     * The title always mirrors the left list view's title.
     */
    override fun getTitle(): String = (screen as DualPaneScreen<*, *, *, *, *>).getLeft().getView().getTitle()

    override fun getMenuResourceId(): Int = R.menu.menu_share_tablet

    override fun onMenuItemSelected(menuItem: MenuItem?): Boolean {
        // A null menuItem matches neither id and goes to the base handler.
        return when {
            // Returning true marks the sync item as handled after the list refreshes.
            menuItem?.itemId == R.id.sync -> {
                ((screen as DualPaneScreen<*, *, *, *, *>).left as CertificateListAndroidScreen).onRefresh()
                true
            }
            // Share acts on the certificate shown in the right pane.
            menuItem?.itemId == R.id.action_share -> {
                ((screen as DualPaneScreen<*, *, *, *, *>).right as CertificateAndroidScreen).onShareClick()
                true
            }
            else -> super.onMenuItemSelected(menuItem)
        }
    }

    override fun collectContainersFromRootView(view: View) {
        super.collectContainersFromRootView(view)
        leftContainer = view.findViewById(R.id.screen_left)
        rightContainer = view.findViewById(R.id.screen_right)
    }

    /**
     * GONE removes the detail pane from layout entirely while the list has no items.
     */
    override fun onEmpty() {
        rightContainer?.visibility = View.GONE
    }

    override fun onNotEmpty() {
        rightContainer?.visibility = View.VISIBLE
    }
}
