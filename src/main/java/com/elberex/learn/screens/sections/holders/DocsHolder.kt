/*
 * Shows a MaterialItem as a list row. The row has a numbered title, and its icon and button style
 * depend on whether the item is new. The action button's text is chosen by material type. Tapping
 * the action button sends the presenter either a link or a PDF, depending on the type, and does
 * nothing for other types. The menu, details and description views are hidden on every bind, so
 * only the title, icon and action button stay visible.
 */
package com.elberex.learn.screens.sections.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elberex.core.utils.TintUtils
import com.elberex.core.view.ElberexButtonView
import com.elberex.learn.R
import com.elberex.learn.data.beans.MaterialItem
import com.elberex.learn.data.beans.MaterialType
import com.elberex.learn.screens.sections.SectionPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class DocsHolder(
    view: View,
    presenter: SectionPresenter
) : ScreenViewHolder<Any, SectionPresenter>(view, presenter){

    val title : TextView = itemView.findViewById(R.id.item_title)
    val description : TextView = itemView.findViewById(R.id.item_description)
    val materialBtn : TextView = itemView.findViewById(R.id.item_menu)
    val detailsBtn : TextView = itemView.findViewById(R.id.btn_details)
    val actionBtn : ElberexButtonView = itemView.findViewById(R.id.btn_action)
    val stateIcon : ImageView = itemView.findViewById(R.id.item_icon)

    init {
        // The listener reads the bound item at click time. Only TYPE_LINK and TYPE_PDF lead to a
        // presenter call.
        itemView.findViewById<ElberexButtonView>(R.id.btn_action).setOnClickListener {
            val actualData = actualData as MaterialItem
            if (actualData.type == MaterialType.TYPE_LINK) {
                // A link opens only when both url and its value are non-null. Otherwise the tap is
                // ignored.
                actualData.url?.let {
                    it.value?.let { value -> presenter.onLinkClick(value) }
                }
            }
            if (actualData.type == MaterialType.TYPE_PDF) {
                presenter.onPdfWatchClick(actualData.filePdf)
            }

        }
    }


    override fun refreshState(actualData: Any) {
        actualData as MaterialItem


        //hide buttons
        materialBtn.visibility = View.GONE
        detailsBtn.visibility = View.GONE
        description.visibility = View.GONE

        // Items that are not new get the passed icon tinted with the secondary color and an
        // outline button. New items get a filled button and keep whatever icon the view already
        // had.
        if (!actualData.isNew) {
            stateIcon.setImageDrawable(TintUtils.setDrawableTint(stateIcon.context, R.drawable.material_passed, R.color.secondary))
            actionBtn.setStyle(ElberexButtonView.Style.Outline)
        } else {
            actionBtn.setStyle(ElberexButtonView.Style.Filled)
        }
        // The title is prefixed with the order, so order 3 and title "Intro" give "3. Intro".
        title.text = "${actualData.order}. ${actualData.title}"

        // PDFs get read or read-again text from resources depending on isNew. Every other type,
        // links included, uses customLinkName as the label.
        if (actualData.type == MaterialType.TYPE_PDF) {
            if (!actualData.isNew) actionBtn.setText(R.string.learn_course_read_again_button)
            else actionBtn.setText(R.string.learn_course_read_button)
        } else {
            actionBtn.text = actualData.customLinkName
        }
    }

}
