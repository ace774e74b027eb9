/*
 * Fills and reads the news edit form, and passes taps, menu picks and picker results to
 * NewsEditPresenter. The presenter sets the title, fills the form through setupContent when
 * editing, and reads the fields back on send. The image and document fields show only a file's
 * name, and the full path reaches the presenter through photoChanged, onDocumentChanged and
 * onTakePhoto. Picking and opening files go through TakeImageHelper, and the picked path comes
 * back through onActivityResult.
 */
package com.elberex.message_chat.screens.news_feed.news_edit

import android.app.Activity
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.elberex.core.snackBar
import com.elberex.core.utils.TakeImageHelper
import com.elberex.message_chat.R
import com.elberex.message_chat.screens.news_feed.data.NewsBody
import com.elberex.message_chat.screens.news_feed.data.SurveyAnswer
import com.elberex.message_chat.screens.news_feed.data.UploadedFile
import com.elberex.screens.android.screen.base.AndroidView
import java.io.File
import javax.inject.Inject

/**
 * Form of a news item: text, one image, one document, a survey (question and one answer a line)
 * and whether comments are allowed.
 */
class NewsEditView @Inject constructor(private val takeImageHelper: TakeImageHelper) : AndroidView<NewsEditPresenter>() {

    /**
     * Empty until setCreateTitle or setEditTitle runs; getTitle returns whatever is stored when it
     * is read.
     */
    private var title = ""

    override fun getLayoutId() = R.layout.screen_news_edit

    override fun getMenuResourceId() = R.menu.message_contact_us_write

    override fun getTitle() = title

    override fun bindView(view: View) {
        view.findViewById<View>(R.id.image).setOnClickListener { presenter.onImageFieldClick() }
        view.findViewById<View>(R.id.document).setOnClickListener {
            // An empty document field means no document yet, so a tap asks for one. Once a
            // document is picked, the presenter gets its path and the field shows only the file
            // name. A filled field instead asks the presenter to open the document.
            if (field(R.id.document).text.isEmpty()) presenter.onTakeFileClick { presenter.onDocumentChanged(it); field(R.id.document).text = File(it).name }
            else presenter.onDocumentClick()
        }
        view.findViewById<View>(R.id.remove).setOnClickListener { presenter.onRemoveFileClick() }
    }

    /**
     * Looks under root, so it only works once the layout is bound.
     */
    private fun field(id: Int) = root.findViewById<TextView>(id)

    override fun onMenuItemSelected(menuItem: MenuItem?): Boolean {
        if (menuItem?.itemId == R.id.send) presenter.onSendClick()
        // Returns true for every item, so any menu pick counts as handled, even when it is not
        // send.
        return true
    }

    fun setCreateTitle() { title = context.getString(R.string.messages_newsfeed_create_title) }

    fun setEditTitle() { title = context.getString(R.string.messages_newsfeed_edit_title) }

    fun setCommentsEnabled() { root.findViewById<CheckBox>(R.id.comments_enabled).isChecked = true }

    fun getCommentsEnabledValue() = root.findViewById<CheckBox>(R.id.comments_enabled).isChecked

    fun getText() = field(R.id.news_text).text.toString()

    val surveyQuestion: String get() = field(R.id.survey_title).text.toString()

    /**
     * Splits the text at line breaks, drops blank lines and numbers the rest from zero: the lines
     * Yes, a blank line and No give answers 0 Yes and 1 No.
     */
    val surveyItems: List<SurveyAnswer>
        get() = field(R.id.survey_items).text.lines().filter { it.isNotBlank() }.mapIndexed { index, text -> SurveyAnswer(index, text) }

    fun setupContent(body: NewsBody) {
        field(R.id.news_text).text = body.text
        root.findViewById<CheckBox>(R.id.comments_enabled).isChecked = body.settings.commentsEnabled
        // Only the first image and the first document are shown, each by the last segment of its
        // url.
        body.images?.firstOrNull()?.let { field(R.id.image).text = File(it.url).name }
        body.files?.firstOrNull()?.let { field(R.id.document).text = File(it.url).name }
        // A null survey leaves the survey fields as they were.
        body.survey?.let { survey ->
            field(R.id.survey_title).text = survey.question
            field(R.id.survey_items).text = survey.answers.joinToString("\n") { it.text }
        }
    }

    fun setupEmptyFileField() { field(R.id.document).text = "" }

    fun setupEmptyImageField() { field(R.id.image).text = "" }

    fun insertMakedPhoto(path: String) {
        presenter.photoChanged(path)
        field(R.id.image).text = File(path).name
    }

    /**
     * Passes only when the question is non-blank and there is at least one non-blank answer line;
     * otherwise it shows the empty-item error and returns false.
     */
    fun checkSurveyContent(): Boolean {
        if (surveyQuestion.isNotBlank() && surveyItems.isNotEmpty()) return true
        showEmptyItemError()
        return false
    }

    /**
     * Dialog positions follow the list order: 0 is camera, 1 is gallery, and 2 is removal, which
     * is present only when the image is editable. The else branch relies on this order.
     */
    fun showImageChooser(isImageEditable: Boolean) {
        val items = mutableListOf(context.getString(R.string.messages_newsfeed_from_camera), context.getString(R.string.messages_newsfeed_from_gallery))
        if (isImageEditable) items.add(context.getString(R.string.messages_newsfeed_remove_image))
        AlertDialog.Builder(context).setItems(items.toTypedArray()) { _, which ->
            when (which) {
                // The pick callback hands the taken image path on to the cropper screen.
                0 -> presenter.onFromCameraDialogClick { presenter.startCropperScreen(it) }
                1 -> presenter.onFromGalleryDialogClick { presenter.startCropperScreen(it) }
                else -> presenter.onRemoveImageClick()
            }
        }.show()
    }

    fun takeImageFromCamera() = takeImageHelper.makePhoto(activity)

    fun takeImageFromGallery() = takeImageHelper.takeFromGallery(activity)

    fun takeFileFromStorage() = takeImageHelper.takeFromFile(activity)

    fun openFile(file: UploadedFile) {
        // An empty url means there is nothing to open, so the tap is ignored.
        if (file.url.isNotEmpty()) takeImageHelper.startChooser(activity, file.url, true)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed picks are dropped before the helper parses the result; a null result
        // or a null path is ignored as well.
        if (resultCode != Activity.RESULT_OK) return
        takeImageHelper.getActivityResult(activity, requestCode, resultCode, data)?.path?.let { presenter.onTakePhoto(it) }
    }

    fun showEmptyItemError() = root.snackBar(context.getString(R.string.messages_newsfeed_empty_error))

    fun showLoadItemError() = root.snackBar(context.getString(R.string.common_no_network))

    fun showUploadFilesError() = root.snackBar(context.getString(R.string.messages_newsfeed_upload_error))

    fun showFail() = root.snackBar(context.getString(R.string.common_no_network))
}
