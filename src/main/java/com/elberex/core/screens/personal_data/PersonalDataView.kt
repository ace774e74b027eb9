/*
 * Personal-data form view: bindView wires a toolbar with a quit confirmation, a send button that
 * starts disabled, and a RecyclerView backed by a PersonalDataAdapter that gets the presenter. The
 * presenter then pushes data, send-button state, progress and errors into the view, and the view
 * forwards item updates back through presenter.updateInputProgress. Server validation errors
 * expand every group and smoothly scroll to the first error. Image picking first requests runtime
 * permissions, then delegates to TakeImageHelper, and onActivityResult hands the result to
 * presenter.onTakePhoto. bindView must run before any method that touches adapter.
 */
package com.elberex.core.screens.personal_data

import android.Manifest
import android.content.Intent
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.elberex.core.R
import com.elberex.core.app.BaseApp
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.personal_data.adapters.PersonalDataAdapter
import com.elberex.core.screens.personal_data.data.SendPersonalDataErrorResponse
import com.elberex.core.screens.personal_data.data.beans.Question
import com.elberex.core.screens.personal_data.data.beans.SectionHeader
import com.elberex.core.services.Notifier
import com.elberex.core.utils.TakeImageHelper
import com.elberex.core.view.ElberexToolbar
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.IOException

import javax.inject.Inject

class PersonalDataView @Inject constructor(@IsTablet private val isTablet: Boolean) : CommonPersonalDataView<PersonalDataPresenter>() {

    /**
     * Built on first use, in bindView, from the activity available at that time; setErrors reuses
     * this same instance to start the smooth scroll.
     */
    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(activity)
    }

    /**
     * A single scroller is reused; setErrors overwrites its targetPosition before each scroll.
     */
    private val scroller: PersonalDataScroller by lazy {
        PersonalDataScroller(activity)
    }

    /**
     * Assigned only in bindView, so calling setData, setErrors or the other adapter methods
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: PersonalDataAdapter

    /**
     * Set in the init block from the application's assembly, so it exists before any image method
     * can run.
     */
    private var takeImageHelper: TakeImageHelper

    override fun bindView(view: View) {
        view.findViewById<ElberexToolbar>(R.id.custom_toolbar).also {
            it.setNavigationOnClickListener {
                // The positive button only closes the dialog, and the negative one triggers the
                // activity's back press, so leaving the form takes an explicit second tap.
                AlertDialog.Builder(context)
                        .setTitle(R.string.profile_personal_data_really_want_to_quit_title_text)
                        .setMessage(R.string.profile_personal_data_really_want_to_quit_hint_text)

                        .setPositiveButton(R.string.common_cancel_btn, { dialog, _ -> dialog.dismiss() })
                        .setNegativeButton(R.string.profile_personal_data_quit_button_text, { _, _ -> activity.onBackPressed() })
                        .show()
            }
            it.setTitle(R.string.common_form_screen_title_text)
        }
        view.findViewById<ImageView>(R.id.send_personal_data).also {
            // Stays disabled until the presenter calls setSendButtonEnabled(true).
            it.isEnabled = false
        }

        view.findViewById<RecyclerView>(R.id.list).also {
            it.layoutManager = layoutManager
            adapter = PersonalDataAdapter(presenter)
            it.adapter = adapter
        }
    }

    fun setData(data: Map<SectionHeader, List<Question>>) {
        adapter.set(data)
    }

    fun setSendButtonEnabled(isEnabled: Boolean) {
        root.findViewById<ImageView>(R.id.send_personal_data).isEnabled = isEnabled
        // The tint mirrors the state, using the active navigation color when enabled and the
        // inactive one otherwise.
        root.findViewById<ImageView>(R.id.send_personal_data).setColorFilter(
                ContextCompat.getColor(context, if (isEnabled) R.color.navBarTabActive else R.color.navBarTabNotActive))
    }

    fun setInputedPersonalData(data: Map<SectionHeader, List<Question>>) {
        // Each call replaces the previous listener, so a click sends the map from the latest call.
        root.findViewById<ImageView>(R.id.send_personal_data).setOnClickListener {
            presenter.sendPersonalData(data)
        }
    }

    fun showError() {
        root.findViewById<LinearLayout>(R.id.error_layout).visibility = View.VISIBLE
    }

    fun hideError() {
        root.findViewById<LinearLayout>(R.id.error_layout).visibility = View.GONE
    }

    fun setGeneralError(errorText: String) {
        root.findViewById<TextView>(R.id.error_text).text = errorText
    }

    /**
     * Groups are expanded before findFirstErrorIndex runs, so the index counts rows in the fully
     * expanded list and points at a visible error row.
     */
    fun setErrors(errors: List<SendPersonalDataErrorResponse>) {
        adapter.setErrors(errors)
        adapter.expandAll()
        scroller.targetPosition = adapter.findFirstErrorIndex()
        layoutManager.startSmoothScroll(scroller)
    }

    fun collapse(adapterPosition: Int) {
        adapter.collapseGroup(adapterPosition)
    }

    fun expand(adapterPosition: Int) {
        adapter.expandGroup(adapterPosition)
    }

    fun updateQuestionAndNotifyHeader(adapterPosition: Int) {
        adapter.updateQuestionAndNotifyHeader(adapterPosition)
        // Progress is recomputed from the adapter's groups after each question update, so it
        // reflects the edit just made.
        presenter.updateInputProgress(adapter.groups)
    }

    fun setPersonalDataProgress(progress: Int) {
        root.findViewById<ProgressBar>(R.id.general_progress).progress = progress
    }

    override fun getLayoutId(): Int {
        return R.layout.screen_personal_data_edit
    }

    fun takeImageFromCamera() {
        // Camera and storage permissions are requested together; a denial or a request error
        // (mapped to false) means no photo is taken and nothing is shown.
        screen.addDisposable(
                RxPermissions(activity)
                        .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onErrorReturn { false }
                        .subscribe{
                    if (it) {
                        takeImageHelper.makePhoto(activity)
                    }
                }
        )
    }

    fun takeImageFromGallery() {
        // On Jelly Bean and later, READ_EXTERNAL_STORAGE is requested first; on older versions the
        // gallery opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            screen.addDisposable(
                    RxPermissions(activity)
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                            .onErrorReturn { false }
                            .subscribe {
                                if (it) {
                                    takeImageHelper.takeFromGallery(activity)
                                }
                            }
            )
        } else {
            takeImageHelper.takeFromGallery(activity)
        }
    }

    fun takeImageFromFile() {
        // Same permission gate as takeImageFromGallery, but ends in takeFromFile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            screen.addDisposable(
                    RxPermissions(activity)
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                            .onErrorReturn { false }
                            .subscribe {
                                if (it) {
                                    takeImageHelper.takeFromFile(activity)
                                }
                            }
            )
        } else {
            takeImageHelper.takeFromFile(activity)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a non-null result from the helper reaches the presenter, as its string form; a null
        // result is ignored.
        takeImageHelper.getActivityResult(activity, requestCode, resultCode, data)
                ?.also {
                    presenter.onTakePhoto(it.toString())
                }
    }

    fun showError(err: Throwable?) {
        // An IOException is shown as a connection problem; any other throwable, or null, gets the
        // server-error message.
        if (err is IOException) {
            Notifier.notify(root, R.string.common_internet_connect_error_alert_text,
                    Notifier.Length.LONG)
        } else {
            Notifier.notify(root, R.string.common_internal_server_error_alert_text,
                    Notifier.Length.LONG)
        }
    }

    fun showError(position: Int, id: Int) {
        // Posting defers the adapter change to a later pass of the UI thread's message queue
        // rather than applying it during the current call.
        root.post {
            adapter.setError(position, id)
        }
    }

    fun hideError(position: Int, id: Int) {
        root.post {
            adapter.removeError(position, id)
        }
    }

    override fun isTransparent(): Boolean {
        return true
    }

    init {
        // Runs during construction, before bindView, so takeImageHelper is set for every later
        // call.
        val application = BaseApp.getApplication()
        takeImageHelper = application.assembly.getInstance(TakeImageHelper::class.java)
    }
}
