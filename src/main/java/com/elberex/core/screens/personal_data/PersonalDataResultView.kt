/*
 * Shows the thanks layout under the common form title; its close button hands control to the
 * presenter.
 */
package com.elberex.core.screens.personal_data

import android.view.View
import com.elberex.core.R
import javax.inject.Inject

/**
 * Says the form was sent and is being checked.
 */
class PersonalDataResultView @Inject constructor() : CommonPersonalDataView<PersonalDataResultPresenter>() {

    override fun bindView(view: View) {
        // A layout without R.id.close would throw here, as findViewById returns null.
        view.findViewById<View>(R.id.close).setOnClickListener { presenter.onCloseClick() }
    }

    override fun getLayoutId(): Int = R.layout.screen_personal_data_thanks

    override fun getTitle(): String = context.getString(R.string.common_form_screen_title_text)
}
