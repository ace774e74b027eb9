/*
 * Turns cached trainings with their statistics into display component data, shaped by filter
 * arguments held between calls. setArg stores each argument in a field by its runtime type, and
 * map reads those fields to build one of two lists. With a positive category id, it returns that
 * category's trainings; otherwise it groups trainings by category. Either list may be preceded by
 * a tag block built by tagsData and getSortedTags. toData and getMaterialsList compute each
 * training's progress, scores, status and its ordered material list, with locking rules that tie
 * sections, SCORM, HTML and the final test together. Arguments stay set until clearArgs runs, so a
 * caller reusing this instance must clear them before setting new ones.
 */
package com.elberex.learn.services.repo

import com.elberex.core.data.CategoryIdComponent
import com.elberex.core.data.CategoryTitleComponent
import com.elberex.core.data.Certificate
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.InfoComponent
import com.elberex.core.data.IsMoreComponent
import com.elberex.core.data.IsNewComponent
import com.elberex.core.data.IsNewCountComponent
import com.elberex.core.data.ItemComponent
import com.elberex.core.data.ProgressComponent
import com.elberex.core.data.ResultComponentData
import com.elberex.core.data.SelectedTagComponent
import com.elberex.core.data.StatisticComponentData
import com.elberex.core.data.StatusComponent
import com.elberex.core.data.StatusMaterial
import com.elberex.core.data.TagChipsComponent
import com.elberex.core.data.TagComponent
import com.elberex.core.data.TagListComponent
import com.elberex.core.data.TitleDescriptionComponent
import com.elberex.core.data.TrainingsComponent
import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.beans.UrlBean
import com.elberex.core.data.common.TestSettings
import com.elberex.core.data.db.tables.training.Training
import com.elberex.core.data.db.tables.training.TrainingCategory
import com.elberex.core.data.user.UserStorage
import com.elberex.core.formatters.TimeFormatter
import com.elberex.core.providers.ErrorDescProvider
import com.elberex.core.services.Mapper
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.utils.StringUtils
import com.elberex.core.orDefault
import com.elberex.learn.data.FinalTestSettingsProvider
import com.elberex.learn.data.beans.CategoryItem
import com.elberex.learn.data.beans.FintestItem
import com.elberex.learn.data.beans.FullTrainingWithStatistic
import com.elberex.learn.data.beans.MaterialItem
import com.elberex.learn.data.beans.MaterialType
import com.elberex.learn.data.beans.PresentationItem
import com.elberex.learn.data.beans.PresentationStatus
import com.elberex.learn.data.beans.PresentationType
import com.elberex.learn.data.beans.downloadable.SectionItem
import com.elberex.learn.data.beans.downloadable.SectionState
import com.elberex.learn.data.db.providers.statistic.TrainingStatisticProvider
import com.elberex.learn.data.db.tables.final_test.FinalTest
import com.elberex.learn.data.db.tables.statistic.MaterialStatistic
import com.elberex.learn.data.db.tables.statistic.ScormStatistic
import com.elberex.learn.data.db.tables.training.Interaction
import com.elberex.learn.data.db.tables.training.Material
import com.elberex.learn.data.db.tables.training.Section
import com.elberex.learn.services.LearnResourceManager
import com.elberex.learn.services.api.dto.training.ScormDataDto
import com.google.gson.Gson
import java.util.TreeMap
import javax.inject.Inject

/**
 * Implements the Mapper contract through clearArgs, setArg and map. Several helpers, such as
 * toData, getSortedTags and getMaterialsList, are public and can be called without the filter
 * arguments.
 */
class TrainingsCacheToViewMapper @Inject constructor(
    private val settingsProvider: FinalTestSettingsProvider,
    private val trainingStatisticProvider: TrainingStatisticProvider,
    private val timeFormatter: TimeFormatter,
    private val moduleAvailabilityProvider: ModuleAvailabilityProvider,
    private val userStorage: UserStorage,
    private val errorDescProvider: ErrorDescProvider,
    private val resourceManager: LearnResourceManager,
    private val gson: Gson
) :
    Mapper<List<FullTrainingWithStatistic>, List<ComponentData>> {

    /**
     * Each field holds the last argument of its type that was passed to setArg. A null field means
     * that filter or mode is off for the next map call.
     */
    private var byTag: ByTag? = null
    private var byQuery: ByQuery? = null
    private var byCategory: ByCategory? = null
    private var onlyTags: OnlyTags? = null
    private var byId: ById? = null

    /**
     * Resets all five arguments together, so the next map call sees no filter of any kind.
     */
    override fun clearArgs() {
        byTag = null
        byQuery = null
        byCategory = null
        onlyTags = null
        byId = null
    }

    /**
     * Dispatches on the runtime type of the argument. Passing another argument of the same type
     * replaces the earlier one. Any other type, or null, is ignored without error.
     */
    override fun setArg(arg: Any?) {
        if (arg is ByTag) {
            byTag = arg
        } else if (arg is ByQuery) {
            byQuery = arg
        } else if (arg is ByCategory) {
            byCategory = arg
        } else if (arg is OnlyTags) {
            onlyTags = arg
        } else if (arg is ById) {
            byId = arg
        }
    }

    /**
     * Chooses between two layouts. A positive category id yields a tag block plus a flat list of
     * that category's trainings. Otherwise it yields a tag block plus one group per category. When
     * onlyTags is set, only the tag block is produced.
     */
    override fun map(from: List<FullTrainingWithStatistic>): List<ComponentData> {
        val result = ArrayList<ComponentData>()

        // An empty string here means "no filter" in every later check. A missing query and a
        // missing tag therefore behave like blank ones.
        val currentQuery = byQuery?.query ?: ""
        val currentTag = byTag?.selectedTag ?: ""

        val categoryId = byCategory?.categoryId
        // Only ids above zero select the single-category layout. A null, zero or negative id falls
        // through to the grouped layout.
        if (categoryId != null && categoryId > 0) {
            var fullTrainings = from
            // When a trainingId is set, the list narrows to matching ids. If none match, the list
            // is empty and tagsData returns null, so the result is empty.
            byId?.trainingId?.let { id ->
                fullTrainings = fullTrainings.filter { it.id == id }
            }

            // In this layout the query does not filter trainings; it only narrows the tags in
            // getSortedTags. Trainings are ordered by descending order, so order 5 comes before
            // order 2.
            val filterTrainings =
                fullTrainings.filter {
                    it.category.id == categoryId && (currentTag.isEmpty() || it.tags.contains(
                        currentTag
                    ))
                }.sortedByDescending { it.order }
            // Tags are counted over the already filtered trainings. When a tag is selected, every
            // counted training carries it.
            tagsData(
                filterTrainings,
                currentQuery,
                currentTag,
                onlyTags
            )?.let(result::add)
            // In onlyTags mode the caller gets only the tag block, or an empty list when no tag
            // matched.
            if (onlyTags == null) {
                result.addAll(filterTrainings.map(::toData))
            }
        } else {
            // In the grouped layout the tag block counts tags over the full unfiltered input. The
            // block is left out whenever a trainingId filter is set.
            if (byId == null) {
                tagsData(from, currentQuery, currentTag, onlyTags)?.let(result::add)
            }
            if (onlyTags == null) {
                var fullTrainings = from
                byId?.trainingId?.let { id ->
                    fullTrainings = fullTrainings.filter { it.id == id }
                }

                // Each group is keyed by the TrainingCategory object itself. Trainings share a
                // group only when their categories are equal as map keys.
                val groupedTrainings = LinkedHashMap<TrainingCategory, MutableList<FullTrainingWithStatistic>>()
                // The name match is a case-insensitive substring test. For example, the query
                // "Sales" matches a training named "basic sales skills".
                val filterTrainings = fullTrainings.filter {
                    (currentTag.isEmpty() || it.tags.contains(currentTag)) && (currentQuery.isEmpty() || it.name.toLowerCase().contains(
                        currentQuery.toLowerCase()
                    ))
                }
                filterTrainings.forEach { training ->
                    val category = training.category
                    val trainingsItems = groupedTrainings.getOrPut(category) { ArrayList() }
                    trainingsItems.add(training)
                }
                // Groups come out in ascending category order. Trainings inside each group come
                // out in descending training order.
                groupedTrainings.entries.sortedBy { it.key.order }
                    .forEach { (category, trainings) ->
                        val trainingGroupData = ComponentData()
                        // The count is taken while mapping, so it covers exactly the trainings
                        // shown in the group. The IsNewCountComponent is added only when at least
                        // one of them is new.
                        var newCount = 0
                        val trainingsData = trainings.sortedByDescending { it.order }.map { training ->
                            if (training.isNew) {
                                newCount += 1
                            }
                            toData(training)
                        }
                        trainingGroupData += TrainingsComponent(trainingsData)
                        trainingGroupData += CategoryIdComponent(category.id)
                        trainingGroupData += CategoryTitleComponent(category.getName())
                        if (newCount > 0) {
                            trainingGroupData += IsNewCountComponent(newCount)
                        }
                        result.add(trainingGroupData)
                    }
            }
        }
        return result
    }

    /**
     * Receives the trainings typed as Training, which also accepts the FullTrainingWithStatistic
     * lists passed by map. Returns null when no tag survives the query filter, so the caller adds
     * nothing.
     */
    private fun tagsData(
        trainings: List<Training>,
        currentQuery: String,
        currentTag: String,
        onlyTags: OnlyTags?
    ): ComponentData? {
        // Caps how many tags appear in the list form; the chips form shows every tag.
        val maxTagsCount = 7
        val tags = getSortedTags(trainings, currentQuery)
        if (tags.isNotEmpty()) {
            val tagsData = ComponentData()
            if (onlyTags == null) {
                tagsData += SelectedTagComponent(currentTag)
                // With more than seven tags, the first seven by frequency are kept and one extra
                // item carrying IsMoreComponent is appended. For example, ten tags give eight
                // entries.
                val needShowMoreTag = tags.size > maxTagsCount
                val maxTags = if (needShowMoreTag) tags.subList(0, maxTagsCount) else tags
                val tagsItems = ArrayList<ComponentData>()
                for (tag in maxTags) {
                    val tagData = ComponentData()
                    tagData += TagComponent(tag)
                    tagsItems.add(tagData)
                }
                if (needShowMoreTag) {
                    tagsData += TagListComponent(tagsItems + ComponentData().apply {
                        plusAssign(IsMoreComponent)
                    })
                } else {
                    tagsData += TagListComponent(tagsItems)
                }
            } else {
                // Chips mode shows every tag, carries no selected-tag marker and adds no "more"
                // item.
                tagsData += TagChipsComponent(tags.map {
                    ComponentData().apply {
                        plusAssign(TagComponent(it))
                    }
                })
            }
            return tagsData
        }
        return null
    }

    /**
     * Builds one training's card. Progress is counted in blocks: one each for a present url, pdf,
     * html and scorm, one per material, and one for a final test that has questions. viewedBlock
     * counts how many of those blocks the user has completed.
     */
    fun toData(training: FullTrainingWithStatistic): ComponentData {
        // The status list always starts with NEW or NONE, then gets SUCCESS, FAILURE or NONE.
        // IN_RATING is appended third when the training is in rating.
        val materialsStatus = arrayListOf<StatusMaterial>()
        if (training.isNew) {
            materialsStatus.add(StatusMaterial.NEW)
        } else {
            materialsStatus.add(StatusMaterial.NONE)
        }
        var viewedBlock = 0
        var blocks = 0

        blocks = blocks.plus(if (UrlBean.isEmpty(training.url).not()) 1 else 0)
        blocks = blocks.plus(if (ApiFile.isEmpty(training.pdf).not()) 1 else 0)
        blocks = blocks.plus(if (ApiFile.isEmpty(training.html).not()) 1 else 0)
        blocks = blocks.plus(if (ApiFile.isEmpty(training.scorm).not()) 1 else 0)

        // Link, pdf and html count as done from their viewed flags. With no training statistic,
        // none of them counts.
        training.trainingStatistic?.apply {
            if (link.viewed) {
                viewedBlock += 1
            }
            if (pdf.viewed) {
                viewedBlock += 1
            }
            if (html.viewed) {
                viewedBlock += 1
            }
        }

        // Only the exact status "passed" counts here. getMaterialsList also accepts "completed"
        // when it decides whether SCORM is passed.
        training.scormStatistic?.apply {
            if (status(gson) == "passed") {
                viewedBlock += 1
            }
        }

        training.materials.forEach { material ->
            blocks++
            val statistic = training.materialsStatistic.firstOrNull { it.id == material.id }
            // A material counts as viewed when the user duration is at most one unit short of its
            // duration. For example, 119 of 120 counts. A material with no statistic never counts.
            if (statistic != null && statistic.userDuration >= material.duration - 1) {
                viewedBlock += 1
            }
        }

        // Interaction scores that are null add nothing to the maximum.
        var scoresUser = training.interactionStatistic.sumOf { it.userScores } ?: 0
        var scoresMax = training.interactions.sumOf { it.scores ?: 0 } ?: 0
        var progressUser = training.materialsStatistic.sumOf { it.userDuration } ?: 0
        val progressTotal = training.materials.sumOf { it.duration } ?: 0

        // A final test with no questions adds neither a block nor any scores. Otherwise the
        // maximum grows by points per question times the question count, so 2 points × 10
        // questions adds 20.
        training.finalTest?.apply {
            if (questions.isNotEmpty()) {
                scoresUser += training.finalTestStatistic.userScores
                scoresMax += (this.scores * this.questions.size)
                if (training.finalTestStatistic.completed == 1) {
                    viewedBlock += 1
                }
                blocks += 1
            }
        }

        // Clamps the user time so the formatted time never shows more than the total.
        if (progressUser > progressTotal) {
            progressUser = progressTotal
        }

        // Once the final test has been attempted at least once, isPassed alone decides between
        // SUCCESS and FAILURE, whatever the blocks say. The viewedBlock > 0 check keeps a training
        // with zero blocks from showing SUCCESS.
        if (training.finalTest != null && training.finalTestStatistic.currentTurn > 0) {
            if (training.isPassed()) {
                materialsStatus.add(StatusMaterial.SUCCESS)
            } else {
                materialsStatus.add(StatusMaterial.FAILURE)
            }
        } else if (viewedBlock == blocks && viewedBlock > 0) {
            materialsStatus.add(StatusMaterial.SUCCESS)
        } else {
            materialsStatus.add(StatusMaterial.NONE)
        }

        val materials: List<Any> = getMaterialsList(training)
        val resultData = ResultComponentData(materials = materials)

        if (training.isRating) {
            materialsStatus.add(StatusMaterial.IN_RATING)
        }

        // The percentage is truncated, not rounded. For example, 2 of 3 blocks gives 66.66, shown
        // as "66%". Zero blocks gives "0%" and avoids division by zero.
        val progressRatio = if (blocks > 0) {
            "${((viewedBlock.toFloat() / blocks.toFloat()) * 100).toInt()}%"
        } else {
            "0%"
        }
        return ComponentData().apply {
            plusAssign(IdComponent(training.id))
            plusAssign(resultData)
            plusAssign(
                StatisticComponentData(
                    userTime = timeFormatter.formatTrainingUserTime(progressUser, progressTotal),
                    totalTime = timeFormatter.formatTrainingTotalTime(progressTotal),
                    userScores = scoresUser,
                    totalScores = scoresMax
                )
            )
            plusAssign(DescriptionComponent(training.name))
            plusAssign(
                TitleDescriptionComponent(
                    title = training.name,
                    description = training.description
                )
            )
            plusAssign(ItemComponent(training))
            plusAssign(StatusComponent(materialsStatus))
            if (training.isNew) plusAssign(IsNewComponent)
            plusAssign(
                ProgressComponent(
                    count = viewedBlock.toFloat(),
                    max = blocks.toFloat()
                )
            )
            plusAssign(
                ImageComponent(
                    image = training.image,
                    errorDesc = errorDescProvider.materialStub
                )
            )
            // Carries the same block ratio as ProgressComponent, formatted as percent text.
            plusAssign(InfoComponent(progressRatio))
        }
    }

    /**
     * Counts how many trainings carry each tag, keeping only tags that contain the filter
     * case-insensitively. Trainings with null tags are skipped. Tags come back by descending
     * count, and tags with equal counts stay in TreeMap key order.
     */
    fun getSortedTags(trainings: List<Training>, filter: String): List<String> {
        val tagsFrequencyMap = TreeMap<String, Int> { key1, key2 -> key1.compareTo(key2) }
        trainings.forEach { training ->
            training.tags?.forEach { tag ->
                if (filter.isEmpty() || tag.toLowerCase().contains(filter.toLowerCase())) {
                    val count = tagsFrequencyMap[tag] ?: 0
                    tagsFrequencyMap[tag] = count + 1
                }
            }
        }
        // sortedTags mirrors result and keeps the counts, so index can compare them. Both lists
        // get each insert at the same position, so they stay aligned.
        val sortedTags = ArrayList<OrderedTag>()
        val result = ArrayList<String>()
        // Example: with counts a=2, b=3, c=2 visited in key order, the list grows as [a], then [b,
        // a], then [b, a, c].
        tagsFrequencyMap.forEach { (tag, count) ->
            val orderedTag = OrderedTag(count, tag)
            val index = index(count, sortedTags)
            sortedTags.add(index, orderedTag)
            result.add(index, orderedTag.value)
        }
        return result
    }

    // Insert position that keeps tags sorted by descending count
    private fun index(order: Int, list: List<OrderedTag>): Int {
        // The comparison is strict, so a count equal to an existing one is inserted after it. That
        // keeps ties in the order the TreeMap visits them.
        list.forEachIndexed { index, orderedTag ->
            if (order > orderedTag.order) return index
        }
        return list.size
    }

    /**
     * Builds a mixed list for the training screen in a fixed order. It goes: certificate;
     * documents header and pdf; links header and link; each section's header and materials; SCORM
     * header and item; HTML header and item; final test header and item. The index counter numbers
     * the items in that order, starting at 1.
     */
    fun getMaterialsList(fullTraining: FullTrainingWithStatistic): List<Any> {
        var index = 0
        var title: String
        val result = ArrayList<Any>()
        var categoryItem: CategoryItem
        // Merges the provider's settings with this training's settings. Every lock check below is
        // ORed with isAllow for the current user, so a true result lifts those locks.
        val testSettings = settingsProvider.settings.merge(fullTraining.testSettings)
        // SCORM, HTML and the final test depend on this flag. It is true when isAllow holds, when
        // sectionCount is zero, or when the materials of all sections pass together under
        // isMaterialPassed.
        val isPassedWithoutMaterials =
            testSettings.isAllow(userStorage.user) || fullTraining.sectionCount == 0 || this.isSectionsPassed(
                fullTraining
            )
        // Read once and reused for both the SCORM item and its pass check. With no SCORM data it
        // is "available", which does not count as passed.
        val scormStatus: String = getScormStatus(fullTraining.scormStatistic)
        val isPassedScorm = testSettings.isAllow(userStorage.user)
                || ApiFile.isEmpty(fullTraining.scorm)
                || isScormPassed(scormStatus)
        val isPassedHtml = testSettings.isAllow(userStorage.user)
                || ApiFile.isEmpty(fullTraining.html)
                || isHtmlPassed(fullTraining.id)
        val certificate: Certificate? = fullTraining.trainingStatistic?.certificate
        // The certificate goes first, but only when the "certificates" module is available and a
        // certificate exists.
        if (moduleAvailabilityProvider.isModuleAvailable("certificates")) {
            if (certificate != null) {
                result.add(certificate)
            }
        }
        // Each plain material gets its own category header just before its item. The title falls
        // back to a resource string when the file name is null or empty.
        if (ApiFile.isEmpty(fullTraining.pdf).not()) {
            title = resourceManager.docsTitle
            result.add(CategoryItem(title, null))

            val pdfItem = MaterialItem(MaterialType.TYPE_PDF, isDocumentNew(fullTraining.id))
            pdfItem.title = if (fullTraining.pdf.name.isNullOrEmpty()) {
                resourceManager.pdfDefault
            } else {
                fullTraining.pdf.name
            }
            pdfItem.filePdf = fullTraining.pdf
            // Pre-increment numbers the first item 1.
            pdfItem.order = ++index
            result.add(pdfItem)
        }
        if (UrlBean.isEmpty(fullTraining.url).not()) {
            title = resourceManager.linksTitle
            result.add(CategoryItem(title, null))

            // The item's new flag comes from isLinkNew, which checks whether the stored statistic
            // marks the link as viewed.
            val linkItem = MaterialItem(MaterialType.TYPE_LINK, isLinkNew(fullTraining.id))
            linkItem.customLinkName = if (fullTraining.url.title.isNullOrEmpty()) {
                resourceManager.linkBtnDefault
            } else {
                fullTraining.url.title
            }
            linkItem.title = if (fullTraining.url.name.isNullOrEmpty()) {
                resourceManager.linkDefault
            } else {
                fullTraining.url.name
            }
            linkItem.url = fullTraining.url
            linkItem.order = ++index
            result.add(linkItem)
        }

        val list = fullTraining.sections

        var addedMaterialsCount: Int
        // For each section, scans all materials and keeps those whose section id matches, in the
        // order of the materials list. Materials with no section never appear here.
        for (i in list.indices) {
            val section: Section = list[i]
            addedMaterialsCount = 0
            // The first section is always open. A later one opens when the durations of all
            // earlier sections pass together, or when isAllow holds.
            val sectionAvailable = isSectionAccessible(fullTraining, i, testSettings)
            // Reset per section, so the first material of each section is locked only by the
            // section itself.
            var previousMaterialDuration = 0
            var previousMaterialUserDuration = 0
            for (material: Material in fullTraining.materials) {
                if (!(material.section != null && material.section!!.id == section.id)) continue

                val sectionItem = SectionItem()
                sectionItem.name = material.name ?: ""
                sectionItem.number = ++index
                sectionItem.maxProgress = material.duration
                sectionItem.materialId = material.id
                sectionItem.sectionId = section.id

                sectionItem.isSectionAvailable = sectionAvailable

                val statistic = fullTraining.materialsStatistic.firstOrNull { it.id == material.id }
                // With a statistic, the state comes from the lock and pass rules in
                // getMaterialState. Without one, the item is set AVAILABLE only when it is the
                // first material of an open section or isAllow holds. Otherwise the state is left
                // as SectionItem sets it.
                if (statistic != null) {
                    sectionItem.progress = statistic.userDuration
                    sectionItem.state = getMaterialState(
                        sectionAvailable,
                        addedMaterialsCount,
                        previousMaterialDuration,
                        previousMaterialUserDuration,
                        sectionItem.maxProgress,
                        sectionItem.progress,
                        testSettings
                    )
                } else {
                    if ((sectionAvailable && addedMaterialsCount == 0) || testSettings.isAllow(
                            userStorage.user
                        )
                    ) {
                        sectionItem.state = SectionState.AVAILABLE
                    }
                }
                // Counts the material's interactions and sums their maximum scores. It also adds
                // the user's scores, taking 0 for an interaction without a statistic.
                for (interaction: Interaction in fullTraining.interactions) {
                    if (!(interaction.material != null && interaction.material!!.id == material.id)) continue

                    sectionItem.interactionsCount++
                    sectionItem.maxResult += interaction.scores
                    sectionItem.result += fullTraining.interactionStatistic.firstOrNull { it.id == interaction.id }?.userScores
                        ?: 0
                }
                // The post-increment gives the material's 0-based position within its section. The
                // same step also counts the section's added items.
                sectionItem.materialIndex = addedMaterialsCount++

                result.add(sectionItem)
                // Stored so the next material in this section can check whether this one passed
                // before it unlocks.
                previousMaterialDuration = sectionItem.maxProgress
                previousMaterialUserDuration = sectionItem.progress
            }
            // The header is inserted in front of the items just added. For example, with 5 items
            // before and 3 added, size is 8 and the header goes to 5. A section with no materials
            // gets no header.
            if (addedMaterialsCount > 0) {
                val name = section.name ?: ""
                categoryItem = CategoryItem(name, section.tasks.joinToString("\n"))
                result.add(result.size - addedMaterialsCount, categoryItem)
            }
        }
        // SCORM stays LOCKED until the sections pass. The raw status string then maps to a
        // presentation status, and any unrecognised string becomes UNKNOWN.
        if (fullTraining.scorm?.isEmpty() == false) {
            val status = if (isPassedWithoutMaterials) {
                when (scormStatus) {
                    "completed" -> PresentationStatus.PASSED
                    "failed" -> PresentationStatus.FAILED
                    "not attempted" -> PresentationStatus.NOT_STARTED
                    "incomplete" -> PresentationStatus.NOT_FINISHED
                    "passed" -> PresentationStatus.PASSED
                    "available" -> PresentationStatus.AVAILABLE
                    else -> PresentationStatus.UNKNOWN

                }
            } else {
                PresentationStatus.LOCKED
            }
            val item = PresentationItem(
                        ++index,
            fullTraining.scorm.name
            ?: resourceManager.scormSectionTitle,
            PresentationType.SCORM,
            status,
            fullTraining.scorm
            )
            categoryItem = CategoryItem(resourceManager.scormSectionTitle, null)
            result.add(categoryItem)
            result.add(item)
        }

        // HTML needs both the sections and SCORM to pass before it unlocks. Once unlocked, it
        // shows PASSED if its viewed flag is set in the statistic, otherwise AVAILABLE.
        if (fullTraining.html?.isEmpty() == false) {
            categoryItem = CategoryItem(resourceManager.htmlTitle, null)
            result.add(categoryItem)
        var status = PresentationStatus.LOCKED
        if (isPassedWithoutMaterials && isPassedScorm) {
                status = if (isHtmlPassed(fullTraining.id)) {
                    PresentationStatus.PASSED
                } else {
                    PresentationStatus.AVAILABLE
                }
            }
            val name =
                fullTraining.html.name.orDefault { resourceManager.htmlSectionTitle }
            val item = PresentationItem(
                ++index,
            name,
            PresentationType.HTML,
            status,
            fullTraining.html
            )
            result.add(item)
        }

        var attemptsLeft: Int
        var good: Int
        var turnsLeft: Int
        var filesCount: Int
        // The final test is numbered after every other item and is available only when the
        // sections, SCORM and HTML all pass.
        val finalTest: FinalTest? = fullTraining.finalTest
        if (finalTest != null) {
            val fintestItem = FintestItem()
            // These merged final-test settings are used only for the percentGood threshold. The
            // item itself gets the training-level testSettings.
            val finalTestTestSettings = settingsProvider.settings.merge(finalTest.testSettings)
            ++index
            fintestItem.points = fullTraining.finalTestStatistic.userScores
            fintestItem.attempts = fullTraining.finalTestStatistic.currentTurn
            fintestItem.time = finalTest.timeLimit
            fintestItem.maxPoints = finalTest.scores * finalTest.questions.size
            fintestItem.maxAttempts = finalTest.turnsCount
            fintestItem.settings = testSettings
            fintestItem.id = finalTest.id
            fintestItem.order = index
            fintestItem.available =
                isPassedWithoutMaterials && isPassedScorm && isPassedHtml
            fintestItem.hasImages = finalTest.hasImages()
            // Prefixes the title with its number. For example, the fifth item is titled "5. "
            // followed by the final test name.
            title = "$index. "
            fintestItem.title = "$title${resourceManager.fintestName}"
            // The percentage is computed only after at least one attempt. It is the user's points
            // over points per question times question count, truncated. For example, 7 of 10 gives
            // 70.
            if (fullTraining.finalTestStatistic.currentTurn > 0) {
                filesCount = finalTest.questions.size
                turnsLeft = finalTest.scores * filesCount
                attemptsLeft = fullTraining.finalTestStatistic.userScores
                good =
                    (((attemptsLeft.toFloat()) / (turnsLeft.toFloat())) * 100.0f).toInt()
                fintestItem.persentTest = good
            }
            // Sets the success flag when the stored percentage reaches the threshold from the
            // merged final-test settings.
            if (fintestItem.persentTest >= finalTestTestSettings.percentGood) {
                fintestItem.success = 1
            }

            // The header is appended before the item, so it appears above the final test like the
            // other sections.
            val categoryItem = CategoryItem(
                resourceManager.fintestTitle,
                null
            )
            result.add(categoryItem)
            result.add(fintestItem)
        }

        return result
    }

    /**
     * The document is new while the stored training statistic does not mark the pdf as viewed.
     */
    fun isDocumentNew(trainingId: Int): Boolean {
        return !trainingStatisticProvider.getOrCreate(trainingId).pdf.viewed
    }

    /**
     * The link is new while the stored training statistic does not mark it as viewed.
     */
    fun isLinkNew(trainingId: Int): Boolean {
        return !trainingStatisticProvider.getOrCreate(trainingId).link.viewed
    }

    /**
     * Either of the two strings counts as passed. Every other status, including "available" and
     * "incomplete", does not.
     */
    private fun isScormPassed(status: String): Boolean {
        return status == "completed"
                || status == "passed"
    }

    private fun isHtmlPassed(trainingId: Int): Boolean {
        return trainingStatisticProvider.getOrCreate(trainingId).html.viewed
    }

    /**
     * Passes when there are no sections. Otherwise it applies the combined duration check to every
     * section.
     */
    private fun isSectionsPassed(fullTrainingWithStatistic: FullTrainingWithStatistic): Boolean {
        val sectionCount = fullTrainingWithStatistic.sectionCount
        return sectionCount == 0 || isPrevSectionsPassed(fullTrainingWithStatistic, sectionCount)
    }

    /**
     * Sums user and total durations over sections 0 to sectionPosition - 1 and tests the totals
     * once, so a short material can be offset by others. For example, 90 of 100 plus 200 of 200 is
     * 290 of 300, about 96.7%, which passes.
     */
    private fun isPrevSectionsPassed(
        fullTrainingWithStatistic: FullTrainingWithStatistic,
        sectionPosition: Int
    ): Boolean {
        var userDuration = 0
        var totalDuration = 0
        for (i in 0 until sectionPosition) {
            // An out-of-range position yields null and adds nothing, so a sectionCount larger than
            // the sections list does not throw.
            val section = getSection(fullTrainingWithStatistic, i)
            if (section != null) {
                for (material in getMaterials(fullTrainingWithStatistic, section.id)) {
                    val materialStatistic =
                        getUserStatForMaterial(fullTrainingWithStatistic, material.id)
                    if (materialStatistic != null) {
                        userDuration += materialStatistic.userDuration
                    }
                    totalDuration += material.duration
                }
            }
        }
        // With no materials counted, both sums are 0. The ratio is NaN and fails, but 0 >= -1
        // holds, so the result is passed.
        return isMaterialPassed(userDuration, totalDuration)
    }

    /**
     * An empty or missing SCORM data string, or no statistic (a training without SCORM), is
     * treated as "available".
     */
    private fun getScormStatus(scormStatistic: ScormStatistic?): String {
        val scormDataString = scormStatistic?.data
        return if (scormDataString.isNullOrEmpty()) {
            "available"
        } else {
            // Parses the stored JSON and returns its status field. Malformed JSON makes Gson
            // throw, which propagates out of getMaterialsList.
            gson.fromJson(scormDataString, ScormDataDto::class.java).status
        }
    }

    private fun isSectionAccessible(
        fullTrainingWithStatistic: FullTrainingWithStatistic,
        sectionPosition: Int,
        testSettings: TestSettings
    ): Boolean {
        // The first section is always accessible. For later ones, the combined check covers every
        // earlier section, not just the one before.
        return sectionPosition == 0 || isPrevSectionsPassed(
            fullTrainingWithStatistic,
            sectionPosition
        ) || testSettings.isAllow(userStorage.user)
    }

    /**
     * LOCKED when the material cannot yet be opened. Otherwise it is PASSED once its own durations
     * pass isMaterialPassed, else AVAILABLE.
     */
    private fun getMaterialState(
        sectionAvailable: Boolean,
        materialIndex: Int,
        previosMaterialDuration: Int,
        previosMaterialUserDuration: Int,
        currentMaterialDuration: Int,
        currentMaterialUserDuration: Int,
        testSettings: TestSettings
    ): SectionState {
        // The previous material's durations are passed in user-then-total order, matching
        // isMaterialAvailable's parameter order.
        return if (isMaterialAvailable(
                sectionAvailable,
                materialIndex,
                previosMaterialUserDuration,
                previosMaterialDuration,
                testSettings
            )
        ) {
            if (isMaterialPassed(
                    currentMaterialUserDuration,
                    currentMaterialDuration
                )
            ) {
                SectionState.PASSED
            } else {
                SectionState.AVAILABLE
            }
        } else {
            SectionState.LOCKED
        }
    }

    private fun getSection(
        fullTrainingWithStatistic: FullTrainingWithStatistic,
        sectionPosition: Int
    ): Section? {
        val sections = fullTrainingWithStatistic.sections
        // Returns null rather than throwing for any position outside the list.
        return if (sectionPosition >= 0 && sectionPosition < sections.size) sections[sectionPosition] else null
    }

    private fun getMaterials(
        fullTrainingWithStatistic: FullTrainingWithStatistic,
        sectionId: Int
    ): List<Material> {
        // Materials with no section are excluded, since a null section id never equals an Int.
        return fullTrainingWithStatistic.materials.filter { it.section?.id == sectionId }
    }

    private fun getUserStatForMaterial(
        fullTrainingWithStatistic: FullTrainingWithStatistic,
        id: Int
    ): MaterialStatistic? {
        // Returns the first statistic whose id equals the material id, or null when the user has
        // none.
        return fullTrainingWithStatistic.materialsStatistic.firstOrNull { it.id == id }
    }

    private fun isMaterialAvailable(
        sectionAvailable: Boolean,
        materialIndex: Int,
        previosMaterialUserDuration: Int,
        previosMaterialDuration: Int,
        testSettings: TestSettings
    ): Boolean {
        // A material opens only inside an open section, and then when it is first in that section,
        // when the previous one passed, or when isAllow holds.
        return sectionAvailable
                        && (
                        materialIndex == 0
                                || isMaterialPassed(
                            previosMaterialUserDuration,
                            previosMaterialDuration
                        )
                                || testSettings.isAllow(userStorage.user)
                        )
    }

    private fun isMaterialPassed(userDuration: Int, materialDuration: Int): Boolean {
        // Passes at 95% or more, or when at most one unit short. For example, 95 of 100 passes by
        // ratio, and 9 of 10 is 90% but passes because 9 >= 9. A zero duration passes through the
        // second test, since any user duration is at least -1.
        return (userDuration.toFloat() / materialDuration * 100
                >= 95
                || userDuration >= materialDuration - 1)
    }

    /**
     * Pairs a tag with its count so getSortedTags can insert by descending count.
     */
    class OrderedTag(val order: Int, val value: String)
}
