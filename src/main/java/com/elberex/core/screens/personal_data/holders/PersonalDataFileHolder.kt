/*
 * Binds a file question. refreshState shows the hint, the question name and the last path segment
 * of the stored URI. The choose button opens a three-item dialog, and the chosen source is handed
 * to the presenter with a callback. When a path comes back, onFileChosen stores it in the
 * question, updates the field and asks for the section header to be redrawn.
 */
package com.elberex.core.screens.personal_data.holders

import android.net.Uri
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatEditText
import android.text.Html
import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.screens.personal_data.PersonalDataPresenter
import com.elberex.core.screens.personal_data.data.beans.Question
import com.elberex.core.utils.DeepLinkHandler

/**
 * Question answered with a file: a photo taken now, a picture from the gallery or a document. The
 * field shows the chosen file's name.
 */
class PersonalDataFileHolder(itemView: View,
                             presenter: PersonalDataPresenter,
                             private val deepLinkHandler: DeepLinkHandler) : PersonalDataBaseViewHolder(itemView, presenter) {

    /**
     * The field only displays the file name; init makes it unfocusable so it cannot be typed into.
     */
    private val field = itemView.findViewById<AppCompatEditText>(R.id.general_text)

    private fun getItem(): Question = actualData as Question

    override fun refreshState(actualData: Any?) {
        val item = getItem()
        if (item.hint.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.hint).visibility = View.GONE
        } else {
            deepLinkHandler.handle(itemView.findViewById(R.id.hint), Html.fromHtml(item.hint))
            itemView.findViewById<TextView>(R.id.hint).visibility = View.VISIBLE
        }
        itemView.findViewById<TextInputLayout>(R.id.general_text_layout).hint = item.name
        field.setText(item.value.value?.let { Uri.parse(it).lastPathSegment })
    }

    private fun onFileChosen(path: String) {
        // Writes into the shared Question, so the path reaches the adapter's groups and the form
        // that is sent.
        getItem().value.value = path
        field.setText(Uri.parse(path).lastPathSegment)
        // adapterPosition is read when the file arrives and may be -1 if the row has left the
        // list; the adapter ignores that value.
        presenter.updateQuestionAndNotifyHeader(adapterPosition)
    }

    init {
        // Because the field never takes focus, the base holder's focus-loss check is never
        // triggered from this row.
        field.isFocusable = false
        field.isCursorVisible = false
        itemView.findViewById<View>(R.id.choose_file).setOnClickListener {
            val context = itemView.context
            AlertDialog.Builder(context)
                    .setTitle(getItem().name)
                    .setItems(arrayOf<CharSequence>(
                            context.getString(R.string.profile_personal_data_from_camera_text),
                            context.getString(R.string.profile_personal_data_from_gallery_text),
                            context.getString(R.string.profile_personal_data_from_file_text))) { _, which ->
                        when (which) {
                            // The index of the dialog item picks the source: 0 is the camera, 1
                            // the gallery, and anything else the file picker.
                            0 -> presenter.onFromCameraDialogClick { onFileChosen(it) }
                            1 -> presenter.onFromGalleryDialogClick { onFileChosen(it) }
                            else -> presenter.onFromFileDialogClick { onFileChosen(it) }
                        }
                    }
                    .show()
        }
    }
}
