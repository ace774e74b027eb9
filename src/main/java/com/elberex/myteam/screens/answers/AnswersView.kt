/*
 * Displays a list of answers under a scrollable two-part header, with a floating action button and
 * an empty-state layout. Row clicks and the FAB go to AnswersPresenter, which the adapter also
 * receives. The left header part shows pass or fail text and colour taken from
 * presenter.isSuccess, and the right part shows a pluralised attempt label.
 */
package com.elberex.myteam.screens.answers

import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.RecyclerView
import android.view.View
import com.elberex.core.services.Notifier
import com.elberex.core.string
import com.elberex.core.view.decorators.ElberexGroupShadowDecorator
import com.elberex.myteam.R
import com.elberex.myteam.data.HeaderData
import com.elberex.myteam.data.beans.AnswerStatus
import com.elberex.myteam.data.beans.Question
import com.elberex.myteam.screens.answers.adapter.AnswersAdapter
import com.elberex.myteam.screens.scrollable_header.ScrollableHeaderView
import com.elberex.myteam.widgets.PartDescription

class AnswersView : ScrollableHeaderView<Any, AnswersAdapter, AnswersPresenter, AnswerStatus, Question>() {

    override fun getLayoutId(): Int =
        R.layout.screen_answers

    override fun getMinCount(): Int = 1

    override fun getEmptyViewLayoutId(): Int =
        R.layout.screen_select_material

    override fun useFixedSize(): Boolean = true

    /**
     * When isSuccess is true, the passed text and R.color.correct are used. A false value falls
     * back through the elvis branches to the failed text and R.color.wrong.
     */
    override fun leftPartDescription(data: HeaderData): PartDescription =
        PartDescription(
            text = data.left,
            bottomText = presenter.isSuccess
                .takeIf { it }
                ?.let { context.string(R.string.myteam_passed_course_status_text) }
                ?: context.string(R.string.myteam_failed_course_status_text),
            color = presenter.isSuccess.takeIf { it }?.let { R.color.correct } ?: R.color.wrong
        )

    override fun rightPartDescription(data: HeaderData): PartDescription =
        PartDescription(
            text = data.right,
            bottomText =
            context.resources.getQuantityString(R.plurals.common_attempt_number_without_fraction_text, data.rightPlurals)
        )


    override fun bindView(view: View) {
        super.bindView(view)
        // Item animations are switched off for this list.
        recyclerView.itemAnimator = null
        // Shadows are grouped around rows whose view type is 1, as the adapter reports it for each
        // position.
        recyclerView.addItemDecoration(
            ElberexGroupShadowDecorator(context, { _: RecyclerView, position: Int -> adapter.getItemViewType(position) == 1 })
        )
        view.findViewById<FloatingActionButton>(R.id.actions).setOnClickListener { presenter.onFabClick() }
    }

    fun showErrorToast() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    fun showFab() {
        root.findViewById<FloatingActionButton>(R.id.actions).show()
    }

    fun hideFab() {
        root.findViewById<FloatingActionButton>(R.id.actions).hide()
    }


    override fun createAdapter(): AnswersAdapter {
        return AnswersAdapter(presenter)
    }
}
