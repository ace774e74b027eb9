/*
 * Loads the rewards for the screen arguments on an IO thread and turns the result into pager
 * pages: one page per category when there are two or more categories, plus an "all" page that
 * always sits first. viewCreated starts the first load and registers with the event bus, and a
 * RefreshRewards event or the sync item reloads the pages. destroy unregisters from the bus. On a
 * failed load the view gets a single empty "all" page and a connection error notice.
 */
package com.elberex.core.screens.rewards_cmn.rewards_infinity

import com.elberex.core.R
import com.elberex.core.string
import com.elberex.core.data.Category
import com.elberex.core.data.Reward
import com.elberex.core.data.user.UserStorage
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.MyTeamEventBus
import com.elberex.core.events.RefreshRewards
import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.rewards_cmn.rewards_category.RewardsCategoryScreen
import com.elberex.core.screens.rewards_cmn.rewards_category.RewardsCategoryScreenArguments
import com.elberex.screens.Screen
import com.elberex.screens.types.base.presenter.Presenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class RewardsInfinityPresenter @Inject constructor(val userStorage: UserStorage, private val eventBus: MyTeamEventBus) :
    Presenter<BaseRouter, RewardsInfinityAndroidView, RewardsInfinityInteractor, RewardsInfinityScreenArguments>(),
    AppEventListener {

    /**
     * The first successful load scrolls to the category from the arguments and then clears this
     * flag, so later refreshes leave the current page in place.
     */
    private var needScroll: Boolean = true

    override fun onEvent(event: AppEvent) {
        when(event){
            is RefreshRewards -> getRatingBadge()
        }
    }

    override fun viewCreated() {
        super.viewCreated()
        onRefresh()
        // Registering makes RefreshRewards events call getRatingBadge until destroy removes this
        // listener.
        eventBus.addListener(this)
        if(!isRewardsForUserTeam()){
            view.hideFab()
        }
    }

    override fun destroy() {
        super.destroy()
        eventBus.removeListener(this)
    }

    fun onFabClick(){
        // A null userId is passed on as -1.
        router.startFabsScreen(arguments.userId ?: -1)
    }

    fun getRatingBadge() {
        addDisposable(interactor.getRewards(
            arguments.details,
            arguments.userId,
            arguments.isRating,
            arguments.managerId ?: userStorage.user.id
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                view.fadeInProgress()
            }
            .doFinally {
                // doFinally hides the progress after both success and error, matching the
                // fadeInProgress call made on subscribe.
                view.fadeOutProgress()
            }
            .subscribe { rewardsDto, error ->
                val module = (screen as RewardsInfinityScreen).module

                when {
                    rewardsDto != null -> {
                        val module = (screen as RewardsInfinityScreen).module
                        val response = rewardsDto.success

                        // Each category is searched for in the response only once, and later
                        // badges with the same categoryId reuse the cached entry. Every badge's
                        // categoryId must match one in categories: first throws if none matches,
                        // and the !! throws if categories is null.
                        val categoryCache = mutableMapOf<Int, Category>()

                        val rewards: List<Reward> =
                            response.badges.map { dto ->
                                val category: Category = categoryCache[dto.categoryId]
                                    ?: response.categories!!.first { category ->
                                        category.id == dto.categoryId
                                    }.apply {
                                        categoryCache[dto.categoryId] = this
                                    }
                                // A category with a null name gives the reward an empty category
                                // title.
                                val categoryTitle =  category.name ?: ""
                                Reward(dto, categoryTitle)
                            }

                        // Maps each category to its own badges; this is null when the response has
                        // no category list.
                        val rewardsByCategories = response.categories
                            ?.associateWith { category ->
                                rewards.filter { reward: Reward ->
                                    reward.categoryId == category.id
                                }
                            }

                        val screens = mutableListOf<Screen<*, *, *, *, *>>()

                        // With zero or one category, no category pages are built and each reward
                        // hides its category label. For example, a single category A gives just
                        // the "all" page.
                        if (response.categories.isNullOrEmpty() || (response.categories?.size ?: 0) <= 1) {
                            rewards.forEach { reward ->
                                reward.hideCategory = true
                            }
                        } else {
                            // Otherwise one page is built per category, in the map's order, and
                            // the "all" page is added before them below.
                            val newList: List<Screen<*, *, *, *, *>> = rewardsByCategories?.let { map ->
                                map.map { item ->
                                    (module.assembleScreenUnsafe(RewardsCategoryScreen::class.java) as RewardsCategoryScreen).apply {
                                        setArguments(RewardsCategoryScreenArguments(
                                            item.key,
                                            item.value,
                                            arguments.isBoss,
                                            details = arguments.details,
                                            userId = arguments.userId
                                        ))
                                    }
                                }
                            } ?: emptyList()
                            screens.addAll(newList)
                        }

                        // The "all" page uses a made-up category with id -1 and holds every
                        // reward.
                        val allRewardsScreen = (module.assembleScreenUnsafe(RewardsCategoryScreen::class.java) as RewardsCategoryScreen).apply {
                            setArguments(RewardsCategoryScreenArguments(
                                Category(-1, this@RewardsInfinityPresenter.view.context.string(R.string.common_all_text),-1),
                                rewards,
                                arguments.isBoss,
                                details = arguments.details,
                                userId = arguments.userId
                            ))
                        }



                        screens.add(0, allRewardsScreen)
                        view.setScreens(screens)

                        if (needScroll) {
                            needScroll = false
                            // A category that is not in the response gives indexOfFirst -1, which
                            // becomes 0, the "all" page.
                            arguments.category?.apply {
                                // The "all" page sits at index 0, so category pages are shifted by one
                                view.scrollTo(response.categories!!.indexOfFirst { it.id == this.id } + 1)
                            }
                        }
                    }

                    // On error the pager holds only an "all" page with no rewards, isBoss false
                    // and a null userId.
                    error != null -> {
                        val screens = mutableListOf<Screen<*, *, *, *, *>>()

                        val allRewardsScreen =
                            (module.assembleScreenUnsafe(RewardsCategoryScreen::class.java) as RewardsCategoryScreen).apply {
                                setArguments(RewardsCategoryScreenArguments(
                                    Category(-1, this@RewardsInfinityPresenter.view.context.string(R.string.common_all_text),-1),
                                    emptyList(),
                                    false,
                                    details = arguments.details,
                                    userId = null
                                ))
                            }
                        screens.add(0, allRewardsScreen)
                        view.setScreens(screens)
                        view.showConnectionError()
                    }
                }
            }
        )
    }

    fun onRefresh(){
        getRatingBadge()
    }

    fun isRewardsForUserTeam(): Boolean{
        // This is true only when managerId is set and equals the current user's id. For example, a
        // managerId of 5 for user 5 gives true, while a null managerId gives false and hides the
        // action button.
        return arguments.managerId != null && arguments.managerId == userStorage.user.id
    }
}
