package com.elberex.core.screens.profile.progress.discover.adapter

import android.view.View
import com.elberex.core.screens.profile.BaseProfileMainPresenter

/**
 * A tap on a card's likes toggles the like of the card's discover through the presenter, which
 * redraws the card when done.
 */
class LikesClickListener(
        private val holder: DashboardDiscoverHolder,
        private val presenter: BaseProfileMainPresenter<*, *, *, *, *>
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Sends the discover the holder shows at tap time. The callback rebinds this holder with
        // the discover it is given back.
        presenter.onWidgetClick("discover", holder.actualData.id, DiscoverPair(holder.actualData) { holder.refreshState(it) })
    }
}
