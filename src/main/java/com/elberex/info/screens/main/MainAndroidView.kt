/*
 * Shows the info module's list of categories and passes user actions to MainPresenter. The
 * presenter drives it: it pushes CategoryForView items through setCategories and refreshItem,
 * opens confirmation dialogs that answer through OnDialogResult, and asks for error notices and
 * scrolling. The adapter is built with the presenter and the tablet flag, so row interactions
 * reach the presenter directly.
 */
package com.elberex.info.screens.main

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.dialogs.NetworkDialogWrapper
import com.elberex.core.screens.ElberexListView
import com.elberex.core.services.Notifier
import com.elberex.core.view.decorators.ElberexGroupShadowDecorator
import com.elberex.info.InfoModuleDescription
import com.elberex.info.R
import com.elberex.info.screens.main.adapters.InfoAdapter

import javax.inject.Inject

/**
 * Dependencies are injected, and isTablet comes from the binding qualified with IsTablet.
 */
class MainAndroidView @Inject constructor(
        @param:IsTablet private val isTablet: Boolean,
        private val moduleDescription: InfoModuleDescription,
        private val networkDialogWrapper: NetworkDialogWrapper
) : ElberexListView<MainPresenter, InfoAdapter>() {

    override fun getLayoutId(): Int = R.layout.screen_info_main

    override fun getMenuResourceId(): Int = R.menu.info_main

    override fun isSwipeEnabled(): Boolean = true

    override fun bindView(view: View) {
        super.bindView(view)
        // With no item animator, items changed through refreshItem are redrawn in place without
        // the change animation.
        recyclerView.itemAnimator = null
        // The decorator asks, for each adapter position, whether that row is selected. A position
        // with no bound view holder, such as one scrolled off screen, counts as not selected.
        recyclerView.addItemDecoration(ElberexGroupShadowDecorator(context, { recycler: RecyclerView, i: Int ->
            val viewHolder = recycler.findViewHolderForAdapterPosition(i)
            viewHolder != null && viewHolder.itemView.isSelected
        }))
    }

    override fun createAdapter(): InfoAdapter {
        return InfoAdapter(presenter, isTablet)
    }

    fun refreshItem(item: CategoryForView) {
        // refreshItem hands one item to the adapter's set, while setCategories hands it the whole
        // list.
        adapter.set(item)
    }

    override fun getTitle(): String {
        return moduleDescription.title
    }

    /**
     * Every menu item is reported as handled by returning true. Only the search action does any
     * work: it opens search through the presenter, then turns off list scrolling.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.action_search) {
            presenter.onSearchClick()
            setScrolableEnable(false)
        }
        return true
    }

    fun showConnectionError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    /**
     * Each confirmation dialog sends OK to onAccept and Cancel to onDecline; closing the dialog
     * any other way calls neither.
     */
    fun downloadCancelDialog(result: MainPresenter.OnDialogResult) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.common_dialog_delete_material_title)
        builder.setMessage(context.resources.getString(R.string.common_delete_content_alert_text))
        builder.setPositiveButton(android.R.string.ok) { _, _ -> result?.onAccept() }
        builder.setNegativeButton(android.R.string.cancel) { _, _ -> result?.onDecline() }
        builder.show()
    }

    fun downloadStopDialog(title: String, result: MainPresenter.OnDialogResult) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.common_alert_download_cancel_title)
        // The category title fills the format argument of the message string.
        builder.setMessage(context.resources.getString(R.string.info_download_stop_message, title))
        builder.setPositiveButton(android.R.string.ok) { _, _ -> result?.onAccept() }
        builder.setNegativeButton(android.R.string.cancel) { _, _ -> result?.onDecline() }
        builder.show()
    }

    fun downloadDialog(accepted: MainPresenter.OnDialogResult) {
        // Only the accept click is passed on, so this dialog never reports a decline to the
        // presenter.
        networkDialogWrapper.showNetworkDialog(context, R.string.common_3g_download_charge_limit_alert_text,
                DialogInterface.OnClickListener { _, _ -> accepted.onAccept() })
    }

    fun setCategories(list: List<CategoryForView>) {
        (adapter as InfoAdapter) .set(list)
    }

    fun downloadRemoveDialog(resultListener: MainPresenter.OnDialogResult) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.common_alert_download_cancel_title)
        builder.setMessage(context.resources.getString(R.string.info_download_remove_queue_message))
        builder.setPositiveButton(android.R.string.ok) { _, _ -> resultListener?.onAccept() }
        builder.setNegativeButton(android.R.string.cancel) { _, _ -> resultListener?.onDecline() }
        builder.show()
    }

    fun showDownloadingError() {
        Notifier.notify(root, R.string.info_catalog_already_downloading, Notifier.Length.LONG)
    }

    fun showNoFreeSpaceError() {
        Notifier.notify(root, R.string.common_no_free_space, Notifier.Length.LONG)
    }

    /**
     * The adapter turns the category id into a list position before the list scrolls.
     */
    fun scrollToCategory(categoryId: Int) {
        recyclerView.scrollToPosition(adapter.getItemPosition(categoryId))
    }
}
