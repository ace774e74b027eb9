/*
 * Binds a month-focus discover card showing an image, a name, and like and view counters whose
 * selected state drives their tint. Both the like counter and the look-material button report to
 * the presenter under "month_focus". Each sends a FocusDiscoverPair that carries the current
 * actualData and a callback that re-runs refreshState with the MonthFocus it is given, so the
 * presenter can push an updated item back into this holder.
 */
package com.elberex.core.screens.profile.progress.month_focus.adapter

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.setTint
import com.elberex.core.view.ElberexButton
import com.elberex.core.view.image.ElberexImageView
import com.elberex.core.view.results_widget.MonthFocus
import com.elberex.screens.android.module.AndroidModuleDescription

class MonthFocusDiscover(description: AndroidModuleDescription?, view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>) : FocusHolder(description, view, presenter) {

    private val name = itemView.findViewById<TextView>(R.id.name)
    private val likeCount = itemView.findViewById<TextView>(R.id.like_count)
    private val watchCount = itemView.findViewById<TextView>(R.id.watch_count)
    private val image = itemView.findViewById<ElberexImageView>(R.id.image)
    /**
     * The toggle color list is loaded once per holder and reapplied after each change to
     * isSelected, so the tint follows the selected state.
     */
    private val colorList = ContextCompat.getColorStateList(itemView.context, R.color.selector_secondary_toggle)

    init {
        // The like click passes -1 as the id while the look-material button passes null; the two
        // clicks differ only in this argument.
        likeCount.setOnClickListener { presenter.onWidgetClick("month_focus", -1, FocusDiscoverPair("discover", actualData) { refreshState(it) }) }
        itemView.findViewById<ElberexButton>(R.id.look_material).setOnClickListener { presenter.onWidgetClick("month_focus", null, FocusDiscoverPair("discover", actualData) { refreshState(it) }) }
    }

    override fun refreshState(item: MonthFocus) {
        image.setImage(item.image)
        name.text = item.name
        likeCount.text = item.likes.toString()
        watchCount.text = item.views.toString()
        likeCount.text = item.likes.toString()
        // liked and viewed are integer flags, and only the value 1 counts as selected, so 0 or any
        // other number shows the unselected tint.
        likeCount.isSelected = item.liked == 1
        likeCount.setTint(colorList)
        watchCount.text = item.views.toString()
        watchCount.isSelected = item.viewed == 1
        watchCount.setTint(colorList)
    }
}
