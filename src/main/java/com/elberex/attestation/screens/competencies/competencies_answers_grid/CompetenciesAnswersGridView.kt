/*
 * Shows a test's answers as one question-style list, built on the certification view base, with
 * end and again buttons. Button clicks and item selections are forwarded to the presenter. The
 * presenter in turn sets the list, title and again button's visibility.
 */
package com.elberex.attestation.screens.competencies.competencies_answers_grid

import android.view.View

import com.elberex.attestation.R
import com.elberex.certification.data.Question
import com.elberex.certification.data.answers.Answer
import com.elberex.certification.data.answers.Item
import com.elberex.certification.screens.questions.base.CertificationAndroidView
import com.elberex.core.app.BaseApp
import com.elberex.core.view.ElberexButton
import com.elberex.core.view.image.ImageHelper

import java.util.LinkedList

class CompetenciesAnswersGridView: CertificationAndroidView<CompetenciesAnswersGridPresenter>(
        BaseApp.getApplication().assembly.getInstance(ImageHelper::class.java)
) {

    override fun getLayoutId(): Int {
        return R.layout.screen_attestation_final_details
    }

    override fun bindView(view: View) {
        super.bindView(view)
        view.findViewById<ElberexButton>(R.id.end).setOnClickListener {
            presenter.onBackClick()
        }
        view.findViewById<ElberexButton>(R.id.again).setOnClickListener {
            presenter.onAgainClick()
        }
        // Swiping is turned off, so the list can only be left through the buttons or a selection.
        setSwipeEnabled(false)
    }

    /**
     * The base handling runs first. After that, selecting any item opens the answers screen at
     * that position, whatever the selected flag is.
     */
    override fun onSelect(item: Item?, position: Int, selected: Boolean) {
        super.onSelect(item, position, selected)
        presenter.onQuestionClick(position)
    }

    fun showAgain() {
        root.findViewById<ElberexButton>(R.id.again).visibility = View.VISIBLE
    }

    fun hideAgain() {
        // GONE removes the button from the layout rather than only hiding it.
        root.findViewById<ElberexButton>(R.id.again).visibility = View.GONE
    }

    fun setListData(questions: LinkedList<Answer>) {
        // Every result is wrapped into a single Question with id 0 and the hint text as its title.
        // The whole grid is therefore rendered as one question whose items are the results.
        super.setData(listOf(Question(0, context.getString(R.string.common_questions_hint_text), questions)))
    }
}
