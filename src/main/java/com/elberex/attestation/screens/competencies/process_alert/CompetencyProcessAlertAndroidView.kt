/*
 * Draws the interrupt warning as a transparent screen over the previous one. A tap on the popup
 * area asks the presenter to go back, the start button asks it to open the test, and the message
 * text is rendered from HTML.
 */
package com.elberex.attestation.screens.competencies.process_alert

import android.text.Html
import android.view.View
import android.widget.TextView
import com.elberex.attestation.R
import com.elberex.core.string
import com.elberex.screens.android.screen.base.AndroidView
import javax.inject.Inject

/**
 * The interrupt warning shown over the competency details, in the test alert's layout.
 */
class CompetencyProcessAlertAndroidView @Inject constructor() : AndroidView<CompetencyProcessAlertPresenter>() {

    override fun getLayoutId() = R.layout.dialog_attesttaion_interupt

    override fun bindView(root: View) {
        // A tap on the popup area calls onRootClick, which takes the user back.
        root.findViewById<View>(R.id.test_popup).setOnClickListener { presenter.onRootClick() }
        root.findViewById<View>(R.id.start).setOnClickListener { presenter.onStartClick() }
        // The warning string contains HTML markup, which Html.fromHtml renders as styled text.
        root.findViewById<TextView>(R.id.message).text = Html.fromHtml(context.string(R.string.tests_test_interrupt_alert_text))
    }

    override fun getTitle() = context.string(R.string.competencies_screen_title_text)

    /**
     * A transparent screen leaves the screen beneath it visible.
     */
    override fun isTransparent() = true
}
