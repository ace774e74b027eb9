/*
 * Binds one team member in the my-team widget list, showing the user's name and avatar and
 * reporting taps on the whole item to the presenter with that user's id.
 */
package com.elberex.core.screens.profile.progress.my_team

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.elberex.core.R
import com.elberex.core.data.api.Image
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.image.ElberexImageView
import com.elberex.core.view.image.ErrorDesc
import com.elberex.core.view.results_widget.User
import com.elberex.screens.android.screen.list.ScreenViewHolder

class MyTeamItemHolder(
        view: View,
        presenter: BaseProfileMainPresenter<*, *, *, *, *>) : ScreenViewHolder<User, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {

    private val imageView = itemView.findViewById<ElberexImageView>(R.id.user_image)
    private val userName = itemView.findViewById<TextView>(R.id.user_name)

    init {
        itemView.findViewById<RelativeLayout>(R.id.my_team_widget_item).apply {
            setOnClickListener {
                // The id is taken from actualData at tap time, so it follows whichever user is
                // bound then.
                presenter.onWidgetClick("team", actualData.id)
            }
        }
    }

    override fun refreshState(actualData: User) {
        // An id of -1 skips every update, leaving the name and avatar views as they were.
        if (actualData.id != -1) {
            userName.text = actualData.name
            // The error description is set before setImage so it already applies to this image
            // request.
            imageView.setErrorDesc(ErrorDesc(R.color.stub, R.drawable.ic_avatar_without_circle))
            imageView.setImage(Image(actualData.image))
        }
    }
}
