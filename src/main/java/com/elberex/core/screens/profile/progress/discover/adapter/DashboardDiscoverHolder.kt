/*
 * Binds one discover card: its image, name, like count and view count. Both counters are tinted
 * through one selector colour list, and their selected state comes from the liked and viewed
 * flags. Tapping the card reports the bound id to the presenter, while taps on the like counter go
 * to a LikesClickListener that holds this holder.
 */
package com.elberex.core.screens.profile.progress.discover.adapter

import android.content.res.ColorStateList
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.setTint
import com.elberex.core.view.image.ElberexImageView
import com.elberex.core.view.results_widget.Discover
import com.elberex.screens.android.screen.list.ScreenViewHolder

class DashboardDiscoverHolder (
        view: View,
        presenter: BaseProfileMainPresenter<*, *, *, *, *>
) : ScreenViewHolder<Discover, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {

    private var image: ElberexImageView = itemView.findViewById(R.id.image)
    private var name: TextView = itemView.findViewById(R.id.name)
    private var likes: TextView = itemView.findViewById(R.id.like_count)
    private var views: TextView = itemView.findViewById(R.id.watch_count)

    /**
     * This can be null because getColorStateList is nullable. It is built once per holder and
     * reused on every bind for both counters.
     */
    private val colorList: ColorStateList? = ContextCompat.getColorStateList(itemView.context, R.color.selector_secondary_toggle)

    init {
        itemView.setOnClickListener {
            // actualData is read when the click happens, so the id belongs to the item bound at
            // that moment.
            presenter.onWidgetClick("discover", actualData.id, null)
        }

        likes.setOnClickListener(LikesClickListener(this, presenter))
    }

    override fun refreshState(discover: Discover) {
        image.setImage(discover.image)
        name.text = discover.name
        likes.text = discover.likes.toString()
        // Only the value 1 counts as liked; any other number leaves the counter unselected.
        likes.isSelected = discover.liked == 1
        likes.setTint(colorList)
        views.text = discover.views.toString()
        views.isSelected = discover.viewed == 1
        views.setTint(colorList)
    }
}
