/*
 * Shows a competency test's details on the shared test-details layout and forwards taps on its
 * start button to the presenter. The presenter fills the screen through the setters and the
 * show/hide methods. Each of them looks up its widget in root on every call rather than keeping a
 * reference. The description is parsed as HTML and passed, together with its TextView, to the
 * DeepLinkHandler taken from the application's assembly.
 */
package com.elberex.attestation.screens.competencies.competenies_details

import android.text.Html
import android.view.View
import android.widget.TextView
import com.elberex.attestation.R
import com.elberex.core.app.BaseApp
import com.elberex.core.screens.details.BaseDetailsView
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.core.view.ElberexButton

class CompetenciesDetailsView : BaseDetailsView<CompetenciesDetailsPresenter>() {

    /**
     * Resolved once, when the view is constructed, from the application-wide assembly.
     */
    private val deepLinkHandler: DeepLinkHandler = BaseApp.getApplication().assembly.getInstance(DeepLinkHandler::class.java)
    override fun bindView(view: View) {
        // The shared layout also carries a level name, a details button and a download button,
        // which this screen does not use.
        view.findViewById<TextView>(R.id.level_name).visibility = View.GONE
        view.findViewById<ElberexButton>(R.id.button_details).visibility = View.GONE
        view.findViewById<ElberexButton>(R.id.download_content).visibility = View.GONE
        view.findViewById<ElberexButton>(R.id.button_start).setOnClickListener {
            presenter.onStartClick()
        }
    }

    override fun getLayoutId() = R.layout.screen_attestation_test_details

    override fun getTitle() = context.getString(R.string.tests_competencies_competencies_test_title_text)

    fun setName(name: String) {
        root.findViewById<TextView>(R.id.title).text = name
    }

    fun hideDescription() {
        // INVISIBLE keeps the description's space in the layout, unlike the GONE used for the
        // start button.
        root.findViewById<View>(R.id.description_layout).visibility = View.INVISIBLE
    }

    fun showDescription(description: String) {
        root.findViewById<View>(R.id.description_layout).visibility = View.VISIBLE
        val descView = root.findViewById<TextView>(R.id.description_test)
        deepLinkHandler.handle(descView, Html.fromHtml(description))
    }

    fun setQuestionCount(questionCount: Int) {
        // The count both picks the plural form and fills the format argument, so 1 and 5 can
        // produce differently worded strings.
        root.findViewById<TextView>(R.id.question_count).text = context.resources.getQuantityString(R.plurals.tests_details_question_count, questionCount, questionCount)
    }

    fun setTimeLimit(timeLimit: Int) {
        root.findViewById<TextView>(R.id.time).text = context.resources.getQuantityString(R.plurals.tests_details_time_limit_minutes, timeLimit, timeLimit)
    }

    fun setAttemptsCount(currentTurn: Int, turnsCount: Int) {
        // The plural form follows turnsCount, not currentTurn: for currentTurn 2 and turnsCount 3,
        // the form for 3 is chosen and filled with 2 and 3.
        root.findViewById<TextView>(R.id.turn_count).text = context.resources.getQuantityString(R.plurals.common_attempt_number_fraction_text, turnsCount, currentTurn, turnsCount)
    }

    fun showStartButton() {
        val button = root.findViewById<ElberexButton>(R.id.button_start)
        button.visibility = View.VISIBLE
    }

    fun hideStartButton() {
        val button = root.findViewById<ElberexButton>(R.id.button_start)
        // GONE removes the button from layout, so the views around it can take its space.
        button.visibility = View.GONE
    }
}
