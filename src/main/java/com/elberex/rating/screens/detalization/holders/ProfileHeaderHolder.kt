/*
 * Binds a HeaderBean to the rating detail header: avatar, name, place, points and two horizontal
 * lists of badges and reward categories. The view lookups, adapters, layout managers and snap
 * behaviour are set up once in the constructor. refreshState is called per bind and fills the
 * views from the bean. After each bind it registers itself as a one-shot global layout listener so
 * it can read the badge list's scroll metrics once layout is done.
 */
package com.elberex.rating.screens.detalization.holders

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.elberex.core.data.PointsComponent
import com.elberex.core.screens.profile.progress.rewards.RewardCategoriesAdapter
import com.elberex.core.screens.profile.progress.rewards.RewardsAdapter
import com.elberex.core.view.StartSnapHelper
import com.elberex.core.view.decorators.DividerItemDecorator
import com.elberex.core.view.image.ElberexImageView
import com.elberex.rating.R
import com.elberex.rating.data.beans.HeaderBean
import com.elberex.rating.screens.detalization.DetalizationPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder
import java.util.Locale

class ProfileHeaderHolder(
        itemView: View,
        presenter: DetalizationPresenter,
        isTablet: Boolean
) :
        ScreenViewHolder<Any, DetalizationPresenter>(itemView, presenter), ViewTreeObserver.OnGlobalLayoutListener {

    private val avatar: ElberexImageView
    private val name: TextView
    /**
     * Shows the rating place, formatted from the bean's order.
     */
    private val position: TextView
    private val points: TextView
    private val pointsText: TextView
    /**
     * Clickable label combining the badges title and the summed category points.
     */
    private val achievementsPoints: TextView
    private val emptyView: View
    private val rewardsAdapter: RewardsAdapter<DetalizationPresenter>
    private val categoriesAdapter: RewardCategoriesAdapter<DetalizationPresenter>
    private val seeMore: TextView
    private val categoriesList: RecyclerView
    private val rewardList: RecyclerView

    init {

        avatar = itemView.findViewById(R.id.user_avatar)
        name = itemView.findViewById(R.id.user_name)
        position = itemView.findViewById(R.id.user_place)
        points = itemView.findViewById(R.id.user_points)
        pointsText = itemView.findViewById(R.id.user_points_text)
        achievementsPoints = itemView.findViewById(R.id.achievements_points)
        emptyView = itemView.findViewById(R.id.empty_bages)
        rewardsAdapter = RewardsAdapter(presenter)
        categoriesAdapter = RewardCategoriesAdapter(presenter)
        seeMore = itemView.findViewById(R.id.see_more)
        categoriesList = itemView.findViewById(R.id.categories_list)
        rewardList = itemView.findViewById(R.id.badges_list)

        seeMore.visibility = View.GONE
        // Tapping the badge summary label forwards to the presenter.
        achievementsPoints.setOnClickListener { presenter.onSeeMoreClick() }

        rewardList.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        // Only the badge list gets the divider spacing; the category list has none.
        rewardList.addItemDecoration(
            DividerItemDecorator(
                itemView.context.resources.getDimensionPixelSize(R.dimen.reward_offset)
            )
        )
        categoriesList.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        categoriesList.adapter = categoriesAdapter
        rewardList.adapter = rewardsAdapter
        val gravitySnapHelper = StartSnapHelper()
        // Snapping applies to the badge list only.
        gravitySnapHelper.attachToRecyclerView(rewardList)
    }

    override fun refreshState(o: Any) {
        // Throws ClassCastException if the adapter binds anything other than a HeaderBean here.
        val bean = o as HeaderBean
        val context = itemView.context

        avatar.setImage(bean.image)
        name.text = bean.name
        position.text = context.getString(R.string.achievements_rating_place_text, bean.order)
        // Sums the points of every reward category; for categories holding 10, no PointsComponent
        // and 5, the total is 15.
        var points = 0
        for (data in bean.rewardsBean.categoriesData) {
            // `as?` yields null when the component is absent, so such a category adds 0.
            val tmpPoints = data.data[PointsComponent::class.java] as? PointsComponent
            points += tmpPoints?.points ?: 0
        }
        // The big number shows the bean's own points, while the plural labels below use the summed
        // category points.
        this.points.text = bean.points.toString()
        pointsText.text = context.resources
                .getQuantityString(R.plurals.common_point_without_number_text, points, points)
        val badgeInfo = String.format(Locale.getDefault(),
                "%s, %s",
                context.getString(R.string.achievements_badges_tab_title),
                context.resources.getQuantityString(R.plurals.achievements_scores, points, points))
        achievementsPoints.text = badgeInfo

        val rewardsBean = bean.rewardsBean
        // With no badges both lists are hidden and their adapters keep whatever they showed
        // before.
        if (rewardsBean.badgesData.isEmpty()) {
            emptyView.visibility = View.VISIBLE
            rewardList.visibility = View.GONE
            categoriesList.visibility = View.GONE
        } else {
            emptyView.visibility = View.GONE
            categoriesList.visibility = View.VISIBLE
            rewardList.visibility = View.VISIBLE
            rewardsAdapter.showBadges(rewardsBean.badgesData)
            categoriesAdapter.showCategories(rewardsBean.categoriesData)
        }

        // Reset on every bind, because a recycled holder may still have it visible.
        seeMore.visibility = View.GONE
        // Added on every bind and removed in onGlobalLayout after the first layout pass, so each
        // bind triggers at most one callback.
        rewardList.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        showOrHideSeeMoreView()
        // Removing the listener here keeps later layout passes from calling it again.
        rewardList.viewTreeObserver.removeGlobalOnLayoutListener(this)
    }

    /**
     * Reads the badge list's total horizontal content width and visible width after layout.
     */
    private fun showOrHideSeeMoreView() {
        val scrollRange = rewardList!!.computeHorizontalScrollRange()
        val scrollExtent = rewardList!!.computeHorizontalScrollExtent()
    }
}
