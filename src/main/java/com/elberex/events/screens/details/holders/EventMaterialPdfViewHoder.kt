/*
 * Shows one PDF material as a clickable row. refreshState writes the file's title. The click
 * listener, set once in init, sends that same file to the presenter's onPdfClick.
 */
package com.elberex.events.screens.details.holders

import android.view.View
import android.widget.TextView
import com.elberex.core.string
import com.elberex.events.R
import com.elberex.events.screens.details.EventDetailsPresenter
import com.elberex.events.screens.details.MaterialPdfItem
import com.elberex.screens.android.screen.list.ScreenViewHolder

internal class EventMaterialPdfViewHoder(
    view: View,
    presenter: EventDetailsPresenter
) : ScreenViewHolder<Any, EventDetailsPresenter>(view, presenter) {

    init {
        // Reads actualData when the click happens, so it uses the latest bound item. Clicks before
        // a MaterialPdfItem is bound do nothing.
        itemView.setOnClickListener {
            (actualData as? MaterialPdfItem)?.let { item -> presenter.onPdfClick(item.file) }
        }
    }

    override fun refreshState(actualData: Any) = when (actualData) {
        is MaterialPdfItem -> {
            // A null file name falls back to the generic PDF title string.
            itemView.findViewById<TextView>(R.id.title).text = actualData.file.name ?: string(R.string.common_pdf_title)
        }
        else -> Unit
    }
}
