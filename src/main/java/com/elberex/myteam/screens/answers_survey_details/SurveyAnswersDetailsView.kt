/*
 * Shows a pager of survey questions with a page-indicator strip, left/right arrows, a full-screen
 * image overlay and an error state, and forwards user actions to SurveyAnswersDetailsPresenter.
 * bindView wires the clicks and adapters once. showed and hided add and remove this view as the
 * pager's page listener. The presenter then drives display through showQuestions, scrollTo, the
 * arrow toggles, selectIndicators, showImage and showErrorByCode. Page changes return to the
 * presenter through onPageSelected, which closes the loop between swipes, arrows and indicators.
 */
package com.elberex.myteam.screens.answers_survey_details

import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.elberex.core.data.ComponentData
import com.elberex.core.data.api.Image
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.services.Notifier
import com.elberex.core.view.image.ImageHelper
import com.elberex.myteam.R
import com.elberex.screens.android.screen.base.AndroidView
import com.github.chrisbanes.photoview.PhotoView

import javax.inject.Inject

class SurveyAnswersDetailsView @Inject constructor(
    @param:IsTablet private val isTablet: Boolean, private val imageHelper: ImageHelper
) : AndroidView<SurveyAnswersDetailsPresenter>(), ViewPager.OnPageChangeListener {

    /**
     * Bounds on the column count the pager adapter receives from the lambda built in bindView.
     */
    companion object {
        private const val COLUMN_MIN = 2
        private const val COLUMN_MAX = 5
    }

    private val indicatorAdapter = IndicatorAdapter()
    /**
     * Assigned in bindView, so showQuestions must not run before bindView.
     */
    private lateinit var adapter: QuestionPagerAdapter

    override fun getLayoutId(): Int {
        return R.layout.screen_survey_answers_details
    }

    override fun bindView(view: View) {
        view.findViewById<ImageView>(R.id.close).setOnClickListener { presenter.onBackPressed() }
        view.findViewById<ImageView>(R.id.close_image).setOnClickListener { presenter.onCloseImageClick() }

        if (isTablet) {
            view.findViewById<ImageView>(R.id.close).setImageResource(R.drawable.ic_back)
        } else view.findViewById<ImageView>(R.id.close).setImageResource(R.drawable.ic_close)

        val pager = view.findViewById<ViewPager>(R.id.pager)
        // Number of square columns that fit into the pager's inner width
        adapter = QuestionPagerAdapter(presenter) {
            (((pager.measuredWidth - pager.paddingLeft - pager.paddingRight)
                    / pager.context.resources.getDimension(com.elberex.certification.R.dimen.certification_square_size)).toInt())
                .coerceAtLeast(COLUMN_MIN)
                .coerceAtMost(COLUMN_MAX)
        }
        pager.adapter = adapter

        view.findViewById<RecyclerView>(R.id.indicators).adapter = indicatorAdapter
        view.findViewById<RecyclerView>(R.id.indicators).layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        view.findViewById<ImageView>(R.id.scroll_left).setOnClickListener { presenter.onLeftClick() }
        view.findViewById<ImageView>(R.id.scroll_right).setOnClickListener { presenter.onRightClick() }

    }

    override fun showed() {
        super.showed()
        // Registration is paired with removal in hided, so swipes reach the presenter only while
        // the screen is shown.
        root.findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(this)
    }

    override fun hided() {
        super.hided()
        root.findViewById<ViewPager>(R.id.pager).removeOnPageChangeListener(this)
    }

    fun showQuestions(questions: List<List<ComponentData>>, selected: Int) {
        // The indicators are rebuilt to match the page count before the pager adapter gets the new
        // questions.
        indicatorAdapter.create(questions.size)
        adapter.showQuestion(questions)
        // Jumps without animation, so the initial page appears directly.
        root.findViewById<ViewPager>(R.id.pager).setCurrentItem(selected, false)
        // A single question shows no indicator strip; this method only ever makes the strip
        // visible and never hides it again.
        if (questions.size > 1) root.findViewById<RecyclerView>(R.id.indicators).visibility = View.VISIBLE
        // Notifies the presenter directly, in case setCurrentItem leaves the item unchanged or the
        // page listener is not yet registered and no page-change callback fires.
        presenter.onPageSelected(selected)
    }

    /**
     * Animated jump used for arrow navigation; the resulting page change comes back through
     * onPageSelected.
     */
    fun scrollTo(position: Int) {
        root.findViewById<ViewPager>(R.id.pager).setCurrentItem(position, true)
    }

    fun hideLeftArrow() {
        root.findViewById<ImageView>(R.id.scroll_left).visibility = View.GONE
    }

    fun showLeftArrow() {
        root.findViewById<ImageView>(R.id.scroll_left).visibility = View.VISIBLE
    }

    fun hideRightArrow() {
        root.findViewById<ImageView>(R.id.scroll_right).visibility = View.GONE
    }

    fun showRightArrow() {
        root.findViewById<ImageView>(R.id.scroll_right).visibility = View.VISIBLE
    }

    /**
     * Scrolls the strip as well, so the selected dot stays on screen when there are more
     * indicators than fit.
     */
    fun selectIndicators(position: Int) {
        indicatorAdapter.select(position)
        root.findViewById<RecyclerView>(R.id.indicators).scrollToPosition(position)
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    /**
     * Swipes and animated scrolls both end here, letting the presenter update the arrows and
     * indicators.
     */
    override fun onPageSelected(position: Int) {
        presenter.onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {}

    fun showImage(image: Image) {
        // Loads the original-size image into the zoomable photo view before the overlay fades in.
        val imageOptions = com.elberex.core.view.image.ImageOptions(Image.Size.ORIGIN)
        imageHelper.displayImage(root.findViewById<PhotoView>(R.id.photo), image, imageOptions, null)
        fadeIn(root.findViewById<FrameLayout>(R.id.image_view_layout))
    }

    fun hideImageLayout() {
        root.findViewById<FrameLayout>(R.id.image_view_layout).visibility = View.GONE
    }

    /**
     * Code 5410 fades in the empty view instead of a message; every other code shows a long notice
     * with the connection error text.
     */
    fun showErrorByCode(errorCode: Int) {
        when (errorCode) {
            5410 -> {
                fadeIn(root.findViewById<LinearLayout>(R.id.empty_view))
            }
            else -> { Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG) }
        }
    }
}
