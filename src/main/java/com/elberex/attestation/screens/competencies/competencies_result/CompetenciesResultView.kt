/*
 * Renders the result screen of a competencies test and forwards taps to
 * CompetenciesResultPresenter, which fills the screen through the show, hide and set methods here.
 * bindView builds two lists, best and worst competencies, each with its own adapter. A
 * HideOnEmptyDataObserver on each adapter also gets that list's enclosing layout. It also connects
 * the buttons and titles to presenter callbacks. The root stays invisible after binding until
 * showContent is called, so the presenter can populate fields first. Most methods look up their
 * view through root on every call instead of caching it.
 */
package com.elberex.attestation.screens.competencies.competencies_result

import android.support.v7.app.ActionBar
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.elberex.attestation.R
import com.elberex.attestation.screens.common.competency.CompetencyDetailsAdapter
import com.elberex.attestation.screens.common.competency.CompetencyResultItem
import com.elberex.attestation.views.HideOnEmptyDataObserver
import com.elberex.core.quantityString
import com.elberex.core.string
import com.elberex.core.app.BaseApp
import com.elberex.core.services.Notifier
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.core.view.ElberexButton
import com.elberex.core.view.decorators.StubLineDecorator
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.android.view.ToolbarController

class CompetenciesResultView : AndroidView<CompetenciesResultPresenter>() {

    /**
     * Resolved from the application assembly when the view is constructed, and used only by
     * showDescriptionText.
     */
    private val deepLinkHandler: DeepLinkHandler =
        BaseApp.getApplication().assembly.getInstance(DeepLinkHandler::class.java)

    private val toolbarController: ToolbarController =
        BaseApp.getApplication().assembly.getInstance(ToolbarController::class.java)

    /**
     * Holds the last value passed to setTitle, so getTitle returns null until setTitle runs.
     */
    private var titleString: String? = null
    /**
     * Both adapters are assigned only in bindView, so calling setBestCompetencies or
     * setWorstCompetencies before binding throws UninitializedPropertyAccessException.
     */
    private lateinit var bestAdapter: CompetencyDetailsAdapter
    private lateinit var worstAdapter: CompetencyDetailsAdapter

    override fun getLayoutId(): Int {
        return R.layout.screen_competency_result
    }

    override fun bindView(view: View) {
        view.findViewById<RecyclerView>(R.id.best_list).apply {
            addItemDecoration(StubLineDecorator(context))
            // The lambda routes to the same presenter handler as tapping best_title.
            bestAdapter = CompetencyDetailsAdapter(
                presenter,
                { presenter.onSeeBestCompetenciesClick() }
            )
            isNestedScrollingEnabled = false
            setAdapter(bestAdapter)
            // The adapter read here is the bestAdapter just set, and best_layout is handed to the
            // observer together with it.
            adapter?.registerAdapterDataObserver(
                HideOnEmptyDataObserver(
                    bestAdapter,
                    view.findViewById<LinearLayout>(R.id.best_layout)
                )
            )
        }
        view.findViewById<RecyclerView>(R.id.worst_list).apply {
            addItemDecoration(StubLineDecorator(context))
            // Mirrors the best list, with the lambda and the title tap both going to
            // onSeeWorstCompetenciesClick.
            worstAdapter = CompetencyDetailsAdapter(
                presenter,
                { presenter.onSeeWorstCompetenciesClick() }
            )
            isNestedScrollingEnabled = false
            setAdapter(worstAdapter)
            adapter?.registerAdapterDataObserver(
                HideOnEmptyDataObserver(
                    worstAdapter,
                    view.findViewById<LinearLayout>(R.id.worst_layout)
                )
            )
        }
        view.findViewById<ElberexButton>(R.id.button_again).setOnClickListener { presenter.onAgainClick() }
        view.findViewById<ElberexButton>(R.id.button_details).setOnClickListener {
            presenter.onDetailAnswersClick()
        }
        view.findViewById<ImageView>(R.id.refresh).setOnClickListener { presenter.onRefreshStatisticClick() }
        view.findViewById<TextView>(R.id.best_title).setOnClickListener {
            presenter.onSeeBestCompetenciesClick()
        }
        view.findViewById<TextView>(R.id.worst_title).setOnClickListener {
            presenter.onSeeWorstCompetenciesClick()
        }
        view.findViewById<TextView>(R.id.button_see_all).setOnClickListener {
            presenter.onSeeAllCompetenciesClick()
        }
        // INVISIBLE keeps the layout measured but hidden until showContent makes it VISIBLE.
        view.visibility = View.INVISIBLE
    }

    override fun showed() {
        super.showed()
        // Runs on every show, so the back icon is set to a close icon each time the screen
        // appears.
        toolbarController.setBackIconToClose()
    }

    override fun setActionBar(actionBar: ActionBar?) {
        super.setActionBar(actionBar)
        toolbarController.setActionBar(actionBar)
    }

    /**
     * quantityString picks the plural form by attempts and also substitutes it as the format
     * argument, so 1 and 5 can yield different wordings.
     */
    fun setAttempts(attempts: Int) {
        root.findViewById<TextView>(R.id.attempts).text = context.quantityString(
            R.plurals.common_d_attempts_left_text,
            attempts,
            attempts
        )
    }

    fun setBestCompetencies(best: List<CompetencyResultItem>) {
        bestAdapter.setItems(best)
    }

    fun setWorstCompetencies(worst: List<CompetencyResultItem>) {
        worstAdapter.setItems(worst)
    }

    fun hideAgain() {
        root.findViewById<ElberexButton>(R.id.button_again).visibility = View.GONE
    }

    fun showAgain() {
        root.findViewById<ElberexButton>(R.id.button_again).visibility = View.VISIBLE
    }

    fun hideDetails() {
        root.findViewById<ElberexButton>(R.id.button_details).visibility = View.GONE
    }

    fun showDetails() {
        root.findViewById<ElberexButton>(R.id.button_details).visibility = View.VISIBLE
    }

    fun hideDescriptionText() {
        root.findViewById<TextView>(R.id.description).visibility = View.GONE
    }

    fun showDescriptionText(text: String) {
        root.findViewById<TextView>(R.id.description).apply {
            // The parsed Spanned is not assigned to text here; the TextView and the Spanned are
            // both passed to deepLinkHandler.handle.
            val spanned = Html.fromHtml(text)
            deepLinkHandler.handle(this, spanned)
            visibility = View.VISIBLE
        }
    }

    /**
     * Unlike setPointResult, this also makes competency_list visible, so percentage results show
     * the competency sections while point results leave their visibility unchanged.
     */
    fun setPercentResult(percent: Int) {
        root.findViewById<TextView>(R.id.result).apply {
            text = this@CompetenciesResultView.context.string(R.string.tests_your_result_n_text, percent)
            visibility = View.VISIBLE
        }
        root.findViewById<LinearLayout>(R.id.competency_list).apply {
            visibility = View.VISIBLE
        }
    }

    fun setPointResult(scores: Int) {
        root.findViewById<TextView>(R.id.result).apply {
            text = this@CompetenciesResultView.context.quantityString(
                R.plurals.common_point_number_text,
                scores,
                scores
            )
            visibility = View.VISIBLE
        }
    }

    /**
     * Hides both the result line and competency_list, undoing setPercentResult.
     */
    fun hidePassedText() {
        root.findViewById<TextView>(R.id.result).apply {
            visibility = View.GONE
        }
        root.findViewById<LinearLayout>(R.id.competency_list).apply {
            visibility = View.GONE
        }

    }

    fun showSendStatistic() {
        root.findViewById<RelativeLayout>(R.id.refresh_layout).visibility = View.VISIBLE
    }

    fun hideSendStatistic() {
        root.findViewById<RelativeLayout>(R.id.refresh_layout).visibility = View.GONE
    }

    fun setUserInfo(id: Int, time: String) {
        // For id 42 and time "10:15" the text becomes "#42  10:15", with two spaces between the
        // parts.
        root.findViewById<TextView>(R.id.user_info).text = "#%d  %s".format(id, time)
    }

    fun showContent() {
        root.visibility = View.VISIBLE
    }

    override fun getTitle(): String? {
        return titleString
    }

    override fun setTitle(title: String?) {
        // The title is stored before delegating to the base class.
        titleString = title
        super.setTitle(title)
    }

    fun showNoAttempts() {
        // Overwrites whatever plural text setAttempts put in the same view.
        root.findViewById<TextView>(R.id.attempts).text =
            context.string(R.string.common_no_attempts_left_text)
    }

    fun showSeeAll() {
        root.findViewById<TextView>(R.id.button_see_all).visibility = View.VISIBLE
    }

    fun hideSeeAll() {
        root.findViewById<TextView>(R.id.button_see_all).visibility = View.GONE
    }

    fun showNoNetworkToast() {
        // Shows the connection error message with long duration, passing root to Notifier.notify.
        Notifier.notify(
            root,
            R.string.common_internet_connect_error_alert_text,
            Notifier.Length.LONG
        )
    }


}
