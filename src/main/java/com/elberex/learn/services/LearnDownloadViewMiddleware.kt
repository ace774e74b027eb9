/*
 * Draws a download's state onto a view tree and shows the prompts that go with downloading.
 * setDownloadStatus first puts the given progress and size on the progress button, then passes to
 * one per-state method that sets the button state, the progress label and the status text. The
 * dialog methods build AlertDialogs on root's context and report the user's choice only through
 * the callback passed in. Between calls this keeps only the status text captured at construction
 * and the last quality dialog.
 */
package com.elberex.learn.services

import android.os.Build
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ArrayAdapter
import android.widget.TextView
import com.elberex.core.app.BaseApp
import com.elberex.core.dialogs.NetworkDialogWrapper
import com.elberex.core.services.Notifier
import com.elberex.core.string
import com.elberex.core.utils.FileSizeUtils
import com.elberex.core.view.ElberexProgressButtonView
import com.elberex.learn.R

// Views are looked up on every access
private val View.download_status: TextView
    get() = findViewById(R.id.download_status)

private val View.download_course: ElberexProgressButtonView
    get() = findViewById(R.id.download_course)

private val View.download_progress: TextView
    get() = findViewById(R.id.download_progress)

class LearnDownloadViewMiddleware(
    val root: View
) : LearnDownloadStateListener {

    // Resolved once from the application's assembly when this object is built, so the application
    // must be set up before construction.
    private val networkDialogWrapper: NetworkDialogWrapper =
            BaseApp.getApplication().assembly.getInstance(NetworkDialogWrapper::class.java)

    private val context = root.context
    // Captured before any state method overwrites the status label, so setDownloadButtonAvailable
    // can bring back the text the layout started with.
    private val textAvailable = root.download_status.text
    private var qualityChooseDialog: AlertDialog? = null

    override fun setDownloadStatus(
        status: LearnDownloadState,
        size: String,
        progress: Int,
        hasVideo: Boolean
    ) {
        // Progress and size are applied for every status before the per-state method runs; the
        // Progress branch sets them again together with its state.
        root.download_course.setProgress(progress)
        root.download_course.setText(size)
        when (status) {
            LearnDownloadState.Available -> setDownloadButtonAvailable()
            LearnDownloadState.InQueue -> setDownloadButtonInQueue()
            LearnDownloadState.Paused -> setDownloadButtonPaused(progress)
            LearnDownloadState.Progress -> setDownloadButtonProgress(size, progress)
            LearnDownloadState.DownloadedSd -> setDownloadButtonDownloadedSd(hasVideo = hasVideo)
            LearnDownloadState.DownloadedHd -> setDownloadButtonDownloadedHd(hasVideo = hasVideo)
        }
    }

    override fun setDownloadSizeText(sdSize: Long) {
        // A zero or negative size hides both the status label and the button; a positive size
        // shows them, with the size in readable form.
        if (sdSize > 0) {
            root.download_status.visibility = View.VISIBLE
            root.download_course.visibility = View.VISIBLE
            root.download_course.setText(FileSizeUtils.readableFileSize(sdSize))
            root.download_course.visibility = View.VISIBLE
        } else {
            root.download_status.visibility = View.GONE
            root.download_course.visibility = View.GONE
        }
    }

    fun setDownloadButtonAvailable() {
        root.download_progress.visibility = View.GONE
        // Restores the captured text and enables the label; the button state stays as it was.
        root.download_status.text = textAvailable
        root.download_status.isEnabled = true
    }

    fun setDownloadButtonProgress(size: String, progress: Int) {
        root.download_course.visibility = View.VISIBLE
        root.download_course.setState(ElberexProgressButtonView.StateDownload.process)
        root.download_course.setProgress(progress)
        root.download_course.setText(size)
        root.download_progress.visibility = View.VISIBLE
        // Shows the raw percentage with a space before the sign, e.g. 42 becomes "42 %".
        root.download_progress.text = "$progress %"
    }

    fun setDownloadButtonPaused(progress: Int) {
        // The button keeps the progress set by setDownloadStatus; the label shows the resume text
        // instead of a percentage.
        root.download_course.setState(ElberexProgressButtonView.StateDownload.pause)
        root.download_progress.visibility = View.VISIBLE
        root.download_progress.text = context.string(R.string.learn_training_download_resume)
    }

    fun setDownloadButtonInQueue() {
        root.download_course.setState(ElberexProgressButtonView.StateDownload.queue)
        root.download_progress.visibility = View.VISIBLE
        root.download_progress.text = context.string(R.string.common_download_status_queue)
    }

    fun setDownloadButtonDownloadedSd(hasVideo: Boolean) {
        // Fills the bar whatever progress setDownloadStatus applied.
        root.download_course.setProgress(100)
        root.download_course.setState(ElberexProgressButtonView.StateDownload.finish)
        root.download_progress.visibility = View.GONE

        // The quality label appears only for content with video on Jelly Bean or later; otherwise
        // the plain downloaded text is used.
        if (hasVideo && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            root.download_status.text =
                    context.string(R.string.learn_course_downloaded_in_s_hint_text, "SD")
        } else {
            root.download_status.text = context.string(R.string.learn_course_downloaded_button)
        }
    }

    fun setDownloadButtonDownloadedHd(hasVideo: Boolean) {
        root.download_course.setProgress(100)
        root.download_course.setState(ElberexProgressButtonView.StateDownload.finish)
        root.download_progress.visibility = View.GONE

        if (hasVideo && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            root.download_status.text =
                    context.getString(R.string.learn_course_downloaded_in_s_hint_text, "HD")
        } else {
            root.download_status.text =
                    context.getString(R.string.learn_course_downloaded_hint_text)
        }
    }

    override fun showNoNetworkToast() {
        Notifier.notify(
            root,
            com.elberex.core.R.string.common_internet_connect_error_alert_text,
            Notifier.Length.LONG
        )
    }

    override fun showNoFreeSpaceToast() {
        Notifier.notify(root, R.string.common_no_free_space, Notifier.Length.LONG)
    }

    override fun showQualityChooseDialog(
        sdSizeWithPdf: Long,
        hdSizeWithPdf: Long,
        callback: (isHightQuality: Boolean) -> Unit
    ) {

        // Order matters: HD is added first, so list position 0 is the one that passes true to the
        // callback.
        var items = ArrayList<String>(2)

        items.add(
            String.format(
                context.getString(R.string.learn_video_load_select_qlity_hd_button),
                (hdSizeWithPdf / 1024f / 1024f)
            )
        )
        items.add(
            String.format(
                context.getString(R.string.learn_video_load_select_qlity_sd_button),
                (sdSizeWithPdf / 1024f / 1024f)
            )
        )

        qualityChooseDialog = AlertDialog.Builder(context)
            .setTitle(R.string.learn_video_load_select_qlity_alert_text)
            .setAdapter(ArrayAdapter(context, R.layout.choose_quality_item, items))
            { _, position -> callback(position == 0) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> qualityDialogDismiss() }
            .show()
    }


    private fun qualityDialogDismiss() {
        qualityChooseDialog?.apply {
            // The reference is cleared only if the dialog was still showing.
            if (isShowing) {
                dismiss()
                qualityChooseDialog = null
            }
        }
    }

    override fun downloadCancelDialog(id: Int, name: String, callback: () -> Unit) {
        with(AlertDialog.Builder(context)) {
            setTitle(R.string.common_alert_download_cancel_title)
            // The qualified context is the middleware's own, because inside with the builder is
            // the receiver; name is formatted into the message.
            setMessage(this@LearnDownloadViewMiddleware.context.resources.getString(R.string.learn_download_cancel_message, name))
            // callback runs only on OK; Cancel just closes the dialog.
            setPositiveButton(android.R.string.ok) { _, _ -> callback() }
            setNegativeButton(android.R.string.cancel, null)
            show()
        }
    }

    override fun downloadDialog(id: Int, callback: () -> Unit) {

        // Delegates to the wrapper's network dialog with the download charge text; callback runs
        // whenever the wrapper fires its listener, and both listener arguments are ignored.
        networkDialogWrapper.showNetworkDialog(
            context,
            R.string.common_3g_download_charge_limit_alert_text
        ) { _, _ -> callback() }
    }

    override fun removeTrainingDialog(callback: () -> Unit) {

        with(AlertDialog.Builder(context)) {
            setTitle(R.string.common_delete_content_alert_title)
            setMessage(R.string.common_delete_content_alert_text)
            // Confirming runs callback; this dialog deletes nothing itself.
            setPositiveButton(android.R.string.ok) { _, _ -> callback() }
            setNegativeButton(android.R.string.cancel, null)
            show()
        }
    }
}
