/*
 * Assembles the data behind the profile screen. getWidgets fetches the server profile, stores the
 * user and profile data locally, reshapes the server widget list and adds locally built data
 * widgets and a header item. That header item comes from the rating widget, the server results
 * widget or statistics counted locally from final tests, tests and interviews. getDataWidgets
 * reads back what getWidgets stored, so its output depends on the last saved profile. The other
 * methods pass calls through to the profile and team APIs, or mark rewards and info materials as
 * seen and then start the matching sync service.
 */
package com.elberex.profile.screens.profile

import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic
import com.elberex.attestation.data.db.test_statistic.TestStatistic
import com.elberex.attestation.data.db.tests.Test
import com.elberex.attestation.data.dto.tests.AttestationItemDTO
import com.elberex.attestation.data.providers.interview.InterviewProvider
import com.elberex.attestation.data.providers.interview_statistic.InterviewStatisticProvider
import com.elberex.attestation.data.providers.test.TestLevelProvider
import com.elberex.attestation.data.providers.test.TestProvider
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider
import com.elberex.attestation.screens.tests.process.TestSettingsProvider
import com.elberex.attestation.sync.AttestationSynchronizationService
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
import com.elberex.core.data.api.Image
import com.elberex.core.data.api.KeyValue
import com.elberex.core.data.api.ProfileBean
import com.elberex.core.data.beans.ProfileDataBean
import com.elberex.core.data.common.KpiSettings
import com.elberex.core.data.db.ProfileDataProvider
import com.elberex.core.data.db.tables.training.Training
import com.elberex.core.data.user.SettingsGroups
import com.elberex.core.data.user.User
import com.elberex.core.data.user.UserStorage
import com.elberex.core.module.ElberexModule
import com.elberex.core.module.ModuleSettingsParser
import com.elberex.core.providers.AdaptationLinkProvider
import com.elberex.core.providers.ColorProvider
import com.elberex.core.providers.ErrorDescProvider
import com.elberex.core.providers.RewardsIsNewProvider
import com.elberex.core.screens.kpi.dto.KpiInformation
import com.elberex.core.screens.profile.BaseProfileMainInteractor
import com.elberex.core.screens.profile.ProfileStringsProvider
import com.elberex.core.screens.profile.TabsWidgets
import com.elberex.core.screens.profile.ifNullOrEmpty
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.ModuleIdProvider
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.synchronization.EmptyUpdateListener
import com.elberex.core.services.synchronization.RewardsSyncService
import com.elberex.core.view.results_widget.Amount
import com.elberex.core.view.results_widget.LikeDto
import com.elberex.core.view.results_widget.ProfileRatingWidgetDataItem
import com.elberex.core.view.results_widget.ProfileResultsWidgetDataItem
import com.elberex.core.view.results_widget.ProfileWidgetData
import com.elberex.core.view.results_widget.RatingData
import com.elberex.core.view.results_widget.ResultData
import com.elberex.core.view.results_widget.RewardData
import com.elberex.core.view.results_widget.RewardDataComponent
import com.elberex.core.view.results_widget.TestData
import com.elberex.core.view.results_widget.TrainingData
import com.elberex.core.view.results_widget.TrainingItem
import com.elberex.core.view.results_widget.Widget
import com.elberex.core.view.results_widget.WidgetData
import com.elberex.core.view.results_widget.WidgetList
import com.elberex.core.view.results_widget.widgetListOf
import com.elberex.info.data.providers.InfoIsNewProvider
import com.elberex.info.data.providers.InfoMaterialStatisticProvider
import com.elberex.info.services.sync.InfoSynchronizationService
import com.elberex.learn.LearnModuleDescription
import com.elberex.learn.data.db.providers.final_test.FinalTestProvider
import com.elberex.learn.data.db.providers.statistic.FinalTestStatisticProvider
import com.elberex.learn.data.db.providers.training.TrainingProvider
import com.elberex.myteam.data.beans.EmployeeListBean
import com.elberex.myteam.services.MyTeamApiService
import com.elberex.profile.services.ProfileApiService
import com.elberex.profile.utils.IProfileInteractorContextService
import com.elberex.results.ResultsModuleDescription

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * manager goes only to the base class, and moduleSettingsParser is used only while kpiSettings is
 * initialized, so neither becomes a field. configurationManager is injected a second time and kept
 * for reading groups and module settings.
 */
class ProfileMainInteractor @Inject constructor(
        private val profileApi: ProfileApiService,
        private val userStorage: UserStorage,
        private val myTeamApiService: MyTeamApiService,
        private val isNewProvider: RewardsIsNewProvider,
        private val rewardsSyncService: RewardsSyncService,
        private val colorProvider: ColorProvider,
        private val contextInteractor: IProfileInteractorContextService,
        manager: ConfigurationManager,
        private val attestationSynchronizationService: AttestationSynchronizationService,
        private val courseModuleDescription: LearnModuleDescription,
        private val resultsModuleDescription: ResultsModuleDescription,
        private val errorDescProvider: ErrorDescProvider,
        private val moduleAvailabilityProvider: ModuleAvailabilityProvider,
        private val testLevelProvider: TestLevelProvider,
        private val finalTestProvider: FinalTestProvider,
        private val trainingProvider: TrainingProvider,
        private val stringProvider: ProfileStringsProvider,
        private val finalTestStatisticProvider: FinalTestStatisticProvider,
        private val testProvider: TestProvider,
        private val interviewProvider: InterviewProvider,
        private val testStatisticProvider: TestStatisticProvider,
        private val moduleIdProvider: ModuleIdProvider,
        private val interviewStatisticProvider: InterviewStatisticProvider,
        private val profileKeys: ProfileKeys,
        private val configurationManager: ConfigurationManager,
        private val profileDataProvider: ProfileDataProvider,
        private val linkProvider: AdaptationLinkProvider,
        private val infoMaterialStatisticProvider: InfoMaterialStatisticProvider,
        private val infoIsNewProvider: InfoIsNewProvider,
        private val infoSynchronizationService: InfoSynchronizationService,
        private val testSettingsProvider: TestSettingsProvider,
        moduleSettingsParser: ModuleSettingsParser
) : BaseProfileMainInteractor(manager) {

    override fun isOnline() = contextInteractor.isOnline()

    // Looked up again on every read, with the same module id that getMessagesCount uses to find
    // its module.
    val isMessagesAvailable: Boolean
        get() = moduleAvailabilityProvider.isModuleAvailable(43792)

    // Passes managerId straight to the team API, and the list comes back as the API emits it.
    fun getEmployeeDetailArgs(managerId: Int): Single<List<EmployeeListBean>> {
        return myTeamApiService.getEmployees(managerId)
    }

    fun sendLike(likeDTO: LikeDto) = profileApi.sendLike(likeDTO)

    // The attestation sync call runs on the caller's thread as soon as getWidgets is invoked, not
    // when the returned Single is subscribed. The id and managerId parameters do not enter the
    // shown chain.
    override fun getWidgets(id: Int, managerId: Int): Single<TabsWidgets> {
        if (moduleAvailabilityProvider.isModuleAvailable(43780)) {
            attestationSynchronizationService.sync(EmptyUpdateListener())
        }

        // Everything up to subscribeOn runs on the IO scheduler, including the local saves and the
        // database reads in getDataWidgets and getStatistics. Any failure fails the whole Single.
        return profileApi.profile
                .map { it.success }
                .doOnSuccess { it ->
                    it.profile.let { userBean ->
                        val groups = userBean.groups.let {
                            // Collects the group names in the order region, city, position, team,
                            // department, assignment, role.
                            SettingsGroups(it.region.name, it.region.city.name, it.position.name,
                                    it.team.name, it.department.name, it.assignment.name, it.role.name)
                        }
                        // A userType of exactly 1 maps to BOSS, and any other value maps to USER.
                        // verified is true only for the value 1.
                        val role = if (userBean.userType == 1) User.Role.BOSS else User.Role.USER
                        val verified = userBean.verified == 1

                        // The save runs in doOnSuccess before the map step, and the map step calls
                        // getDataWidgets, which reads userStorage.user. Without this ordering the
                        // data widgets would show the previously stored user.
                        userStorage.saveUser(User(userBean.id, userBean.login, userBean.firstname, userBean.lastname,
                                userBean.email, userBean.phone, userBean.avatar, groups, role, verified,
                                userBean.allowSkipMaterial, userBean.chief))

                        // Stored under the user id so that getDataWidgets can read back the chief,
                        // form answers and personal data.
                        profileDataProvider.addObject(ProfileDataBean(userBean.id, userBean.chief,
                                userBean.formAnswers, userBean.personalData))
                    }
                }
                .map { response ->
                    val widgets = response.widgets.toMutableList()

                    // KPI widget
                    widgets.firstOrNull { it.type == "kpi" }?.let { widget ->
                        (widget.data as KpiInformation?)?.kpiSettings = kpiSettings
                    }

                    // Captured before any removals, so the rating data can still feed the header
                    // after the rating widget leaves the list.
                    val ratingWidget = widgets.firstOrNull { it.type == "rating" }
                    // Kept even if the widget is later removed for being empty, because the header
                    // fallback below still reads it.
                    val resultsWidget = widgets.firstOrNull { it.type == "results" }

                    // Badge widgets: categories with earned points and rewards sorted by award date
                    var hasEmptyBadges = false
                    // Each badge widget's RewardData is replaced by a RewardDataComponent of
                    // categories and rewards. A badge whose data is not RewardData throws on the
                    // cast, which fails the Single.
                    widgets.filter { it.type == "badge" }.forEach { badgeWidget ->
                        val categoryNames = mutableMapOf<Int?, String>()
                        // Keyed by category id. Only awarded rewards add to it, and it is filled
                        // while the rewards are mapped.
                        val categoryPoints = mutableMapOf<Int?, Int>()
                        val rewardData = badgeWidget.data as RewardData

                        // Fills categoryNames before the rewards are mapped so each reward can
                        // resolve its category name. Null categories give an empty list.
                        val categories = rewardData.categories?.map { category ->
                            categoryNames[category.id] = category.name ?: ""
                            val componentData = ComponentData()
                            componentData += IdComponent(category.id)
                            componentData += CategoryComponent(category.name ?: "")
                            componentData += ItemComponent(category)
                            componentData
                        } ?: emptyList()

                        val rewards = rewardData.badges
                                .sortedByDescending {
                                    // The sort key is awardDate when both awardDate and
                                    // assignmentId are positive, otherwise order, sorted in
                                    // descending order. For example, a reward with awardDate 1700
                                    // and assignmentId 5 has key 1700, an unawarded one with order
                                    // 3 has key 3, so the first is listed first.
                                    if (it.awardDate > 0L && it.assignmentId > 0) it.awardDate else it.order.toLong()
                                }
                                .map { dto ->
                                    val reward = Reward(dto, categoryNames[dto.categoryId] ?: "")
                                    // The category label is hidden when there are zero or one
                                    // categories, matching the CategoryComponent condition further
                                    // down.
                                    reward.hideCategory = categories.size <= 1

                                    val componentData = ComponentData()
                                    // A null assignmentId becomes 0.
                                    componentData += IdComponent(reward.assignmentId ?: 0)
                                    if (reward.isNew) {
                                        componentData += IsNewComponent
                                    }
                                    if (!reward.comment.isNullOrEmpty()) {
                                        componentData += HasCommentComponent
                                    }
                                    if (!reward.isAwarded) {
                                        componentData += IsLockComponent
                                    }

                                    // The same icon is used for the base image and the medium
                                    // size.
                                    val image = Image(reward.icon)
                                    image.medium = reward.icon
                                    componentData += ImageComponent(image, errorDescProvider.materialStub)

                                    val scores = reward.scores
                                    // Positive scores get a plus sign: 5 becomes "+5", 0 stays "0"
                                    // and -2 stays "-2".
                                    val scoresText = if (scores > 0) "+$scores" else scores.toString()
                                    val color = if (reward.isAwarded) {
                                        colorProvider.highEmphasisColor
                                    } else {
                                        colorProvider.disabledColor
                                    }
                                    componentData += TitleDescriptionComponent(scoresText, reward.name, color)
                                    componentData += ItemComponent(reward)

                                    // The category label is added only when there are two or more
                                    // categories.
                                    if (categories.isNotEmpty() && categories.size > 1) {
                                        componentData += CategoryComponent(categoryNames[reward.categoryId] ?: "")
                                    }

                                    // For example, two awarded rewards worth 10 and 5 in category
                                    // 3 give category 3 a total of 15, and an unawarded reward in
                                    // that category adds nothing.
                                    if (reward.isAwarded) {
                                        categoryPoints[reward.categoryId] =
                                                (categoryPoints[reward.categoryId] ?: 0) + reward.scores
                                    }
                                    componentData
                                }

                        categories.forEach { category ->
                            val categoryId = (category.data[IdComponent::class.java] as? IdComponent)?.id
                            if (categoryId != null) {
                                category += PointsComponent(categoryPoints[categoryId] ?: 0)
                            }
                        }

                        // A single badge widget with no rewards sets the flag, and then every
                        // badge widget is removed below, including those that do have rewards.
                        if (rewards.isNotEmpty()) {
                            badgeWidget.data = RewardDataComponent(categories, rewards)
                        } else {
                            hasEmptyBadges = true
                        }
                    }

                    if (hasEmptyBadges) {
                        widgets.removeAll(widgets.filter { it.type == "badge" })
                    }

                    if (ratingWidget != null) {
                        // The rating widget is always taken out of the list. Its data only feeds
                        // the header item.
                        widgets.remove(ratingWidget)
                    }

                    // The same availability condition that getDataWidgets uses before it adds its
                    // personal data widget.
                    val personalDataVisible = response.profile.personalData.isAvailable == 1 && moduleAvailabilityProvider.isModuleAvailable(20032019)

                    if (!personalDataVisible) {
                        widgets.firstOrNull { it.type == "personal_data" }?.let { widget ->
                            widgets.remove(widget)
                        }
                    }

                    // Removed only when its data is a list of size 0. Data of any other type
                    // leaves the widget in place.
                    resultsWidget?.let { resultsWidget ->
                        (resultsWidget.data as? WidgetList<*>)?.let { list ->
                            if (list.size == 0) {
                                widgets.remove(resultsWidget)
                            }
                        }
                    }

                    // For the header, rating data wins. Otherwise the results widget's data is
                    // used, even if that widget was just removed. Without a results widget, the
                    // locally computed statistics are used, and each is converted by
                    // createProfileResultItem. If none of these applies, the item is null.
                    val profileWidget = (ratingWidget?.data as? RatingData)?.let {
                        ProfileRatingWidgetDataItem(
                            place = it.place,
                            total = it.points
                        )
                    } ?: (resultsWidget ?: getStatistics())?.data?.let {
                        createProfileResultItem(it)
                    }

                    val profile = response.profile

                    // dataWidgets is built from the user and profile data saved earlier in this
                    // same chain.
                    TabsWidgets(
                        widgets = widgets,
                        dataWidgets = getDataWidgets(),
                        profileWidgetData = ProfileWidgetData(
                            id = profile.id,
                            name = profile.firstname,
                            lastName = profile.lastname,
                            avatar = profile.avatar,
                            lastActive = profile.lastActive,
                            item = profileWidget
                        )
                    )
                }
                .subscribeOn(Schedulers.io())
    }

    // Skips the "events" and "all" entries and sums success and total over the rest. For example,
    // tests with 3 of 4 successes and trainings with 1 of 4 give 4 / 8, which is 50 percent. The
    // percent is truncated. The result is null when the total is 0 or when the data is not a list.
    fun createProfileResultItem(widgetData: WidgetData): ProfileResultsWidgetDataItem? {
        if (widgetData is WidgetList<*>) {
            val tests = widgetData.filterIsInstance<ResultData>().filter {
                (it.type != "events") and (it.type != "all")
            }

            val (totalTestsPassed, totalTestScores) = tests
                    .fold(0 to 0) { acc, resultData ->
                        val currentScores = acc.second + resultData.amount.total

                        (acc.first + resultData.amount.success) to currentScores
                    }

            return if (totalTestScores > 0) {
                ProfileResultsWidgetDataItem(
                        percent = ((totalTestsPassed / totalTestScores.toFloat()) * 100f).toInt(),
                        total = totalTestScores
                )
            } else {
                null
            }
        }

        return null
    }

    // Builds the widgets in the order personal data, forms, manager, contacts, groups. Each widget
    // is added only when its source data exists, except contacts and groups, which are always
    // added.
    fun getDataWidgets(): List<Widget> {
        val widgets = mutableListOf<Widget>()
        val user = userStorage.user
        val userId = user.id

        val profileData = profileDataProvider.getObject(userId)

        if (profileData != null) {
            profileData.personalData?.let { personalData ->
                if (personalData.isAvailable == 1 && moduleAvailabilityProvider.isModuleAvailable(20032019)) {
                    // Inserted at index 0 so that personal data stays first. The list is still
                    // empty at this point.
                    widgets.add(0, Widget(11, "",
                            1, "", personalData))
                }
            }
        }

        profileData?.formAnswers?.let { formAnswers ->
            if (formAnswers.isNotEmpty()) {
                // Answers are sorted by order and shown as name and answer pairs. An empty list
                // adds no widget.
                widgets.add(Widget(4, profileKeys.forms,
                        1, "", widgetListOf(*formAnswers
                        .sortedBy { it.order }
                        .map { KeyValue(it.name, it.answer) }
                        .toTypedArray())
                ))
            }
        }

        if (profileData?.chief != null) {

            val chief = profileData.chief

            // A null or empty value is shown as "-".
            val chiefPhone = ifNullOrEmpty(chief!!.phone, "-")
            val chiefEmail = ifNullOrEmpty(chief.email, "-")

            // Only values longer than one character get the non-zero types 5 and 4, so the "-"
            // placeholder, like any other one-character value, gets type 0.
            val chiefPhoneType = if (chiefPhone.length > 1) 5 else 0
            val chiefEmailType = if (chiefEmail.length > 1) 4 else 0

            widgets.add(Widget(3, profileKeys.manager,
                    2, "", widgetListOf(KeyValue(profileKeys.initials, ifNullOrEmpty(chief.name, "-")),
                            KeyValue(profileKeys.phone, chiefPhone, chiefPhoneType),
                            KeyValue(profileKeys.email, chiefEmail, chiefEmailType)))
            )
        }
        // An empty email shows profileKeys.emptyEmail with type 3, and a present one shows with
        // type 2. The phone always gets type 1.
        val isUserEmailEmpty = user.email.isNullOrEmpty()

        widgets.add(Widget(1, profileKeys.contacts,
                3, "", widgetListOf(
                KeyValue(profileKeys.phone, user.phone, 1),
                KeyValue(profileKeys.email, if (isUserEmailEmpty) profileKeys.emptyEmail else user.email,
                        if (isUserEmailEmpty) 3 else 2)))
        )

        // For each row, the configured label from configurationManager.groups replaces the default
        // profileKeys label when it is present. If the user has no groups, the widget is still
        // added, with an empty anonymous WidgetData.
        widgets.add(Widget(2, profileKeys.groups,
                4, "", user.groups?.let {
            val groups = configurationManager.groups
            widgetListOf(*arrayOf(
                    KeyValue(groups?.region ?: profileKeys.region,
                            it.region ?: ""),
                    KeyValue(groups?.city ?: profileKeys.city,
                            it.city ?: ""),
                    KeyValue(groups?.role ?: profileKeys.role,
                            it.role ?: ""),
                    KeyValue(groups?.position ?: profileKeys.position,
                            it.position ?: ""),
                    KeyValue(groups?.team ?: profileKeys.team,
                            it.team ?: ""),
                    KeyValue(groups?.department ?: profileKeys.department,
                            it.department ?: ""),
                    KeyValue(groups?.assignment ?: profileKeys.assignment,
                            it.assignment ?: "")
            ))
        } ?: object : WidgetData {})
        )

        return widgets
    }

    // Uses the id of the first rating in the list, and an empty list makes the Single fail. It
    // then requests this user's entry in that rating. When the module is unavailable, an error
    // Single is returned without any request.
    fun getRating(): Single<RatingData> {
        if (moduleAvailabilityProvider.isModuleAvailable(moduleIdProvider.ratingModuleId)) {
            return profileApi.ratings
                    .subscribeOn(Schedulers.io())
                    .map { it.success.ratings[0].id }
                    .flatMap { ratingId -> profileApi.userRating(ratingId, userStorage.user.id).map { it.success.user } }
        }

        return Single.error(Exception("module unavailable"))
    }

    // On any error, it falls back to the avatar and names from the locally stored user.
    fun getUserInfo() = profileApi.userGroupsInfo
            .map { it.success }
            .onErrorReturn {
                with(userStorage.user) { ProfileBean(avatar, firstName, lastName) }
            }
            .subscribeOn(Schedulers.io())!!


    // Returns null when there are no stored trainings.
    fun getTrainings(): Widget? {
        val trainingsArray: Array<TrainingItem> = defaultTrainingsArray

        val trainingData = TrainingData(trainingsArray)

        return if (trainingData.trainings.isNotEmpty()) {
            Widget(8800, courseModuleDescription.title, 1, "training", trainingData)
        } else {
            null
        }
    }

    // Each source contributes its Amount only when that Amount's total is positive. If no source
    // does, the result is null.
    fun getStatistics(): Widget? {
        // Final tests of trainings
        val resultData = WidgetList<ResultData>()

        // The Triple holds burned, successful and not-complete counts in that order. Note that
        // Amount takes them as success, burned, not complete.
        val (burnedTrainings, successTrainings, notCompleteTrainings) =
                finalTestStatisticProvider.list.fold(Triple(0, 0, 0)) { stats, it ->
                    val training = it.training

                    if (training != null && training.isHasFinalTestAndQuestions) {
                        // The final test is looked up by the statistic's id.
                        val finalTest = finalTestProvider.getObject(it.id)

                        // The maximum is the number of questions times the scores value. For
                        // example, 10 questions times 2 gives 20, and a user score of 15 gives 75
                        // percent.
                        val maxScores = finalTest.questions.size * finalTest.scores

                        val percent = (it.userScores / maxScores.toFloat()) * 100f

                        // currentTurn 0 means the training has not been attempted and counts as
                        // not complete. An attempted training counts as successful when percent
                        // reaches percentGood; otherwise it counts as burned.
                        if (it.currentTurn > 0) {
                            // The threshold is percentGood from the global test settings merged
                            // with this final test's own settings.
                            if (percent >= testSettingsProvider.settings.merge(finalTest.testSettings).percentGood) {
                                stats.copy(second = stats.second + 1)
                            } else {
                                stats.copy(first = stats.first + 1)
                            }
                        } else {
                            stats.copy(third = stats.third + 1)
                        }
                    } else {
                        stats
                    }
                }

        Amount(successTrainings, burnedTrainings, notCompleteTrainings)
                .takeIf { it.total > 0 }
                ?.let { resultData.add(ResultData("trainings", it)) }

        // Tests
        val testStatistic = testStatisticProvider.list
        // Tests without a statistic record are not counted. The percent is 100 divided by
        // maxScores, times userScores, truncated. For example, 30 out of 40 gives 75.
        val (completeTests, burnedTests, notCompleteTests) = testProvider.list.fold(Triple(0, 0, 0)) { stats, it ->
            findTest(it.id, testStatistic)?.let { test ->
                when {
                    test.currentTurn == 0 -> stats.copy(third = stats.third + 1)
                    ((100f / it.maxScores) * test.userScores).toInt() >= testSettingsProvider.settings.merge(it.testSettings).percentGood -> stats.copy(first = stats.first + 1)
                    else -> stats.copy(second = stats.second + 1)
                }
            } ?: stats
        }

        Amount(completeTests, burnedTests, notCompleteTests)
                .takeIf { it.total > 0 }
                ?.let { resultData.add(ResultData("tests", it)) }

        // Interviews
        val interviewStatistic = interviewStatisticProvider.list
        // A completed interview counts in the first slot, and any other interview counts in the
        // third. The middle count stays 0 in this fold.
        val (interviewComplete, pass, interviewNotComplete) = interviewProvider.list.fold(Triple(0, 0, 0)) { stats, it ->
            findInterview(it.id, interviewStatistic)?.let { interview ->
                when {
                    interview.completed -> stats.copy(first = stats.first + 1)
                    else -> stats.copy(third = stats.third + 1)
                }
            } ?: stats
        }

        Amount(interviewComplete, pass, interviewNotComplete)
                .takeIf { it.total > 0 }
                ?.let { resultData.add(ResultData("interviews", it)) }

        // Typed "results", so getWidgets can read its data like a server results widget when
        // building the header.
        return if (resultData.isEmpty()) null else Widget(1488, resultsModuleDescription.title,
                0, "results", resultData)
    }

    // Returns the first statistic whose id matches, or null if none does.
    internal fun findTest(id: Int, testStatistic: List<TestStatistic>): TestStatistic? {
        return testStatistic.firstOrNull { it.id == id }
    }

    private fun findInterview(id: Int, interviewStatistic: List<InterviewStatistic>): InterviewStatistic? {
        return interviewStatistic.firstOrNull { it.id == id }
    }

    // Lists the tests of the level chosen by findLevelTests, sorted by order. The last flag is 1
    // when the test is not burned. Without a statistic the score counts as 0, so the test is
    // burned unless percentGood is 0 or less. Unlike getStatistics, this percent is not truncated.
    fun getTests(): Widget? {
        val testStatistic = testStatisticProvider.list

        val widgetTitle = stringProvider.getAttestationWidgetTitle()

        val testArray = findLevelTests(testStatistic).asSequence().sortedBy { it.order }
                .map {
                    val test = findTest(it.id, testStatistic)
                    val isChecking = if (test != null && test.isChecking) 1 else 0
                    val isChecked = if (it.isChecked) 1 else 0
                    val burned = (100f / it.maxScores) * (test?.userScores ?: 0) < testSettingsProvider.settings.merge(it.testSettings).percentGood

                    com.elberex.core.view.results_widget.Test(it.id, it.name, it.order, isChecking,
                            isChecked, if (it.isNew) 1 else 0, if (burned) 0 else 1)
                }.toList().toTypedArray()

        val testData = TestData(testArray)

        val widgetTest = Widget(0, widgetTitle, 0, "test", testData)

        // Returns null when the chosen level has no tests or when no level was chosen.
        return if (testArray.isEmpty()) null else widgetTest

    }

    // Walks the levels in listOrdered order. The `return tests` exits findLevelTests itself with
    // every test of the first level that has a test with a statistic whose currentTurn is 0 or
    // whose result is under the threshold. Tests without statistics never trigger the return.
    private fun findLevelTests(testStatistic: List<TestStatistic>): List<Test<AttestationItemDTO>> = testLevelProvider.listOrdered.let { levels ->
        levels.forEach { level ->
            val tests = testProvider.getListByLevelId(level.id)

            tests.forEach {
                val test = findTest(it.id, testStatistic)
                if (test != null) {
                    val testResult = (100f / it.maxScores * test.userScores).toInt()

                    if (test.currentTurn == 0 || testResult < testSettingsProvider.settings.merge(it.testSettings).percentGood) {
                        return tests
                    }
                }
            }
        }

        // Reached only when no level met the condition, and it becomes the result of the let
        // block.
        emptyList<Test<AttestationItemDTO>>()
    }

    // Returns 0 when the module is not registered, is not an ElberexModule, or has no counter
    // provider.
    fun getMessagesCount() = BaseApp.getApplication()
            .moduleManager
            .modules[43792]
            ?.let {
                (it as? ElberexModule<*, *>)?.newMaterialCounterProvider?.get()
            } ?: 0


    // Recomputed on each read. It takes the ten trainings with the lowest order and then reverses
    // them, so orders 1 to 15 give 10, 9, and so on down to 1.
    private val defaultTrainingsArray: Array<TrainingItem>
        get() {
            val list = trainingProvider.list

            return list
                    .sortedBy(this::trainingSelector)
                    .take(10)
                    .asReversed()
                    .map { TrainingItem(it.id, it.name, it.order, if (it.isNew) 1 else 0, it.image) }
                    .toTypedArray()

        }

    // Computed once during construction. The "kpi" module's default settings are serialized to
    // JSON and parsed back as KpiSettings. getWidgets puts this same object into the KPI widget.
    private val kpiSettings: KpiSettings = (configurationManager.getModule("kpi")
            .defaultSettings)
            .let {
                moduleSettingsParser.gson.fromJson<KpiSettings>(moduleSettingsParser.gson.toJson(it), KpiSettings::class.java)
            }

    // The sort key used by defaultTrainingsArray.
    private fun trainingSelector(t: Training) = t.order

    // A null assignmentId is recorded as 0. The rewards sync starts after the id is recorded, so
    // the recorded id is present when it runs.
    fun sendRewardIsNew(reward: Reward) {
        isNewProvider.addId(reward.assignmentId ?: 0)
        rewardsSyncService.sync(EmptyUpdateListener())
    }

    fun rewardsList() = profileApi.rewards

    // Passes the URL and the token flag unchanged to the link provider.
    fun getExternalLink(url: String, withToken: Boolean) = linkProvider.get(url, withToken)


    // The material is recorded as seen, and its statistic is marked not new, timestamped with the
    // current time, flagged as changed and saved, all before the sync starts, so the sync finds
    // the updated record.
    fun removeInfoIsNew(id: Int) {
        val infoMaterialStatistic = infoMaterialStatisticProvider.getOrCreate(id)

        infoIsNewProvider.addMaterial(id)

        infoMaterialStatistic.isNew = false
        infoMaterialStatistic.date = System.currentTimeMillis()
        infoMaterialStatistic.isChanged = true

        infoMaterialStatisticProvider.addObject(infoMaterialStatistic)

        infoSynchronizationService.sync(EmptyUpdateListener())
    }
}
