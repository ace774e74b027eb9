/*
 * List view whose methods the presenter calls to clear, fill and show the survey rows. The header
 * and the answers reach SurveyAnswersAdapter through separate calls.
 */
package com.elberex.myteam.screens.answers_survey

import android.view.View
import com.elberex.core.data.ComponentData
import com.elberex.core.screens.ElberexListView
import com.elberex.core.services.Notifier
import com.elberex.myteam.R

/**
 * A survey's header with the employee's answers below it, one row a question.
 */
class SurveyAnswersView : ElberexListView<SurveyAnswersPresenter, SurveyAnswersAdapter>() {

    override fun createAdapter() = SurveyAnswersAdapter(presenter)

    fun clearView() = adapter.clearItems()

    fun hideEmptyView() = onNotEmpty()

    /**
     * Only makes the recycler visible; hiding the empty view is left to hideEmptyView.
     */
    fun showList() {
        recyclerView.visibility = View.VISIBLE
    }

    fun showHeader(header: ComponentData) = adapter.showHeader(header)

    fun showAnswers(answers: List<ComponentData>) = adapter.showAnswers(answers)

    /**
     * Shows the same connection message as showConnectionError, so an error code looks the same to
     * the user.
     */
    fun showErrorCode() = showConnectionError()

    fun showConnectionError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }
}
