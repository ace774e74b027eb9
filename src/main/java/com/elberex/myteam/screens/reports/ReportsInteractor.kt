/*
 * Builds the screen models for the manager's report dialogs from MyTeamApiService responses:
 * material passing, user activity, average test results and team results. Each loader maps one API
 * Single into an insertion-ordered map. Its first key is a header ComponentData holding an arc
 * chart plus a title and description. The keys after it are group rows, each paired with the list
 * of item rows shown under it. Helpers turn the status codes and material type strings into texts,
 * colours, image stubs and type ids, and addEmptyElements supplies the header-plus-empty-row
 * layout whenever a response has nothing to show.
 */
package com.elberex.myteam.screens.reports

import com.elberex.core.app.BaseApp
import com.elberex.core.data.ArcSectorComponent
import com.elberex.core.data.ClickableComponent
import com.elberex.core.data.ColorComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.EmptyComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.IsGroupComponent
import com.elberex.core.data.MaterialStatus
import com.elberex.core.data.ProgressComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TitleDescriptionComponent
import com.elberex.core.data.TypeIdComponent
import com.elberex.core.data.api.Image
import com.elberex.core.providers.ColorProvider
import com.elberex.core.providers.ErrorDescProvider
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.view.SectorItemWithoutContext
import com.elberex.core.view.image.ErrorDesc
import com.elberex.myteam.data.ReportMaterialStatusDto
import com.elberex.myteam.data.UserDto
import com.elberex.myteam.services.MyTeamApiService
import com.elberex.myteam.services.MyTeamStringProvider
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.text.DecimalFormat
import javax.inject.Inject

/**
 * All collaborators except the network state provider come through the injected constructor; the
 * class keeps no per-request state, so each loader call builds a fresh map.
 */
class ReportsInteractor @Inject constructor(
    private val api: MyTeamApiService,
    private val stringProvider: MyTeamStringProvider,
    private val errorDescProvider: ErrorDescProvider,
    private val colorProvider: ColorProvider,
    private val timeHandler: ElberexTimeHandler,
) : Interactor() {

    /**
     * Keeps at most one fractional digit and drops a trailing zero, e.g. 87.46 becomes "87.5" and
     * 100.0 becomes "100"; the decimal separator follows the default locale.
     */
    private val formatter = DecimalFormat("#.#")

    /**
     * Resolved once from the application assembly when the interactor is created, not injected,
     * and used only by isOnline.
     */
    private val networkProvider: NetworkStateProvider =
            BaseApp.getApplication().getAssembly().getInstance(NetworkStateProvider::class.java)

    /**
     * Status codes shared by getStatusItems, getGroupItemStatus, getDescriptionMaterial,
     * getStatusColor and getStatusDescription.
     */
    companion object {
        const val SUCCESS = 0
        const val FAIL = 1
        const val NOT_STARTED = 2
        // Used only by getAveragePassing; it shares the success colour but has its own title and
        // description text.
        const val AVERAGE_RESULT = 3
    }

    /**
     * получение информации о прохождении материалов
     * @param managerId id руководителя
     * @param type тип материала (все, курсы, тесты, опросы)
     */
    fun getMaterialsPassing(
        managerId: Int?,
        type: String
    ): Single<Map<ComponentData, List<ComponentData>>> {
        // "all" is sent as a null type so the API applies no type filter; any other value,
        // including an unknown one, is passed through unchanged.
        return (if (type == "all") {
            api.getMaterialsPassing(managerId, null)
        } else {
            api.getMaterialsPassing(managerId, type)
        }).map {

            // A mutableMapOf keeps insertion order, and toMap at the end keeps it too, so the
            // header always comes first and the groups follow in the order they are put.
            val materialComponents: MutableMap<ComponentData, List<ComponentData>> =
                mutableMapOf()
            // Both a null materials object and materials whose three lists are all empty end in
            // the same stub layout from addEmptyElements.
            if (it.success.materials != null) {
                it.success.materials?.let { materials ->
                    val successList = materials.success
                    val failList = materials.fail
                    val notStartedList = materials.notStarted
                    // один и тот же материал может встречаться в нескольких списках
                    val resultList = (failList + successList + notStartedList).distinctBy { dto ->
                        dto.id.toString() + " " + dto.type
                    }
                    if (resultList.isNotEmpty()) {
                        val header = ComponentData()
                        // The three sectors are drawn against a total of 100, so the server
                        // percents are expected to be on a 0..100 scale, e.g. 60, 30 and 10 fill
                        // the arc.
                        val sectors = arrayOf(
                            SectorItemWithoutContext(
                                colorProvider.correctColor,
                                materials.successPercent,
                            ),
                            SectorItemWithoutContext(
                                colorProvider.wrongColor,
                                materials.failPercent,
                            ),
                            SectorItemWithoutContext(
                                colorProvider.notStartedColor,
                                materials.notStartedPercent,
                            ),
                        )

                        header += ArcSectorComponent(sectors, 100)
                        val title = getTitleDialog(type)
                        val description = getDescriptionDialog(type)
                        header += TitleDescriptionComponent(
                            title,
                            description,
                        )
                        // Group ids 1, 2 and 3 are fixed for success, fail and not-started, so
                        // they stay the same even when the fail group is left out.
                        val successItems = getStatusItems(SUCCESS, successList)
                        val successGroupItem = getGroupItemStatus(
                            SUCCESS,
                            successList,
                            type,
                            materials.successPercent,
                            1,
                        )
                        val failItems = getStatusItems(FAIL, failList)
                        val failGroupItem =
                            getGroupItemStatus(
                                FAIL,
                                failList,
                                type,
                                materials.failPercent,
                                2,
                            )
                        val notStartedItems = getStatusItems(NOT_STARTED, notStartedList)
                        val notStartedGroupItem = getGroupItemStatus(
                            NOT_STARTED,
                            notStartedList,
                            type,
                            materials.notStartedPercent,
                            3,
                        )
                        materialComponents[header] = emptyList()
                        materialComponents[successGroupItem] = successItems
                        // Surveys get no fail group: the header arc still has the fail sector, but
                        // only the success and not-started groups are added to the map.
                        if (type != "interviews") {
                            materialComponents[failGroupItem] = failItems
                        }
                        materialComponents[notStartedGroupItem] = notStartedItems
                    } else {
                        addEmptyElements(
                            materialComponents,
                            getTitleDialog(type),
                            getDescriptionDialog(type),
                        )
                    }
                }
            } else {
                addEmptyElements(
                    materialComponents,
                    getTitleDialog(type),
                    getDescriptionDialog(type),
                )
            }
            return@map materialComponents.toMap()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Each material becomes one row with its plain name, a prefixed title with a status-specific
     * percent text, an image only for trainings, a type-based stub image, its id and a type id
     * from getTypeId. A null name becomes an empty string and a null percent becomes 0, formatted
     * as "0".
     */
    fun getStatusItems(
        status: Int,
        statuses: List<ReportMaterialStatusDto>,
    ): List<ComponentData> {
        val result = statuses.map { material ->
            val componentData = ComponentData()
            val materialType = material.type
            val title = getTitle(materialType, material.name.orEmpty())
            val percent = material.percent ?: 0f
            val percentString =
                formatter.format(percent)
            val description = getDescriptionMaterial(status, percentString)
            componentData += TitleComponent(material.name.orEmpty())
            componentData += TitleDescriptionComponent(title, description)
            // Only trainings carry their own image; every other type passes null and relies on the
            // error description chosen by getErrorDesc.
            val image =
                if (material.type == "trainings") {
                    material.image
                } else {
                    null
                }
            val errorDesc = getErrorDesc(material.type)
            componentData += ImageComponent(image, errorDesc)
            componentData += IdComponent(material.id)
            val typeId = getTypeId(material.type)

            componentData += TypeIdComponent(typeId)
            componentData
        }
        return result
    }

    /**
     * Builds one group header row. A non-empty list gets the status colour and becomes clickable,
     * while an empty one gets the unused colour and no ClickableComponent. The title is the status
     * name and the description is the type-specific count text. The progress bar is percent over
     * 100, with a null percent shown as 0.
     */
    fun getGroupItemStatus(
        status: Int,
        statuses: List<ReportMaterialStatusDto>,
        type: String,
        percent: Float?,
        id: Int,
    ): ComponentData {
        val componentData = ComponentData()
        if (statuses.isNotEmpty()) {
            componentData += ColorComponent(getStatusColor(status))
            componentData += ClickableComponent()
        } else {
            componentData += ColorComponent(colorProvider.notUsedColor)
        }
        componentData += IsGroupComponent
        componentData += IdComponent(id)
        componentData += TitleDescriptionComponent(
            getStatusDescription(status),
            getGroupTitle(type, statuses.size),
        )
        componentData += ProgressComponent(percent ?: 0f, 100f)
        return componentData
    }

    /**
     * NOT_STARTED and any unknown code fall to the not-started text, e.g. FAIL with "42.5" yields
     * the provider's failed-materials string for 42.5.
     */
    fun getDescriptionMaterial(
        status: Int,
        percent: String
    ): String {
        return when (status) {
            SUCCESS -> stringProvider.getPassedMaterials(percent)
            FAIL -> stringProvider.getFailedMaterials(percent)
            AVERAGE_RESULT -> stringProvider.getAveragePercent(percent)
            else -> stringProvider.getNotStartedMaterials(percent)
        }
    }

    /**
     * Unknown types, including "all", fall back to the all-materials title; getDescriptionDialog
     * below uses the same type keys for the matching description.
     */
    fun getTitleDialog(type: String): String {
        return when (type) {
            "trainings" -> stringProvider.coursePassingDialogTitle
            "tests" -> stringProvider.testPassingDialogTitle
            "interviews" -> stringProvider.surveyPassingDialogTitle
            else -> stringProvider.allMaterialsPassingDialogTitle
        }
    }

    fun getDescriptionDialog(type: String): String {
        return when (type) {
            "trainings" -> stringProvider.coursePassingDialogDescription
            "tests" -> stringProvider.testPassingDialogDescription
            "interviews" -> stringProvider.surveyPassingDialogDescription
            else -> stringProvider.allMaterialsPassingDialogDescription
        }
    }

    /**
     * Unknown codes map to the not-started title, the same as NOT_STARTED.
     */
    fun getStatusDescription(status: Int): String {
        return when (status) {
            SUCCESS -> stringProvider.passedTitle
            FAIL -> stringProvider.failedTitle
            NOT_STARTED -> stringProvider.notStartedTitle
            AVERAGE_RESULT -> stringProvider.averageResultsTitle
            else -> stringProvider.notStartedTitle
        }
    }

    /**
     * AVERAGE_RESULT reuses the success colour; unknown codes get the not-started colour.
     */
    fun getStatusColor(status: Int): Int {
        return when (status) {
            SUCCESS -> colorProvider.correctColor
            FAIL -> colorProvider.wrongColor
            NOT_STARTED -> colorProvider.notStartedColor
            AVERAGE_RESULT -> colorProvider.correctColor
            else -> colorProvider.notStartedColor
        }
    }

    /**
     * добавление элементов-заглушек, если пустой список материалов
     * @param typeId тип заглушки
     */
    fun getEmptyStubItems(typeId: Int): Map<ComponentData, List<ComponentData>> =
        mutableMapOf<ComponentData, List<ComponentData>>().apply {
            // Declared as vals without initial values; every when branch, else included, must
            // assign both, or the file will not compile.
            val title: String
            val description: String
            when (typeId) {
                1 -> {
                    title = stringProvider.userActivityString
                    description = stringProvider.userActivityDialogDescription
                }
                3 -> {
                    title = stringProvider.coursePassingDialogTitle
                    description = stringProvider.coursePassingDialogDescription
                }
                4 -> {
                    title = stringProvider.testPassingDialogTitle
                    description = stringProvider.testPassingDialogDescription
                }
                5 -> {
                    title = stringProvider.surveyPassingDialogTitle
                    description = stringProvider.surveyPassingDialogDescription
                }
                6 -> {
                    title = stringProvider.averageResultsTitle
                    description = stringProvider.averageResultsDialogDescription
                }
                7 -> {
                    title = stringProvider.teamResultsTitle
                    description = stringProvider.teamResultsDialogDescription
                }
                else -> {
                    title = stringProvider.allMaterialsPassingDialogTitle
                    description = stringProvider.allMaterialsPassingDialogDescription
                }
            }
            addEmptyElements(
                this,
                title,
                description
            )
        }

    /**
     * Puts two entries into the given map in this order: a header with an empty sector array over
     * a total of 100 and the given texts, then a row carrying only EmptyComponent. Both get empty
     * child lists. It adds to whatever the map already holds.
     */
    fun addEmptyElements(
        materialComponents: MutableMap<ComponentData, List<ComponentData>>,
        title: String,
        description: String,
    ) {
        val header = ComponentData()
        header += ArcSectorComponent(
            emptyArray(),
            100
        )
        header += TitleDescriptionComponent(
            title,
            description,
        )
        materialComponents[header] = emptyList()
        val emptyItem = ComponentData()
        emptyItem += EmptyComponent
        materialComponents[emptyItem] = emptyList()
    }

    /**
     * получение информации об активности пользователей
     */
    fun getUserActivity(managerId: Int?): Single<Map<ComponentData, List<ComponentData>>> {
        // Unlike the material endpoints, this one has no type filter and scales the arc by user
        // counts rather than by percents.
        return api.getUserActivity(managerId)
            .map {
                val materialComponents: MutableMap<ComponentData, List<ComponentData>> =
                    mutableMapOf()
                // A null list counts as empty, so the stub appears only when both lists are null
                // or empty; if just one is missing, it is treated as an empty list below.
                if (it.success.activeUsers.isNullOrEmpty() &&
                    it.success.notActiveUsers.isNullOrEmpty()
                ) {
                    addEmptyElements(
                        materialComponents,
                        stringProvider.userActivityString,
                        stringProvider.userActivityDialogDescription,
                    )
                    return@map materialComponents.toMap()
                }
                val activeUsers = it.success.activeUsers.orEmpty()
                val notActiveUsers = it.success.notActiveUsers.orEmpty()
                val header = ComponentData()
                // For example, 3 active and 1 inactive user give sectors 3 and 1 over a total of
                // 4, and progress bars of 3/4 and 1/4.
                val allCount = activeUsers.size + notActiveUsers.size
                val arcSectorComponent = arrayOf(
                    SectorItemWithoutContext(colorProvider.correctColor, activeUsers.size.toFloat()),
                    SectorItemWithoutContext(colorProvider.wrongColor, notActiveUsers.size.toFloat()),
                )
                header += ArcSectorComponent(arcSectorComponent, allCount)
                header += TitleDescriptionComponent(
                    stringProvider.userActivityString,
                    stringProvider.userActivityDialogDescription,
                )
                materialComponents[header] = emptyList()
                val activeList = getUserActivityItems(activeUsers)
                val activeUsersTitle = ComponentData()
                val activeColor =
                    if (activeUsers.isNotEmpty()) {
                        colorProvider.correctColor
                    } else {
                        colorProvider.notUsedColor
                    }
                activeUsersTitle += ColorComponent(activeColor)

                if (activeUsers.isNotEmpty()) {
                    activeUsersTitle += ClickableComponent()
                }
                activeUsersTitle += IsGroupComponent
                // The header is already in the map, so this id is 1; after the active group is
                // put, the inactive group's id at 392 is 2.
                activeUsersTitle += IdComponent(materialComponents.size)
                activeUsersTitle += TitleDescriptionComponent(
                    stringProvider.activeUsers,
                    stringProvider.getCountUsers(activeUsers.size)
                )
                // The maximum is the combined user count. It is never 0 here, because the early
                // return above covers the case where both lists are empty.
                activeUsersTitle += ProgressComponent(activeUsers.size.toFloat(), (activeUsers.size.toFloat() + notActiveUsers.size))
                materialComponents[activeUsersTitle] = activeList
                val notActiveList = getUserActivityItems(notActiveUsers)
                val notActiveUsersTitle = ComponentData()
                val notActiveColor =
                    if (notActiveUsers.isNotEmpty()) {
                        colorProvider.wrongColor
                    } else {
                        colorProvider.notUsedColor
                    }
                notActiveUsersTitle += ColorComponent(notActiveColor)

                if (notActiveUsers.isNotEmpty()) {
                    notActiveUsersTitle += ClickableComponent()
                }
                notActiveUsersTitle += IsGroupComponent
                notActiveUsersTitle += IdComponent(materialComponents.size)
                notActiveUsersTitle += TitleDescriptionComponent(
                    stringProvider.notActiveUsers,
                    stringProvider.getCountUsers(notActiveUsers.size)
                )
                notActiveUsersTitle += ProgressComponent(notActiveUsers.size.toFloat(), (activeUsers.size.toFloat() + notActiveUsers.size))
                materialComponents[notActiveUsersTitle] = notActiveList
                return@map materialComponents.toMap()
            }.subscribeOn(Schedulers.io())
    }

    /**
     * Rows are sorted by user name and each gets a fixed type id of 1, a small avatar with the
     * avatar stub, and a last-activity text.
     */
    fun getUserActivityItems(users: List<UserDto>): List<ComponentData> {
        val result = users.sortedBy { user -> user.name }.map { user ->

            val componentData = ComponentData()
            // A lastActive of 0 or less shows the never-entered text. Otherwise the raw value goes
            // to getFormattedDate and the value times 1000 goes to getCountDays, joined as "date,
            // days ago".
            val time =
                if (user.lastActive > 0) {
                    String.format(
                        "%s, %s",
                        timeHandler.getFormattedDate(user.lastActive),
                        stringProvider.getCountDaysAgo(
                            timeHandler.getCountDays(user.lastActive * 1000)
                        )
                    )
                } else {
                    stringProvider.dontEnterUser
                }
            componentData += TitleDescriptionComponent(user.name, time)
            componentData += ImageComponent(
                Image(user.image),
                errorDescProvider.avatarStub,
                20
            )
            componentData += IdComponent(user.id)
            componentData += TypeIdComponent(1)
            componentData
        }
        return result
    }

    /**
     * получение информации о среднем балле прохождения тестов
     */
    fun getAveragePassing(managerId: Int?): Single<Map<ComponentData, List<ComponentData>>> {
        // No subscribeOn is applied here, so the mapping runs on whatever scheduler the caller's
        // chain provides.
        return api.getAveragePassing(managerId)
            .map {
                val result = it.success

                val materialComponents: MutableMap<ComponentData, List<ComponentData>> =
                    mutableMapOf()
                // In the else branch the isNullOrEmpty contract proves that result and its
                // materials are non-null, which is why result.percent compiles without a safe
                // call.
                if (result?.materials.isNullOrEmpty()) {
                    addEmptyElements(
                        materialComponents,
                        stringProvider.averageResultsTitle,
                        stringProvider.averageResultsDialogDescription,
                    )
                } else {
                    val summaryItem = ComponentData()
                    val arcSectorComponent = arrayOf(
                        SectorItemWithoutContext(colorProvider.correctColor, result.percent),
                    )
                    summaryItem += ArcSectorComponent(arcSectorComponent, 100)
                    summaryItem += TitleDescriptionComponent(
                        stringProvider.averageResultsTitle,
                        stringProvider.averageResultsDialogDescription,
                    )
                    materialComponents[summaryItem] = emptyList()
                    // Every material is relabelled as "tests" in place. getStatusItems then gives
                    // each row the test prefix, type id 4 and the test stub image, and no image of
                    // its own.
                    result?.materials?.forEach { material ->
                        material.type = "tests"
                    }
                    val averageItems = getStatusItems(AVERAGE_RESULT, result?.materials.orEmpty())
                    // The "average_result" type falls to getMaterialText in getGroupTitle. The id
                    // is 1 because only the summary header is in the map at this point.
                    val averageGroupItem = getGroupItemStatus(
                        AVERAGE_RESULT,
                        result?.materials.orEmpty(),
                        "average_result",
                        result?.percent,
                        materialComponents.size,
                    )
                    materialComponents[averageGroupItem] = averageItems
                }
                return@map materialComponents
            }
    }

    /**
     * получение информации о результатах команды
     */
    fun getTeamResults(managerId: Int?): Single<Map<ComponentData, List<ComponentData>>> {
        // As with getAveragePassing, no subscribeOn is applied to this chain.
        return api.getTeamResults(managerId)
            .map {
                val result = it.success
                val materialComponents: MutableMap<ComponentData, List<ComponentData>> =
                    mutableMapOf()
                // A null result, null users or an empty user list all produce the team-results
                // stub.
                if (!result?.users.isNullOrEmpty()) {
                    var scoresSum = 0
                    var maxScoreSum = 0
                    val userTeamResultsList: MutableList<ComponentData> = mutableListOf()
                    val summaryItem = ComponentData()
                    summaryItem += ArcSectorComponent(
                        arrayOf(
                            SectorItemWithoutContext(colorProvider.correctColor, result.percent),
                        ),
                        100,
                    )
                    summaryItem += TitleDescriptionComponent(
                        stringProvider.teamResultsTitle,
                        stringProvider.teamResultsDialogDescription,
                    )
                    materialComponents[summaryItem] = emptyList()
                    // The map call is used only for its side effects. Each sorted user adds a row
                    // to userTeamResultsList and adds to the two running score totals.
                    result?.users?.sortedBy { user -> user.name }?.map { dto ->
                        val userItem = ComponentData()
                        userItem +=
                                TitleDescriptionComponent(
                                    dto.name,
                                    stringProvider.getTeamResultValue(dto.maxScores, dto.scores)
                                )
                        userItem += ImageComponent(
                            Image(dto.image),
                            errorDescProvider.avatarStub,
                            20
                        )
                        userItem += IdComponent(dto.id)
                        // Type id 7 marks team result rows, the same value that getEmptyStubItems
                        // uses for the team results texts.
                        userItem += TypeIdComponent(7)
                        scoresSum += dto.scores
                        maxScoreSum += dto.maxScores
                        userTeamResultsList.add(userItem)
                    }

                    val usersTeamResultTitle = ComponentData()
                    if (!result?.users.isNullOrEmpty()) {
                        usersTeamResultTitle += ColorComponent(colorProvider.correctColor)
                        usersTeamResultTitle += ClickableComponent()
                    } else {
                        usersTeamResultTitle += ColorComponent(colorProvider.notUsedColor)
                    }
                    usersTeamResultTitle += IsGroupComponent
                    // Only the summary header is in the map, so this group id is 1.
                    usersTeamResultTitle += IdComponent(materialComponents.size)
                    usersTeamResultTitle += TitleDescriptionComponent(
                        stringProvider.teamResultsTitle,
                        stringProvider.getTeamResultValue(maxScoreSum, scoresSum)
                    )
                    usersTeamResultTitle += ProgressComponent(result.percent, 100f)
                    materialComponents[usersTeamResultTitle] = userTeamResultsList
                } else {
                    addEmptyElements(
                        materialComponents,
                        stringProvider.teamResultsTitle,
                        stringProvider.teamResultsDialogDescription,
                    )
                }
                return@map materialComponents
            }
    }

    /**
     * Joins a type prefix and the name with one space. Unknown types get an empty prefix, so the
     * result begins with the space, and "average_result" shares the test prefix.
     */
    fun getTitle(type: String, title: String) =
        String.format(
            "%s %s",
            when (type) {
                "interviews" -> stringProvider.surveyPrefix
                "tests" -> stringProvider.testPrefix
                "trainings" -> stringProvider.coursePrefix
                "average_result" -> stringProvider.testPrefix
                else -> ""
            },
            title
        )

    /**
     * Chooses the pluralised count text by material type; "average_result", "all" and any unknown
     * type use the generic material text.
     */
    fun getGroupTitle(type: String, size: Int) =
        when (type) {
            "trainings" -> stringProvider.getCourseText(size)
            "tests" -> stringProvider.getTestText(size)
            "interviews" -> stringProvider.getSurveyText(size)
            else -> stringProvider.getMaterialText(size)
        }

    /**
     * Unknown types map to 3, the same id as trainings, and "average_result" shares 4 with tests.
     */
    fun getTypeId(type: String) =
        when (type) {
            "trainings" -> 3
            "tests", "average_result" -> 4
            "interviews" -> 5
            else -> 3
        }

    /**
     * Tests and surveys get their not-yet-passed stub images. Trainings and unknown types share
     * the generic material stub.
     */
    fun getErrorDesc(type: String): ErrorDesc {
        when (type) {
            "trainings" -> return errorDescProvider.materialStub
            "tests", "average_result" -> return errorDescProvider.getTestErrorDesc(
                MaterialStatus.NOT_PASSED_YET
            )
            "interviews" -> return errorDescProvider.getSurveyErrorDesc(
                MaterialStatus.NOT_PASSED_YET
            )
            else -> return errorDescProvider.materialStub
        }
    }

    /**
     * Reports the connectivity state from the provider resolved at construction, without any
     * request to the API.
     */
    fun isOnline() = networkProvider.isConnected()
}
