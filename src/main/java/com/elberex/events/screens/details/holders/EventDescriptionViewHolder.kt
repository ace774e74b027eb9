/*
 * Shows an event's HTML description. For a DescriptionItem, it turns the item's HTML string into
 * styled text and hands that text, with the row's description TextView, to a DeepLinkHandler.
 */
package com.elberex.events.screens.details.holders

import android.text.Html
import android.view.View
import android.widget.TextView
import com.elberex.core.app.BaseApp
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.events.R
import com.elberex.events.screens.details.DescriptionItem
import com.elberex.events.screens.details.EventDetailsPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

internal class EventDescriptionViewHolder(
    view: View,
    presenter: EventDetailsPresenter
) : ScreenViewHolder<Any, EventDetailsPresenter>(view, presenter) {

    /**
     * Looked up once, when the holder is built, so the application assembly must be ready before
     * any holder is created.
     */
    private val deepLinkHandler = BaseApp.getApplication().assembly.getInstance(DeepLinkHandler::class.java)

    override fun refreshState(actualData: Any?) {
        // Any other data leaves the view unchanged.
        when (actualData) {
            is DescriptionItem -> deepLinkHandler.handle(itemView.findViewById<TextView>(R.id.description), Html.fromHtml(actualData.description))
        }
    }
}
