/*
 * Shows a competency test question and switches the bottom action among four mutually exclusive
 * buttons: active check, inactive check, continue and finish. A tap on check, continue or finish
 * disables that button and forwards the current position, the adapter's items, or both, to the
 * presenter. Only the show methods set a button enabled again. The hint text, the inactive
 * button's label, the check layout and the error notice are changed only when these public methods
 * are called.
 */
package com.elberex.attestation.screens.competencies.competency_process

import android.view.View
import android.widget.RelativeLayout
import com.elberex.attestation.R
import com.elberex.certification.screens.questions.base.CertificationAndroidView
import com.elberex.core.app.BaseApp
import com.elberex.core.services.Notifier
import com.elberex.core.view.ElberexButton
import com.elberex.core.view.image.ImageHelper

class CompetencyProcessView : CertificationAndroidView<CompetencyProcessPresenter>(
        BaseApp.getApplication().assembly.getInstance(ImageHelper::class.java)
) {

    override fun bindView(view: View) {
        super.bindView(view)

        view.findViewById<ElberexButton>(R.id.button_check_active)
                .setOnClickListener {
                    // Disabling before the presenter call stops a second tap from submitting the
                    // same answer twice; the button stays disabled until showCheckButton enables
                    // it again.
                    it.isEnabled = false
                    presenter.onCheckClick(currentPosition, adapter.items)
                }

        view.findViewById<ElberexButton>(R.id.button_continue)
                .setOnClickListener {
                    it.isEnabled = false
                    // Continue sends only the position, not the answers.
                    presenter.onRightClick(currentPosition)
                }

        view.findViewById<ElberexButton>(R.id.button_test_finish)
                .setOnClickListener {
                    it.isEnabled = false
                    // Finish passes every adapter item, so all answers are handed over at once.
                    presenter.onFinish(adapter.items)
                }

        setSwipeEnabled(false)
        setToolbarIconResource(R.drawable.ic_close)
    }

    override fun getLayoutId(): Int = R.layout.screen_test

    /**
     * Overridden with an empty body, so calling it here has no effect.
     */
    override fun updateArrows() {
        /* nop */
    }

    override fun isProgressStatusVisible(): Boolean {
        return true
    }

    fun setHintMultipleAnswer() {
        setStatusText(context.getString(R.string.tests_test_question_choose_multiple_answers))
    }

    fun setHintOneAnswer() {
        setStatusText(context.getString(R.string.tests_test_question_choose_the_only_answer))
    }

    /**
     * Changes only the label of the inactive button; whether it is visible is decided by
     * showInactiveButton.
     */
    fun setInactiveNextButton() {
        root.findViewById<ElberexButton>(R.id.button_check_inactive).setText(R.string.common_next_button_text)
    }

    fun setInactiveCheckButton() {
        root.findViewById<ElberexButton>(R.id.button_check_inactive).setText(R.string.common_interrups_check_button)
    }

    /**
     * Each show method hides the other three action buttons, then shows and enables its own, so
     * after any of them runs exactly one of the four is visible and clickable.
     */
    fun showFinishButton() {
        root.findViewById<ElberexButton>(R.id.button_continue).visibility = View.GONE
        root.findViewById<ElberexButton>(R.id.button_check_active).visibility = View.GONE
        root.findViewById<ElberexButton>(R.id.button_check_inactive).visibility = View.GONE
        root.findViewById<ElberexButton>(R.id.button_test_finish).visibility = View.VISIBLE
        root.findViewById<ElberexButton>(R.id.button_test_finish).isEnabled = true
    }

    fun showContinueButton() {
        root.findViewById<ElberexButton>(R.id.button_check_active).visibility = View.GONE
        root.findViewById<ElberexButton>(R.id.button_test_finish).visibility = View.GONE
        root.findViewById<ElberexButton>(R.id.button_check_inactive).visibility = View.GONE
        root.findViewById<ElberexButton>(R.id.button_continue).visibility = View.VISIBLE
        root.findViewById<ElberexButton>(R.id.button_continue).isEnabled = true
    }

    fun showCheckButton() {
        root.findViewById<ElberexButton>(R.id.button_continue).visibility = View.GONE
        root.findViewById<ElberexButton>(R.id.button_test_finish).visibility = View.GONE
        root.findViewById<ElberexButton>(R.id.button_check_inactive).visibility = View.GONE
        root.findViewById<ElberexButton>(R.id.button_check_active).visibility = View.VISIBLE
        root.findViewById<ElberexButton>(R.id.button_check_active).isEnabled = true
    }

    fun showInactiveButton() {
        root.findViewById<ElberexButton>(R.id.button_continue).visibility = View.GONE
        root.findViewById<ElberexButton>(R.id.button_check_active).visibility = View.GONE
        root.findViewById<ElberexButton>(R.id.button_test_finish).visibility = View.GONE
        root.findViewById<ElberexButton>(R.id.button_check_inactive).visibility = View.VISIBLE
        root.findViewById<ElberexButton>(R.id.button_check_inactive).isEnabled = true
    }

    fun hideCheckLayout() {
        root.findViewById<RelativeLayout>(R.id.check_test).visibility = View.GONE
    }

    fun showCheckLayout() {
        root.findViewById<RelativeLayout>(R.id.check_test).visibility = View.VISIBLE
    }

    /**
     * Uses the no-internet message with long duration, whatever failure led here.
     */
    fun showError() {
        Notifier.notify(root, R.string.common_no_internet_error_text, Notifier.Length.LONG)
    }

}
