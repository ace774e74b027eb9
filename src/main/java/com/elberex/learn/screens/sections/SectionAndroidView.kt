/*
 * Backs a course section details screen: it fills a section list and a horizontal tag list, folds
 * and unfolds a long course description, and shows the download state, confirmation dialogs and
 * the switch between the section list and the about panel. A presenter fills the screen through
 * the public setters, and clicks are passed back to it. bindView must run first, because both
 * adapters are lateinit and are only created there. setTrainingDescription stores the formatted
 * description in the description view's tag, and the expand/collapse listener reads that tag back.
 * The isExpanded and inAnimation flags, and two position arrays, are shared between that listener
 * and the scroll and layout callbacks.
 */
package com.elberex.learn.screens.sections

import android.app.Dialog
import android.os.Build
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Scroller

import com.elberex.core.quantityString
import com.elberex.core.string
import com.elberex.core.toHtml
import com.elberex.core.data.ComponentData
import com.elberex.core.data.api.Image
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.dialogs.NetworkDialogWrapper
import com.elberex.core.screens.details.BaseDetailsView
import com.elberex.core.services.Notifier
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.core.utils.FileSizeUtils
import com.elberex.core.view.ElberexProgressButtonView
import com.elberex.learn.R
import com.elberex.learn.screens.mainscreen.adapter.main.TagsAdapter
import com.elberex.screens.android.screen.list.EmptyDataObserver
import com.elberex.screens.android.screen.list.OnEmptyListener

import kotlinx.android.synthetic.main.screen_details.view.*

import javax.inject.Inject

/**
 * isTablet picks between layout variants: on tablets the start button is hidden and the header and
 * about_course_* views are skipped. Views reached with ?. may be missing from whichever layout was
 * inflated.
 */
class SectionAndroidView @Inject constructor(@IsTablet val isTablet: Boolean,
                                             private val networkDialogWrapper: NetworkDialogWrapper,
                                             internal val deepLinkHandler: DeepLinkHandler) : BaseDetailsView<SectionPresenter>(), OnEmptyListener {
    /**
     * Created in bindView, so calling setItems before binding throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: SectionAdapter
    private lateinit var adapterTags: TagsAdapter<SectionPresenter>
    /**
     * True from the moment the description is expanded until the posted measurement has run, so
     * the scroll/layout listener does not place the hide button using an out-of-date layout.
     */
    internal var inAnimation = false
    /**
     * Flipped at the end of every expand/collapse click, so each branch of the listener sees the
     * state from before the click.
     */
    internal var isExpanded = false
    /**
     * Kept so qualityDialogDismiss can close the dialog later.
     */
    private var qualityChooseDialog: Dialog? = null

    override fun getLayoutId() = R.layout.screen_details

    override fun bindView(view: View) {
        presenter.let {
            adapter = SectionAdapter(it).apply {
                // The observer reports an empty or non-empty section list back through onEmpty and
                // onNotEmpty.
                registerAdapterDataObserver(EmptyDataObserver(this, this@SectionAndroidView))
            }
            view.list.itemAnimator = null
            view.list.adapter = adapter
            view.list.layoutManager = LinearLayoutManager(context).apply { isAutoMeasureEnabled = true }
        }

        // Reusable buffers for getLocationInWindow. Index 1 holds the window y coordinate, and
        // only that index is compared. The posted block and descriptionPositionListener share
        // these buffers.
        val showButtonPosition = IntArray(2)
        val hideButtonPosition = IntArray(2)
        val showDescription = view.show_description
        val hideDescription = view.hide_description_bottom
        val courseDescription = view.course_description
        // Expanding removes the line limit and collapsing restores four lines. Both paths pass the
        // spannable cached in the tag back through deepLinkHandler and swap the toggle label.
        val collapseListener = {view: View ->
            if(!isExpanded){
                inAnimation = true
                courseDescription.maxLines = Int.MAX_VALUE
                deepLinkHandler.handle(courseDescription,courseDescription.tag as CharSequence)
                showDescription.text = string(context, R.string.learn_course_hide_description_text)
                // once the expanded text is laid out, place the bottom hide button and end the animation
                root.post {
                    showDescription.getLocationInWindow(showButtonPosition)
                    hideDescription.getLocationInWindow(hideButtonPosition)
                    // Shows the bottom hide button only when the top toggle sits at or below it in
                    // the window. For example, show at y=900 and hide at y=600 gives VISIBLE,
                    // while show at y=200 and hide at y=600 gives INVISIBLE.
                    hideDescription.visibility = if (showButtonPosition[1] >= hideButtonPosition[1]) View.VISIBLE else View.INVISIBLE
                    inAnimation = false
                }
            }else{
                // Four lines matches the threshold that setTrainingDescription uses to decide
                // whether the toggle is needed at all.
                courseDescription.setLines(4)
                deepLinkHandler.handle(courseDescription,courseDescription.tag as CharSequence)
                showDescription.text = string(context, R.string.learn_course_show_description_text)
                // When folded, the bottom button is always hidden, whatever the current positions
                // are.
                hideDescription.visibility = View.INVISIBLE
            }
            isExpanded = !isExpanded
        }

        // about_layout may be missing from this layout; when it exists, the click asks the
        // presenter to expand or collapse the about panel.
        view.about_layout?.setOnClickListener{
            presenter.onExpandClick()
        }

        showDescription.setOnClickListener(collapseListener)
        hideDescription.setOnClickListener(collapseListener)

        // Applies the same y-comparison rule as the posted block, but only while the description
        // is expanded and no expansion is in progress. The button therefore follows the top toggle
        // as the user scrolls.
        val descriptionPositionListener = {
            if(isExpanded && !inAnimation) {
                showDescription.getLocationInWindow(showButtonPosition)
                hideDescription.getLocationInWindow(hideButtonPosition)
                if(showButtonPosition[1] >= hideButtonPosition[1]){
                    hideDescription.visibility = View.VISIBLE
                }else{
                    hideDescription.visibility = View.INVISIBLE
                }
            }
        }
        adapterTags = TagsAdapter(presenter)
        view.tags.adapter = adapterTags
        view.tags.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)

        // Both scroll changes and global layout passes re-run the check, so the button also
        // updates after content changes size.
        view.about_scroll_view.viewTreeObserver.addOnScrollChangedListener {
            descriptionPositionListener()
        }
        view.about_scroll_view.viewTreeObserver.addOnGlobalLayoutListener {
            descriptionPositionListener()
        }
        // On tablets the start button is hidden and gets no click listener; on phones clicks go to
        // presenter.onStartClick.
        if (isTablet) {
            view.start_course.visibility = View.GONE
        } else {
            view.start_course.visibility = View.VISIBLE
            view.start_course.setOnClickListener {
                presenter.onStartClick()
            }
        }
        view.download_course.setOnClickListener {
            presenter.onDownloadClick()
        }
    }

    fun setTagItems(tags : List<ComponentData>){
        adapterTags.set(tags)
    }
    /**
     * The header image exists only in the phone layout, while course_pic is set on every device.
     */
    fun setIcon(icon: Image?) {
        if(!isTablet) {
            root.course_pic_header?.setImage(icon)
        }
        root.course_pic.setImage(icon)
    }

    /**
     * Newlines in duration become spaces, e.g. "a\nb" becomes "a b". The plural form is picked by
     * allPoints, which is also the format argument.
     */
    fun setStatistic(userDuration: String, duration: String, userPoints: Int, allPoints: Int) {
        root.user_duration.text = userDuration
        root.duration.text = duration.replace("\n", " ")
        root.point.text = userPoints.toString()
        val s = quantityString(context, R.plurals.learn_cour_page_of_the_points_no_hyphenation_hint_text, allPoints, allPoints)
        root.of_points.text = s

        if (!isTablet) {
            // Phones also get a one-line summary: user duration, flattened duration, a comma, then
            // the points and the plural text.
            root.about_course_statistic?.text = "$userDuration ${duration.replace("\n", " ")}, " +
                    "$userPoints $s"
        }
    }

    fun setTrainingName(name: String) {
        root.course_name.text = name
    }

    /**
     * An empty description hides the view and returns. Otherwise the text is parsed only while the
     * tag is null, so any later call with different text leaves the first text in place.
     */
    fun setTrainingDescription(description: String) {
        val courseDescription = root.course_description
        if(description.isEmpty()){
            courseDescription.visibility = View.GONE
            return
        }
        if(courseDescription.tag == null){
            val spannable =  description.toHtml()
            deepLinkHandler.handle(courseDescription,spannable)
            // The cached spannable is what the expand/collapse listener re-applies; that listener
            // casts the tag to CharSequence.
            courseDescription.tag = spannable
            // lineCount is only reliable after layout, hence the post. More than four lines clamps
            // the text to four and shows the toggle; four or fewer hides it.
            root.post{
                if(courseDescription.lineCount > 4){
                    courseDescription.setLines(4)
                    courseDescription.setScroller(object : Scroller(activity) {})
                    root.show_description.visibility = View.VISIBLE
                }else{
                    root.show_description.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Any size of zero or less, including 0, hides the status, the button and the phone summary; a
     * positive size shows them and formats the size as the button text.
     */
    fun setDownloadSizeText(sdSize: Long) {
        if (sdSize > 0) {
            root.download_status.visibility = View.VISIBLE
            root.download_course.visibility = View.VISIBLE
            root.download_course.text = FileSizeUtils.readableFileSize(sdSize)

            if (!isTablet) {
                root.about_course_download_status?.visibility = View.VISIBLE
            }
            root.download_course.visibility = View.VISIBLE
        } else {
            root.download_status.visibility = View.GONE
            root.download_course.visibility = View.GONE
            if (!isTablet) {
                root.about_course_download_status?.visibility = View.GONE
            }
        }
    }

    /**
     * Resets the button to its default state with progress 0, shows downloadSize as its text, and
     * hides the percentage label.
     */
    fun setDownloadButtonAvailable(downloadSize: String) {
        root.download_course.setProgress(0)
        root.download_course.text = downloadSize
        root.download_course.setState(ElberexProgressButtonView.StateDownload.default)
        root.download_progress.visibility = View.GONE
        root.download_status.text = string(context, R.string.learn_download_button_new_hint_text)
        if(!isTablet) {
            root.about_course_download_status?.text = string(context, R.string.learn_download_button_new_hint_text)
        }
        root.download_status.isEnabled = true
    }

    /**
     * The label shows the raw integer followed by " %", e.g. 42 becomes "42 %". The button is
     * forced visible in case a zero size hid it earlier.
     */
    fun setDownloadButtonProgress(progress: Int) {
        root.download_course.setState(ElberexProgressButtonView.StateDownload.process)
        root.download_course.visibility = View.VISIBLE
        root.download_course.setProgress(progress)
        root.download_progress.visibility = View.VISIBLE
        root.download_progress.text = "$progress %"
    }

    /**
     * The progress value stays as it was; only the state changes and the label shows the resume
     * text.
     */
    fun setDownloadButtonPaused() {
        root.download_course.setState(ElberexProgressButtonView.StateDownload.pause)
        root.download_progress.text = string(context, R.string.learn_training_download_resume)
    }

    /**
     * Shows the queue status in the progress label.
     */
    fun setDownloadButtonInQueue() {
        root.download_course.setState(ElberexProgressButtonView.StateDownload.queue)
        root.download_progress.visibility = View.VISIBLE
        root.download_progress.text = string(context, R.string.common_download_status_queue)
    }

    fun showNoFreeSpaceToast() {
        Notifier.notify(root, R.string.common_no_free_space, Notifier.Length.LONG)
    }

    /**
     * HD is added first and SD second, so the index passed to onQualityDownloadChosen is 0 for HD
     * and 1 for SD. Each size is formatted into its resource pattern with String.format.
     */
    fun showQualityChooseDialog(sizeSd: Double, sizeHd: Double) {
        val qualityElements = ArrayList<String>(2)
        val qualityHdTitle = String.format(context.getString(R.string.learn_video_load_select_qlity_hd_button),
                sizeHd)
        qualityElements.add(qualityHdTitle)
        val qualitySdTitle = String.format(context.getString(R.string.learn_video_load_select_qlity_sd_button),
                sizeSd)
        qualityElements.add(qualitySdTitle)

        qualityChooseDialog = AlertDialog.Builder(context)
                .setTitle(R.string.learn_video_load_select_qlity_alert_text)
                .setAdapter(ArrayAdapter(context, R.layout.choose_quality_item, qualityElements)) { di, i ->
                    presenter.onQualityDownloadChosen(i)

                }
                .setNegativeButton(android.R.string.cancel) { di, i ->
                    presenter.onQualityDialogCancel()
                }
                .show()
    }

    /**
     * Without video, or below Jelly Bean, a generic downloaded text is shown; otherwise "SD" is
     * filled into the downloaded-in pattern.
     */
    fun setDownloadButtonDownloadedSd(hasVideo: Boolean) {
        root.download_course.setProgress(100)
        root.download_course.setState(ElberexProgressButtonView.StateDownload.finish)
        root.download_progress.visibility = View.GONE
        if (!hasVideo || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            root.download_status.text = string(context, R.string.learn_course_downloaded_button)
            if (!isTablet) {
                root.about_course_download_status?.text = string(context, R.string.learn_course_downloaded_button)
            }
        } else {
            root.download_status.text = string(context, R.string.learn_course_downloaded_in_s_hint_text, "SD")
            if (!isTablet) {
                root.about_course_download_status?.text = string(context, R.string.learn_course_downloaded_in_s_hint_text, "SD")
            }
        }
    }

    /**
     * Mirrors the SD variant with "HD", but loads its strings through context.getString and uses a
     * different generic text resource.
     */
    fun setDownloadButtonDownloadedHd(hasVideo: Boolean) {
        root.download_course.setProgress(100)
        root.download_course.setState(ElberexProgressButtonView.StateDownload.finish)
        root.download_progress.visibility = View.GONE
        if (!hasVideo || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            root.download_status.text = context.getString(R.string.learn_course_downloaded_hint_text)
            if (!isTablet) {
                root.about_course_download_status?.text = context.getString(R.string.learn_course_downloaded_hint_text)
            }
        } else {
            root.download_status.text = context.getString(R.string.learn_course_downloaded_in_s_hint_text, "HD")
            if (!isTablet) {
                root.about_course_download_status?.text = context.getString(R.string.learn_course_downloaded_in_s_hint_text, "HD")
            }
        }
    }

    /**
     * The dialog is dismissed and the reference cleared only if it is still showing; a dialog that
     * is no longer showing stays referenced.
     */
    fun qualityDialogDismiss() {
        qualityChooseDialog?.let { if (it.isShowing) {
            it.dismiss()
            qualityChooseDialog = null
        } }
    }

    /**
     * OK passes the id to the presenter; cancel only closes the dialog.
     */
    fun removeTrainingDialog(id: Int) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.common_delete_content_alert_title)
        builder.setMessage(R.string.common_delete_content_alert_text)
        builder.setPositiveButton(android.R.string.ok) { dialog, which ->
            presenter.onRemoveTrainingDialogOk(id)
        }
        builder.setNegativeButton(android.R.string.cancel, null)
        builder.show()
    }

    /**
     * The title is inserted into the message, and only OK runs the listener.
     */
    fun downloadCancelDialog(i: Int, title: String, listener: () -> Unit) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.common_alert_download_cancel_title)
        builder.setMessage(context.resources.getString(R.string.learn_download_cancel_message, title))
        builder.setPositiveButton(android.R.string.ok) { dialog, id ->
            listener.invoke()
        }
        builder.setNegativeButton(android.R.string.cancel, null)
        builder.show()
    }

    /**
     * Shows the section list and statistics and hides the about panel, either fading the views in
     * or switching their visibility at once.
     */
    fun hideAboutLayout(withAnimation: Boolean = true) {
        root.expand_course?.visibility = View.VISIBLE
        root.collapse_course?.visibility = View.INVISIBLE
        root.about_screen.visibility = View.INVISIBLE
        root.about_course_text?.visibility = View.INVISIBLE
        if(withAnimation) {
            root.section_screen.fadeIn()
            root.about_course_stat_layout.fadeIn()
        }
        else{
            root.section_screen.visibility = View.VISIBLE
            root.about_course_stat_layout?.visibility = View.VISIBLE
        }
    }

    /**
     * The reverse of hideAboutLayout: the statistics row goes to GONE rather than INVISIBLE, and
     * the about panel and its text are shown.
     */
    fun showAboutLayout(withAnimation: Boolean = true) {
        root.collapse_course?.visibility = View.VISIBLE
        root.section_screen.visibility = View.INVISIBLE
        root.about_course_stat_layout?.visibility = View.GONE
        root.expand_course?.visibility = View.INVISIBLE
        if(withAnimation) {
            root.about_screen.fadeIn()
            root.about_course_text.fadeIn()
        }
        else{
            root.about_screen.visibility = View.VISIBLE
            root.about_course_text?.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the mobile-data warning for downloads; the two callback arguments are ignored and the
     * listener runs when the wrapper invokes the callback.
     */
    fun downloadDialog(i: Int, listener: () -> Unit) {
       networkDialogWrapper.showNetworkDialog(context,R.string.common_3g_download_charge_limit_alert_text){
            _,_ ->
                listener.invoke()
        }
    }

    /**
     * The same warning flow for video playback on a mobile connection, with the video text.
     */
    fun watchVideoOnMoileConnectionDialog(sectionId: Int, sourceId: Int, listener: () -> Unit) {
        networkDialogWrapper.showNetworkDialog(context,R.string.common_3g_video_charge_limit_alert_text){
            _,_ ->
                listener.invoke()
        }
    }

    fun showCantOpenUrlNotify() {
        Notifier.notify(root, R.string.learn_url_corrupted, Notifier.Length.LONG)
    }

    // region Sections

    fun setItems(items: List<Any>) {
        adapter.setItems(items)
    }

    /**
     * A plain message dialog whose OK button just dismisses it.
     */
    fun showDialog(text:String){
        var dialog = AlertDialog.Builder(context)
        dialog.setMessage(text)
        dialog.setPositiveButton("OK") { di, _ ->
            di.dismiss()
        }
        dialog.create().show()
    }

    /**
     * Called by EmptyDataObserver when the section adapter becomes empty.
     */
    override fun onEmpty() {
        root.empty_sections.visibility = View.VISIBLE
    }

    override fun onNotEmpty() {
        root.empty_sections.visibility = View.GONE
    }

    // endregion
}
