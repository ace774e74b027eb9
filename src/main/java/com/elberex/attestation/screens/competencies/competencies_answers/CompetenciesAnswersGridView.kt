/*
 * Android view for the answers review. It uses the shared screen_certification layout with a back
 * icon on the toolbar, keeps the per-question progress status visible, and passes the presenter's
 * question list to the base setData.
 */
package com.elberex.attestation.screens.competencies.competencies_answers

import android.view.View

import com.elberex.attestation.R
import com.elberex.certification.data.Question
import com.elberex.certification.data.answers.Item
import com.elberex.certification.screens.questions.base.CertificationAndroidView
import com.elberex.core.app.BaseApp
import com.elberex.core.view.image.ImageHelper

import java.util.LinkedList

class CompetenciesAnswersGridView : CertificationAndroidView<CompetenciesAnswersGridPresenter>(BaseApp.getApplication().assembly.getInstance(ImageHelper::class.java)){

    override fun getLayoutId(): Int {
        return R.layout.screen_certification
    }

    override fun bindView(view: View) {
        super.bindView(view)
        setToolbarIconResource(R.drawable.ic_back)
    }

    /**
     * Text for the ANSWERED case (code -4), which the interactor produces when correct answers are
     * hidden by settings.
     */
    override fun showAnswered() {
        setStatusText(context.getString(R.string.common_test_answer_given_text))
    }

    fun setListData(questions: LinkedList<Question<Item>>) {
        this.setData(questions)
    }

    override fun isProgressStatusVisible(): Boolean = true
}
