/*
 * Turns one employee-info API response into the tabs of an employee profile screen. getWidgets
 * requests the employee's data for a given manager, then builds three things from it: summary
 * widgets (results and rewards), detail widgets (forms, contacts and groups), and a header
 * carrying an overall completion percent. While rewards are built, a shared category set and a
 * per-category score map are filled, and the category list is derived from them afterwards, so
 * those steps must stay in that order. The remaining methods delegate online state, award
 * revocation and the achievements module check.
 */
package com.elberex.myteam.screens.employee_details

import com.elberex.core.app.BaseApp
import com.elberex.core.data.CategoryComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.HasCommentComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.IsLockComponent
import com.elberex.core.data.IsNewComponent
import com.elberex.core.data.ItemComponent
import com.elberex.core.data.PointsComponent
import com.elberex.core.data.ProfileKeys
import com.elberex.core.data.Reward
import com.elberex.core.data.TitleDescriptionComponent
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.api.Image
import com.elberex.core.data.api.KeyValue
import com.elberex.core.providers.ColorProvider
import com.elberex.core.providers.ErrorDescProvider
import com.elberex.core.screens.profile.BaseProfileMainInteractor
import com.elberex.core.screens.profile.TabsWidgets
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.view.results_widget.Amount
import com.elberex.core.view.results_widget.ProfileResultsWidgetDataItem
import com.elberex.core.view.results_widget.ProfileWidgetData
import com.elberex.core.view.results_widget.ResultData
import com.elberex.core.view.results_widget.RewardDataComponent
import com.elberex.core.view.results_widget.Widget
import com.elberex.core.view.results_widget.WidgetData
import com.elberex.core.view.results_widget.WidgetList
import com.elberex.core.view.results_widget.widgetListOf
import com.elberex.myteam.MyTeamContextService
import com.elberex.myteam.services.MyTeamApiService
import com.elberex.myteam.services.MyTeamStringProvider
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The constructor receives ConfigurationManager twice: manager goes to the base class, and
 * configurationManager is used here for group labels.
 */
class MyTeamMainInteractor @Inject constructor(
    private val myTeamApiService: MyTeamApiService,
    private val contextInteractor: MyTeamContextService,
    manager: ConfigurationManager,
    private val profileKeys: ProfileKeys,
    private val colorProvider: ColorProvider,
    private val configurationManager: ConfigurationManager,
    private val errorDescProvider: ErrorDescProvider,
) : BaseProfileMainInteractor(manager) {

    /**
     * Taken from the application's assembly when the interactor is constructed, not injected, so
     * BaseApp must already be set up at that point.
     */
    private val stringProvider: MyTeamStringProvider =
        BaseApp.getApplication().assembly.getInstance(MyTeamStringProvider::class.java)
    private val moduleAvailabilityProvider: ModuleAvailabilityProvider =
        BaseApp.getApplication().assembly.getInstance(ModuleAvailabilityProvider::class.java)

    /**
     * Online state is delegated to the team context service.
     */
    override fun isOnline(): Boolean {
        return contextInteractor.isOnline()
    }

    /**
     * The returned Single carries no observeOn, so the caller picks the thread that receives the
     * result; subscribeOn applies to the whole upstream subscription wherever it sits in the
     * chain.
     */
    override fun getWidgets(id: Int, managerId: Int): Single<TabsWidgets> {
        // The first map unwraps the response's success payload, and every later step reads from
        // it.
        return myTeamApiService.getInfoEmployee(id, managerId)
            .map { it.success }
            .subscribeOn(Schedulers.io())
            .map {
                // Stays null unless results is non-empty, so the header then gets no progress
                // item.
                var progress: ProfileResultsWidgetDataItem? = null
                val mainWidgets = arrayListOf<Widget>()
                // Holds the results and rewards widgets, which are passed first to TabsWidgets;
                // mainWidgets holds forms, contacts and groups.
                val additionMainWidgets = arrayListOf<Widget>()

                // A null results list adds no results widget at all, while an empty list still
                // adds one with a zeroed aggregate row.
                it.results?.apply {
                    if (this.isNotEmpty()) {
                        // The three counters are summed across all result rows to build a
                        // synthetic "all" row.
                        val success = this.sumOf { rd -> rd.amount.success }
                        val fail = this.sumOf { rd -> rd.amount.fail }
                        val notStarted = this.sumOf { rd -> rd.amount.notStarted }
                        val allResult = ResultData(
                            type = "all",
                            amount = Amount(success, fail, notStarted)
                        )

                        // Percent is success over total as a float, scaled and truncated toward
                        // zero: success 1 of total 3 gives 33.33, reported as 33.
                        progress = ProfileResultsWidgetDataItem(
                            percent = (allResult.amount.success / allResult.amount.total.toFloat() * 100f).toInt(),
                            total = allResult.amount.total
                        )
                        // The aggregate row is placed first, followed by the per-type rows
                        // unchanged.
                        additionMainWidgets.add(
                            Widget(
                                id = 7,
                                name = stringProvider.resultsWidgetTitle,
                                order = 1,
                                data = WidgetList(listOf(allResult) + this),
                                type = "results"
                            )
                        )
                    } else {
                        additionMainWidgets.add(
                            Widget(
                                id = 7,
                                name = stringProvider.resultsWidgetTitle,
                                order = 1,
                                data = WidgetList(
                                    listOf(
                                        ResultData(
                                            type = "all",
                                            amount = Amount(0, 0, 0)
                                        )
                                    )
                                ),
                                type = "results"
                            )
                        )
                    }
                }

                // Both collections are filled while rewards are built and then read when
                // categoriesData is built below, so rewards must be processed first.
                val scoresByCategory = mutableMapOf<Int, Int>()
                val categoriesIds = mutableSetOf<Int>()
                // Each badge gets its category name by id lookup, or "" when there is no match or
                // no category list; isNew is then cleared on all of them and only awarded rewards
                // are kept. Because List operations are eager, the onEach pass adds every awarded
                // reward's category to categoriesIds before the map starts, so the category count
                // checked inside the map is already final.
                val rewardsData = it.badges?.map { badge ->
                    Reward(badge, categoryName = it.categories?.find { category -> category.id == badge.categoryId }?.name ?: "")
                }?.onEach { reward ->
                    reward.isNew = false
                }?.filter { reward ->
                    reward.isAwarded
                }?.onEach { reward ->
                    categoriesIds.add(reward.categoryId)
                }?.map { reward ->
                    if (reward.isAwarded) {
                        // Scores add up per category id: awarded rewards worth 10 and 5 in
                        // category 3 give scoresByCategory[3] = 15.
                        scoresByCategory[reward.categoryId] =
                            (scoresByCategory[reward.categoryId] ?: 0) + reward.scores
                        categoriesIds.add(reward.categoryId)
                    }
                    ComponentData().apply {
                        // A reward without an assignment id gets id 0.
                        plusAssign(IdComponent(reward.assignmentId ?: 0))

                        if (reward.isNew)
                            plusAssign(IsNewComponent)

                        if (!reward.comment.isNullOrEmpty())
                            plusAssign(HasCommentComponent)

                        if (!reward.isAwarded) {
                            plusAssign(IsLockComponent)
                        }

                        // The same icon value is used both for the Image constructor and for its
                        // medium size.
                        val uri = reward.icon
                        val image = Image(uri)
                        image.medium = reward.icon

                        plusAssign(
                            ImageComponent(
                                image = image,
                                errorDesc = errorDescProvider.materialStub
                            )
                        )

                        // Positive scores get a plus sign and others stay as they are: 10 gives
                        // "+10", 0 gives "0", -5 gives "-5".
                        val scores = reward.scores
                        plusAssign(
                            TitleDescriptionComponent(
                                title = if (scores > 0) "+$scores" else "$scores",
                                description = reward.name,
                                textColor = if (reward.isAwarded) {
                                    colorProvider.highEmphasisColor
                                } else {
                                    colorProvider.disabledColor
                                }
                            )
                        )

                        // The Reward itself is attached so later handlers can reach the full
                        // object.
                        plusAssign(
                            ItemComponent(
                                item = reward
                            )
                        )

                        // With rewards in only one category, labels would carry no information, so
                        // they are hidden: categories {5, 5} give a set of size 1 and are hidden,
                        // while {5, 8} add a category label to each reward.
                        if (categoriesIds.isEmpty() || categoriesIds.size <= 1) {
                            reward.hideCategory = true
                        } else {
                            plusAssign(
                                CategoryComponent(
                                    category = reward.categoryName ?: ""
                                )
                            )
                        }
                    }
                } ?: run {
                    // A null badge list yields no reward components, so no rewards widget is added
                    // below.
                    emptyList()
                }

                // Only categories holding at least one awarded reward are kept, each with its
                // summed score or 0.
                val categoriesData = it.categories?.filter { category ->
                    category.id in categoriesIds
                }?.map { category ->
                    ComponentData().apply {
                        plusAssign(IdComponent(category.id))
                        plusAssign(PointsComponent(scoresByCategory[category.id] ?: 0))
                        plusAssign(CategoryComponent(category.name ?: ""))
                        plusAssign(ItemComponent(item = category))
                    }
                } ?: run {
                    emptyList()
                }


                // The rewards widget is added only when at least one awarded reward exists.
                if (rewardsData.isNotEmpty())
                    additionMainWidgets.add(
                        Widget(
                            name = stringProvider.rewardsWidgetTitle,
                            id = 13,
                            order = 2,
                            data = RewardDataComponent(
                                categories = categoriesData,
                                rewards = rewardsData
                            ),
                            type = "badge"
                        )
                    )

                // Computed once because it decides both the email text and the third KeyValue
                // argument.
                val isEmailEmpty = it.profile.email.isEmpty()
                //Формы
                if (!it.profile.formAnswers.isNullOrEmpty()) {
                    // Form answers are shown in ascending order of their order field, and the
                    // widget is added only when answers exist.
                    mainWidgets.add(
                        Widget(
                            4,
                            profileKeys.forms,
                            0,
                            "",
                            widgetListOf(
                                *it.profile.formAnswers.sortedBy { t ->
                                    t.order
                                }.map { q ->
                                    KeyValue(q.name, q.answer)
                                }.toTypedArray()
                            )
                        )
                    )
                }

                // Контакты
                val phone = if (it.profile.phone.isNotEmpty()) {
                    // An empty phone is shown as "-".
                    it.profile.phone
                } else {
                    "-"
                }
                // Phone always uses 1 as the third argument; email uses 3 when empty and 2
                // otherwise.
                val keyValueData = arrayOf(
                    KeyValue(profileKeys.phone, phone, 1),
                    KeyValue(
                        profileKeys.email,
                        if (isEmailEmpty) {
                            // An empty email is replaced by the emptyEmail text instead of a dash.
                            profileKeys.emptyEmail
                        } else {
                            it.profile.email
                        }, if (isEmailEmpty) {
                            3
                        } else {
                            2
                        }
                    )
                )

                // Contacts are always added, even when both values are empty.
                mainWidgets.add(
                    Widget(
                        1,
                        profileKeys.contacts,
                        0,
                        "",
                        widgetListOf(*keyValueData)
                    )
                )

                //Группы
                val gh = it.profile.groups
                // The groups widget is always added; with null groups its data is an empty
                // WidgetData object.
                mainWidgets.add(
                    Widget(
                        2,
                        profileKeys.groups,
                        0,
                        "",
                        gh?.let { g ->
                            val configGroupHierarchy = configurationManager.groups

                            // Each label comes from the configured group hierarchy and falls back
                            // field by field to the profileKeys default when the configuration or
                            // that field is null.
                            val data = arrayOf(
                                KeyValue(
                                    configGroupHierarchy?.region ?: profileKeys.region,
                                    g.region.name
                                ),
                                KeyValue(
                                    configGroupHierarchy?.city ?: profileKeys.city,
                                    g.region.city.name
                                ),
                                KeyValue(
                                    configGroupHierarchy?.role ?: profileKeys.role,
                                    g.role.name
                                ),
                                KeyValue(
                                    configGroupHierarchy?.position ?: profileKeys.position,
                                    g.position.name
                                ),
                                KeyValue(
                                    configGroupHierarchy?.team ?: profileKeys.team,
                                    g.team.name
                                ),
                                KeyValue(
                                    configGroupHierarchy?.department
                                        ?: profileKeys.department,
                                    g.department.name
                                ),
                                KeyValue(
                                    configGroupHierarchy?.assignment ?: profileKeys.assignment,
                                    g.assignment.name
                                )
                            )
                            widgetListOf(*data)
                        } ?: kotlin.run {
                            object : WidgetData {}
                        }
                    )
                )

                // The summary widgets go first, then the detail widgets, then header data built
                // from profile fields plus the progress item computed above.
                TabsWidgets(
                    additionMainWidgets,
                    mainWidgets,
                    ProfileWidgetData(
                        id = it.profile.id,
                        name = it.profile.firstname,
                        lastName = it.profile.lastname,
                        avatar = it.profile.avatar,
                        lastActive = it.profile.lastActive,
                        item = progress
                    )
                )
            }
    }

    /**
     * Returns the API call directly, with no scheduler or mapping applied here.
     */
    fun revokeAward(assignmentId: Int): Single<BaseElberexBean<Int, Any>> {
        return myTeamApiService.revokeAward(assignmentId)
    }

    /**
     * Reports whether the "achievements" module is available.
     */
    fun isAchievementsEnabled(): Boolean = moduleAvailabilityProvider.isModuleAvailable(
        "achievements"
    )

}
