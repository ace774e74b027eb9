package com.elberex.core.screens.personal_data.holders

import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.screens.personal_data.PersonalDataPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * Row of the personal data form. Leaving a row's text field asks the presenter to check the
 * answer; a refused answer shows its reason under the row.
 */
abstract class PersonalDataBaseViewHolder(itemView: View, presenter: PersonalDataPresenter) :
        ScreenViewHolder<Any, PersonalDataPresenter>(itemView, presenter) {

    init {
        // Rows with no general_text view get no check.
        itemView.findViewById<View>(R.id.general_text)?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // Checked on leaving the field, not per key; the position is -1 if the row has
                // left the list.
                presenter.onFocusCleared(adapterPosition, actualData)
            }
        }
    }

    /**
     * Null hides the reason; an empty one shows the common text for a refused answer.
     */
    fun showError(error: String?) {
        // A layout with no question_error view shows no errors.
        itemView.findViewById<TextView>(R.id.question_error)?.apply {
            if (error == null) {
                visibility = View.GONE
            } else {
                text = if (error.isEmpty()) context.getString(R.string.profile_personal_data_wrong_answer_text) else error
                visibility = View.VISIBLE
            }
        }
    }
}
