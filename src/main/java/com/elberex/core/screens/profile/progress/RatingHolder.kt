/*
 * Fills the rating row from RatingData: the user name, an avatar wrapped in Image, the place
 * inserted into a format string, the point count as a number, and a point label whose plural form
 * depends on that count.
 */
package com.elberex.core.screens.profile.progress

import android.view.View
import android.widget.TextView

import com.elberex.core.R
import com.elberex.core.data.api.Image
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.string
import com.elberex.core.quantityString
import com.elberex.core.view.image.ElberexImageView
import com.elberex.core.view.results_widget.RatingData
import com.elberex.core.view.results_widget.Widget
import com.elberex.screens.android.screen.list.ScreenViewHolder

class RatingHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>)
    : ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {

    /**
     * The views are looked up once, when the holder is built, and reused on every bind.
     */
    private val name = itemView.findViewById<TextView>(R.id.user_name)
    private val avatar = itemView.findViewById<ElberexImageView>(R.id.user_avatar)
    private val place = itemView.findViewById<TextView>(R.id.user_place)
    private val points = itemView.findViewById<TextView>(R.id.user_points)
    private val pointsText = itemView.findViewById<TextView>(R.id.user_points_text)

    override fun refreshState(actualData: Widget) {
        (actualData.data as RatingData).apply {
            // The this@RatingHolder prefix is needed because, inside apply, name, avatar, place
            // and points resolve to RatingData's properties. pointsText has no such clash.
            this@RatingHolder.name.text = this.name
            this@RatingHolder.avatar.setImage(Image(this.avatar))
            this@RatingHolder.place.text = string(R.string.dashboard_rating_place_text, this.place)
            this@RatingHolder.points.text = this.points.toString()
            // points serves both as the quantity that picks the plural form and as the format
            // argument. For example, 1 and 5 select different forms in English.
            pointsText.text = quantityString(R.plurals.common_point_without_number_text, this.points, this.points)
        }
    }

}
