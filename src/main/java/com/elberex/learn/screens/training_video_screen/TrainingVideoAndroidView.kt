/*
 * Drives the training-video screen on top of an ExoPlayer-based view: it passes menu clicks and
 * popup choices to the presenter, and it shows toasts, timeline markers and an interaction popup
 * when the presenter asks. bindView must run before a screenshot is taken or markers are set,
 * because it fills textureView and videoControlBar. prepareMenu fills interactionsMenu, and until
 * then showing or hiding interactions does nothing. The screenshot is the current frame, read from
 * the player's TextureView as a bitmap.
 */
package com.elberex.learn.screens.training_video_screen

import android.Manifest
import android.app.Dialog
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.elberex.core.screens.videoplayer.ExoPlayerVideoView
import com.elberex.core.screens.videoplayer.PlayerControlBarView
import com.elberex.core.utils.StringUtils
import com.elberex.learn.R
import com.google.android.exoplayer2.ui.PlayerView
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import android.support.v7.app.AlertDialog
import kotlin.math.min

class TrainingVideoAndroidView : ExoPlayerVideoView<TrainingVideoAndroidView, TrainingVideoPresenter>() {
    private lateinit var textureView: TextureView
    private var interactionsMenu: MenuItem? = null
    private lateinit var videoControlBar: PlayerControlBarView
    private var videoPopup: Dialog? = null
    private lateinit var videoPlayer: PlayerView

    override fun bindView(view: View) {
        super.bindView(view)

        videoControlBar = view.findViewById(R.id.video_control)
        videoPlayer = view.findViewById(R.id.video_view)
        // The player's content frame holds the TextureView it renders into
        textureView = view.findViewById<FrameLayout>(R.id.exo_content_frame).let {
            var found: View? = null
            for (i in 0..it.childCount) {
                val childAt = it.getChildAt(i)
                if (childAt is TextureView) {
                    found = childAt
                    break
                }
            }
            found
        } as TextureView
    }

    fun showSavedScreenshotToast() {
        Toast.makeText(context, context.getString(R.string.learn_save_screens_alert_text), Toast.LENGTH_SHORT).show()
    }

    fun showTrainingNotFinishedToast() {
        Toast.makeText(context, R.string.learn_fin_test_not_fin_err_alert_text, Toast.LENGTH_LONG).show()
    }

    override fun prepareMenu(menu: Menu?) {
        super.prepareMenu(menu)
        // The item is looked up again on each prepare, so the show and hide methods always act on
        // the current menu's item.
        interactionsMenu = menu?.findItem(R.id.show_menu)
    }

    override fun getMenuResourceId(): Int {
        return R.menu.menu_training_video;
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.show_menu) {
            presenter.onShowMenuClick()
        } else if (item.itemId == R.id.screenshot) {
            val permissions = RxPermissions(activity)
            val permissionWriteExternalStorage = Manifest.permission.WRITE_EXTERNAL_STORAGE
            // With the permission already granted, the frame is captured at once. Otherwise it is
            // captured in the request callback, and only if the user grants it, so the bitmap is
            // whatever frame is showing at that moment.
            if (permissions.isGranted(permissionWriteExternalStorage as String?)) {
                presenter.saveScreenshot(textureView.bitmap)
            } else {
                permissions.request(permissionWriteExternalStorage as String?).subscribe(object : Consumer<Boolean?> {
                    override fun accept(aBoolean: Boolean?) {
                        if (aBoolean!!) {
                            presenter.saveScreenshot(textureView.bitmap)
                        }
                    }
                })
            }
        }
        // Returns true for every item, including items that match neither branch.
        return true
    }

    /**
     * With a non-empty title, the error view is hidden and the title is shown; otherwise the
     * layout's error view stays visible. Each button reports to the presenter first and then
     * dismisses the dialog kept in videoPopup. Because the dialog is not cancelable, one of the
     * two buttons is the only way out.
     */
    fun showVideoPopup(interactionTitle: String, interactionId: Int) {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_video_alert, null)
        val error = view.findViewById<View>(R.id.error)
        val title = view.findViewById<TextView>(R.id.title)
        if (!StringUtils.isEmpty(interactionTitle)) {
            error.visibility = View.GONE
            title.text = interactionTitle
        }
        view.findViewById<View>(R.id.watch).setOnClickListener {
            presenter.onStartInteractionClick(interactionId)
            videoPopup?.dismiss()
        }
        view.findViewById<View>(R.id.skip).setOnClickListener {
            presenter.onSkipInteractionClick()
            videoPopup?.dismiss()
        }
        // The dialog is resized only after show() returns, so its window already exists and its
        // attributes can be copied.
        videoPopup = AlertDialog.Builder(context)
                .setCancelable(false)
                .setView(view)
                .show().apply {
                    resizeDialog(this@apply)
                }
    }

    private fun resizeDialog(dialog: Dialog) {
        //Параметры для задания размеров
        val params = WindowManager.LayoutParams()
        // The width is the screen width capped at the popup dimension: a 720 px screen with a 900
        // px dimension gives 720.
        val width = min(context.resources.displayMetrics.widthPixels, context.resources.getDimensionPixelSize(R.dimen.training_video_popup))
        dialog.window?.let {
            //Копируем параметры
            params.copyFrom(it.attributes)
            //Устанавливаем ширину
            params.width = width
            it.attributes = params
        }
    }

    fun setMarkers(timeMsList: List<Long>) {
        // Clearing first means each call replaces the markers instead of adding to them.
        videoControlBar.clearMarkers()
        for (milliseconds in timeMsList) {
            videoControlBar.addMarker(milliseconds)
        }
    }

    fun hideMenuInteractions() {
        interactionsMenu?.isVisible = false
    }

    fun showMenuInteractions() {
        interactionsMenu?.isVisible = true
    }


}
