/*
 * Holds one reward cell and sends its clicks to a presenter that must be both a ListPresenter and
 * an OnRewardClickListener, as the type bound on P requires. The child views are looked up once,
 * when the holder is created.
 */
package com.elberex.core.screens.rewards_cmn

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.ItemComponent
import com.elberex.core.data.Reward
import com.elberex.core.data.api.Image
import com.elberex.core.services.time.TimeHandler
import com.elberex.core.view.BadgeView
import com.elberex.core.view.image.ElberexImageView
import com.elberex.screens.android.screen.list.ListPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class RewardsViewHolder<P>(itemView: View, presenter: P,
                           private val timeHandler: TimeHandler,
                           private val showComment: Boolean,
                           private val showScores: Boolean,
                           private val showDate: Boolean) : ScreenViewHolder<ComponentData, P>(itemView, presenter)
        where P : ListPresenter<*, *, *, *>, P : OnRewardClickListener {

    private val image = Image()
    private val lockedReward = itemView.findViewById<ImageView>(R.id.locked_reward)
    private val icon = itemView.findViewById<ElberexImageView>(R.id.icon)
    private val label = itemView.findViewById<TextView>(R.id.text)
    private val universalText = itemView.findViewById<TextView>(R.id.universal_text)
    private val isNew = itemView.findViewById<BadgeView>(R.id.badge)
    private val comment = itemView.findViewById<View>(R.id.comment)

    override fun refreshState(item: ComponentData) {

    }

    init {
        itemView.setOnClickListener {
            // The Reward comes from the ItemComponent stored in the row's data map under its
            // class, and is passed along with the adapter position. The final cast is not a safe
            // cast, so a row without an ItemComponent holding a Reward makes the click throw.
            this.presenter.onRewardItemClick(adapterPosition, (actualData.data[ItemComponent::class.java] as? ItemComponent)?.value as Reward)
        }
    }
}
