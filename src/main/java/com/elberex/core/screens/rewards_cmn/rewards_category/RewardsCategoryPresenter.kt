/*
 * Turns the rewards in the screen arguments into list items, runs on every show and refresh, and
 * hands the result to the view. Each reward becomes one ComponentData holding its image, score,
 * name, markers and the Reward itself. For non-boss users, a header with the total of awarded
 * scores comes first. Clicking an item reads the stored Reward back, clears its new flag once, and
 * opens the details screen.
 */
package com.elberex.core.screens.rewards_cmn.rewards_category

import com.elberex.core.R
import com.elberex.core.data.CategoryComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.HasCommentComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.IsGroupComponent
import com.elberex.core.data.IsLockComponent
import com.elberex.core.data.IsNewComponent
import com.elberex.core.data.ItemComponent
import com.elberex.core.data.Reward
import com.elberex.core.data.TitleDescriptionComponent
import com.elberex.core.data.api.Image
import com.elberex.core.providers.ColorProvider
import com.elberex.core.providers.ErrorDescProvider
import com.elberex.core.providers.StringProvider
import com.elberex.core.screens.BaseRouter
import com.elberex.screens.android.screen.list.ListPresenter

import javax.inject.Inject

class RewardsCategoryPresenter @Inject constructor(
    val errorDescProvider: ErrorDescProvider,
    val stringProvider: StringProvider,
    val colorProvider: ColorProvider
) : ListPresenter<BaseRouter, RewardsCategoryAndroidView, RewardsCategoryInteractor, RewardsCategoryScreenArguments>(), OnComponentClickListener{
    override fun showed() {
        super.showed()
        onRefresh()
    }

    override fun onRefresh() {
        // Builds items only when rewards is non-null and non-empty. Null rewards leave the view
        // untouched.
        if(arguments?.rewards != null && arguments?.rewards?.isNullOrEmpty()?.not() == true) {
            val items = arguments!!.rewards.map { reward ->
                ComponentData().apply {
                    // When details is 1 or 2, the comment, new and lock markers are all left off.
                    if (!reward.comment.isNullOrEmpty() && arguments?.details != 1 && arguments?.details != 2) {
                        plusAssign(HasCommentComponent)
                    }
                    if (reward.isNew && arguments?.details != 1 && arguments?.details != 2) {
                        plusAssign(IsNewComponent)
                    }
                    // Every item gets an image, paired with errorDescProvider.materialStub.
                    plusAssign(ImageComponent(Image(reward.icon), errorDescProvider.materialStub))
                    if (reward.isAwarded == false && arguments?.details != 1 && arguments?.details != 2) {
                        plusAssign(IsLockComponent)
                    }
                    // The score is shown with a sign when positive: 5 becomes "+5", while 0 and -3
                    // stay "0" and "-3". Rewards that are not awarded use the disabled color.
                    plusAssign(
                        TitleDescriptionComponent(
                            title = (if (reward.scores > 0) "+${reward.scores}" else reward.scores.toString()),
                            description = reward.name,
                            textColor = if (reward.isAwarded) colorProvider.highEmphasisColor else colorProvider.disabledColor
                        )
                    )
                    if(reward.hideCategory.not()) {
                        plusAssign(CategoryComponent(reward.categoryName ?: ""))
                    }
                    // Stores the Reward so onClick can recover it from the same ComponentData.
                    plusAssign(ItemComponent(reward))
                }
            }.toMutableList()

            // Only awarded rewards count. With awarded scores 5 and 10 and an unawarded 20,
            // sumScores is 15.
            val sumScores =  arguments?.rewards?.filter { it.isAwarded }?.fold(0){ sum, elem -> sum + elem.scores} ?: 0

            // The header is inserted only for non-boss users. This matches the span lookup in
            // RewardsCategoryAndroidView.
            if (arguments?.isBoss == false) {
                items.add(
                    0,
                    ComponentData().apply {
                        plusAssign(IsGroupComponent)
                        plusAssign(
                            TitleDescriptionComponent(
                                title = stringProvider.getResultsWidgetTitle(sumScores),
                                description = view.context.getString(R.string.achievements_badges_you_received_title_text)
                            )
                        )
                    })
            }
            view.setData(items)
        } else if (arguments?.rewards != null) {
            view.setData(emptyList())
        }
    }

    override fun onClick(componentData: ComponentData) {
        val reward = (componentData.data[ItemComponent::class.java] as? ItemComponent)?.value as Reward
        // The flag is reset on the reward before the interactor is told, so only the first click
        // on a new reward calls sendRewardIsNew.
        if (reward.isNew == true){
            reward.isNew = false
            interactor.sendRewardIsNew(reward = reward)
        }
        // Forwards the boss flag, details value and userId from the current arguments to the
        // details screen.
        router.startRewardDetailsScreen((componentData.data[ItemComponent::class.java] as? ItemComponent)?.value as Reward, arguments.isBoss, arguments.details, arguments.userId)
    }
}
