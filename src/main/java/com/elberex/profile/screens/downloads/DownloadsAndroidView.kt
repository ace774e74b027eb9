/*
 * Shows the downloads list and the dialogs around downloading, and hands user choices back to
 * DownloadsPresenter. bindView tunes the RecyclerView that ElberexListView provides and finds the
 * loading indicator; the list, loading and refresh methods then work on those bound views. Most
 * dialog helpers run a callback passed in by the caller. The quality dialog instead calls the
 * presenter directly and is kept in a field so qualityDialogDismiss can close it later.
 */
package com.elberex.profile.screens.downloads

import android.app.Dialog
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ArrayAdapter

import com.elberex.core.data.TrainingForView
import com.elberex.core.dialogs.NetworkDialogWrapper
import com.elberex.core.screens.ElberexListView
import com.elberex.core.screens.downloads.view.adapter.DownloadsAdapter
import com.elberex.core.services.Notifier
import com.elberex.core.view.decorators.StubLineDecorator
import com.elberex.profile.R

import javax.inject.Inject

class DownloadsAndroidView @Inject constructor(
        private val networkDialogWrapper: NetworkDialogWrapper
) : ElberexListView<DownloadsPresenter, DownloadsAdapter<*>>() {

    /**
     * Null until bindView runs, so showLoading and hideLoading do nothing before then.
     */
    private var loadingBar: View? = null
    /**
     * Only the quality dialog is kept; the other dialogs are shown and never referenced again.
     */
    private var qualityChooseDialog: Dialog? = null

    override fun getLayoutId() = R.layout.screen_downloads

    override fun createAdapter() = DownloadsAdapter<DownloadsPresenter>(presenter)

    override fun getTitle(): String = context.getString(R.string.profile_downloads_tab)

    override fun bindView(view: View) {
        super.bindView(view)
        // With no item animator, the per-position refreshes made through adapter.updateItem redraw
        // without change animations.
        recyclerView.itemAnimator = null
        // Tells RecyclerView that changes to adapter content do not alter its own size, so it can
        // skip a full relayout on updates.
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(StubLineDecorator(context))
        loadingBar = view.findViewById(R.id.loading)
    }

    override fun refreshItem(position: Int) {
        adapter.updateItem(position)
    }

    fun showLoading() {
        loadingBar?.visibility = View.VISIBLE
    }

    fun hideLoading() {
        loadingBar?.visibility = View.GONE
    }

    fun showNoFreeSpaceError() {
        Notifier.notify(root, R.string.common_no_free_space, Notifier.Length.LONG)
    }

    fun downloadDialog(listener: () -> Unit) {
        // The Kotlin listener is wrapped in the dialog's OnClickListener, and both click arguments
        // are ignored.
        networkDialogWrapper.showNetworkDialog(context, R.string.profile_dialog_network_limited_message, DialogInterface.OnClickListener { _, _ -> listener.invoke() })
    }

    fun downloadQualityDialog(id: Int, sizeSd: Double, sizeHd: Double) {
        // HD is listed first, so row 0 means HD: tapping the first row calls
        // onDownloadWithQuality(id, true), and the second row passes false. Each label is
        // formatted with its size.
        val ss = arrayOf(
                context.getString(R.string.learn_video_load_select_qlity_hd_button, sizeHd),
                context.getString(R.string.learn_video_load_select_qlity_sd_button, sizeSd))
        qualityChooseDialog = AlertDialog.Builder(context)
                .setTitle(R.string.learn_video_load_select_qlity_alert_text)
                .setAdapter(ArrayAdapter(context, R.layout.choose_quality_item, ss), DialogInterface.OnClickListener { _, position -> presenter.onDownloadWithQuality(id, position == 0) })
                .setNegativeButton(android.R.string.cancel, DialogInterface.OnClickListener { _, _ -> presenter.onQualityDialogCancel() })
                .show()
    }

    fun downloadCancelDialog(title: String, acceptListener: () -> Unit) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.profile_dialog_download_cancel_title)
        // The download title is formatted into the message.
        builder.setMessage(context.resources.getString(R.string.profile_dialog_download_cancel_message, title))
        builder.setPositiveButton(android.R.string.ok, DialogInterface.OnClickListener { _, _ -> acceptListener() })
        // A null negative listener just closes the dialog without calling anything.
        builder.setNegativeButton(android.R.string.cancel, null)
        builder.show()
    }

    fun downloadRemoveDialog(listener: () -> Unit) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.common_dialog_delete_material_title)
        builder.setMessage(context.resources.getString(R.string.common_delete_content_alert_text))
        builder.setPositiveButton(android.R.string.ok, DialogInterface.OnClickListener { _, _ -> listener() })
        builder.setNegativeButton(android.R.string.cancel, null)
        builder.show()
    }

    fun setDownloads(downloadableItems: List<TrainingForView>) {
        adapter.set(downloadableItems)
    }

    fun showToastErrorOffline() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    fun qualityDialogDismiss() {
        // Acts only when a dialog exists and is still showing, and the field is cleared only in
        // that case.
        if (qualityChooseDialog != null && qualityChooseDialog!!.isShowing) {
            qualityChooseDialog!!.dismiss()
            qualityChooseDialog = null
        }
    }

    /**
     * Диалог удаления загрузки из очереди,
     * действием при согласии пользователя является [closeFunction].
     */
    fun showRemoveFromQueueDialog(closeFunction: () -> Unit) {
        AlertDialog.Builder(context)
                .setTitle(R.string.profile_dialog_download_cancel_title)
                .setMessage(context.resources.getString(R.string.profile_download_remove_queue_message))
                .setPositiveButton(android.R.string.ok, DialogInterface.OnClickListener { _, _ -> closeFunction() })
                .setNegativeButton(android.R.string.cancel, DialogInterface.OnClickListener { dialogInterface, _ -> dialogInterface.dismiss() })
                .show()
    }

    /**
     * This overload takes the item itself and passes it to adapter.set instead of updating by
     * position.
     */
    fun refreshItem(category: TrainingForView) {
        adapter.set(category)
    }
}
