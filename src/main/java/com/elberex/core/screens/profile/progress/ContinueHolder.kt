/*
 * Binds a widget carrying ContinueData to the button-style row, showing its image with a stub
 * fallback, the widget name as title and the ContinueData name as description. A tap tells the
 * presenter about a "continue_learning" widget with the bound item's id.
 */
package com.elberex.core.screens.profile.progress

import android.view.View

import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.image.ErrorDesc
import com.elberex.core.view.results_widget.ContinueData
import com.elberex.core.view.results_widget.Widget
import com.elberex.screens.android.screen.list.ScreenViewHolder
import kotlinx.android.synthetic.main.item_widget_button.view.*

class ContinueHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>) : ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {

    init {
        // The lambda reads actualData when tapped, not when the holder is built, so the id comes
        // from whatever data the row holds at that moment.
        itemView.setOnClickListener {
            (actualData.data as ContinueData).apply {
                presenter.onWidgetClick("continue_learning", id, null)
            }
        }
    }

    override fun refreshState(actualData: Widget) {
        (actualData.data as ContinueData).apply {
            // The error description is set before the image is requested, so it is already in
            // place if that load fails.
            itemView.image.errorDesc = ErrorDesc(R.color.stub, R.drawable.ic_material_stub)
            itemView.image.setImage(image)
            itemView.title.text = actualData.name
            itemView.description.text = name
        }

    }
}
