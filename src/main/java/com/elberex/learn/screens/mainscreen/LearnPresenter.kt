/*
 * Drives a learning screen's list of trainings. Every list-changing action (showing the screen,
 * refreshing, picking a tag, typing a search, expanding or collapsing search) ends in
 * loadTrainings, with repository arguments built from the shared searchQuery and lastSelected
 * state. loadTrainings launches a coroutine, collects the repository's state flow and turns each
 * state into a view call. isExpanded and isSearchLocked decide which query showed and
 * onQueryChanged send, and destroy cancels running loads. Clicks on trainings and on "more" route
 * to other screens and send analytics.
 */
package com.elberex.learn.screens.mainscreen

import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.IsMoreComponent
import com.elberex.core.data.StatusComponent
import com.elberex.core.data.StatusMaterial
import com.elberex.core.data.TagComponent
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.services.DatabaseUpdated
import com.elberex.core.services.Failure
import com.elberex.core.services.Repository
import com.elberex.core.services.StartLoading
import com.elberex.core.services.StopLoading
import com.elberex.core.services.Success
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.learn.LearnAndroidRouter
import com.elberex.learn.screens.mainscreen.adapter.main.TagListener
import com.elberex.learn.screens.mainscreen.adapter.main.TrainingClickListener
import com.elberex.learn.services.LearnMixPanelService
import com.elberex.learn.services.repo.ByQuery
import com.elberex.learn.services.repo.ByTag
import com.elberex.learn.services.repo.OnlyTags
import com.elberex.learn.services.repo.TrainingsRepository
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.ListPresenter

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class LearnPresenter @Inject constructor(
    private val tracker: AnalyticTracker,
    private val mixPanelService: LearnMixPanelService,
    internal val trainingsRepository: TrainingsRepository,
    internal val eventBus: AppEventBus
) : ListPresenter<LearnAndroidRouter, LearnAndroidView, LearnInteractor, ScreenArguments>(),
    TagListener,
    TrainingClickListener,
    CoroutineScope {

    /**
     * Main.immediate runs collection on the UI thread, so view calls happen directly.
     * SupervisorJob keeps one failed load from cancelling the scope or the other loads.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main.immediate + SupervisorJob()

    /**
     * Set by onExpand and cleared by onCollapse; showed and onQueryChanged branch on it.
     */
    private var isExpanded = false
    /**
     * Set in hided and cleared in showed, so query changes while the screen is hidden are ignored.
     */
    private var isSearchLocked = false
    var searchQuery = ""
        private set
    /**
     * Tag title of the current filter; an empty string is passed on as ByTag("").
     */
    private var lastSelected = ""

    override fun viewCreated() {
        super.viewCreated()
        mixPanelService.sendLearnOpened("Successful")
    }

    /**
     * Expanded search with an empty query reloads the tag-only list without RELOAD. Every other
     * case forces RELOAD with the current tag and query.
     */
    override fun showed() {
        isSearchLocked = false
        if (isExpanded && searchQuery.isEmpty()) {
            loadTrainings(emptyArray(), ByTag(lastSelected), ByQuery(searchQuery), OnlyTags)
        } else {
            loadTrainings(arrayOf(Repository.Modifier.RELOAD), ByTag(lastSelected), ByQuery(searchQuery))
        }

        tracker.sendScreenName("Учись")
    }

    /**
     * cancelChildren stops running loads but leaves the SupervisorJob active.
     */
    override fun destroy() {
        coroutineContext.cancelChildren()
    }

    override fun hided() {
        isSearchLocked = true
    }

    override fun onRefresh() {
        loadTrainings(arrayOf(Repository.Modifier.RELOAD), ByTag(lastSelected), ByQuery(searchQuery))
    }

    /**
     * Modifiers go to setModifyArgs before getData gets the filter args, e.g. (RELOAD) then
     * (ByTag("x"), ByQuery("")). Each call starts a new coroutine and earlier ones keep running,
     * so overlapping loads can each update the view.
     */
    fun loadTrainings(reload: Array<Repository.Modifier>, vararg arg: Any) {
        launch(coroutineContext) {
            println("Поток " + Thread.currentThread().name)
            try {
                trainingsRepository
                    .setModifyArgs(*reload)
                    .getData(*arg)
                    .collect { state ->
                        return@collect when (state) {
                            is StartLoading -> view.fadeInProgress()
                            is StopLoading -> view.fadeOutProgress()
                            is Success -> view.setRows(state.data)
                            is Failure -> view.showConnectionError()
                            is DatabaseUpdated -> eventBus.fireEventOnUiThread(CoreEvents.IsNewChanged(43783))
                        }
                    }
            } catch (e: java.lang.Exception) {
                // Any exception from the repository or the collection empties the list.
                e.printStackTrace()
                view.setRows(emptyList())
            }
        }
    }

    /**
     * IsMoreComponent is checked before TagComponent. "More" opens the tag picker with -1 and
     * loads only in the callback, while a plain tag loads at once. The search view collapses in
     * every case, even when neither component is present.
     */
    override fun onTagClick(tagData: ComponentData) {
        if (tagData.data[IsMoreComponent::class.java] is IsMoreComponent) {
            router.startTagsScreen(-1, { result ->
                lastSelected = result

                searchQuery = ""
                loadTrainings(emptyArray(), ByTag(result), ByQuery(""))
            })
        } else if (tagData.data[TagComponent::class.java] is TagComponent) {
            // A missing title becomes "", which drops the tag filter.
            val result = (tagData.data[TagComponent::class.java] as? TagComponent)?.tagTitle ?: ""

            searchQuery = ""
            lastSelected = result
            loadTrainings(emptyArray(), ByTag(result), ByQuery(""))
        }

        view.collapseSearchView()
    }

    /**
     * Needs both an id and a description, else nothing happens; the interactor lookup decides
     * whether the training still exists.
     */
    override fun onLearnItemClick(trainingData: ComponentData) {
        (trainingData.data[IdComponent::class.java] as? IdComponent)?.let { idData ->
            (trainingData.data[DescriptionComponent::class.java] as? DescriptionComponent)?.description?.let { name ->

                val training = interactor.getTraining(idData.id)

                if (training != null) {
                    val statusModels = (trainingData.data[StatusComponent::class.java] as? StatusComponent)?.statusMaterials

                    // Only trainings marked NEW clear their flag and fire the drawer update, and
                    // this happens before navigation.
                    if (statusModels != null && statusModels.contains(StatusMaterial.NEW))  {
                        trainingsRepository.clearIsNew(idData.id)
                        eventBus.fireEvent(CoreEvents.UpdateDrawer())
                    }

                    router.startLearnDetailsScreen(idData.id)
                    mixPanelService.sendCourseOpened(training.name, "Successful", training.isRating)
                } else {
                    view.showNoTrainingToast()
                    // The description stands in for the name because the training was not found.
                    mixPanelService.sendCourseOpened(name, "Course has been removed", false)
                }
            }
        }
    }

    override fun onMoreClick(categoryId: Int, categoryTitle: String) {
        mixPanelService.sendCategorySeeAll(categoryTitle)
        router.startLearnMoreScreen(categoryId)
    }

    override fun onClearFilterClick() {
        view.enableRefresh()

        lastSelected = ""
        searchQuery = ""
        loadTrainings(emptyArray(), ByTag(lastSelected), ByQuery(searchQuery))
    }

    /**
     * lastSelected is kept, so collapsing drops the query but returns to the tag-filtered list.
     */
    fun onCollapse() {
        isExpanded = false
        searchQuery = ""

        view.enableRefresh()

        loadTrainings(emptyArray(), ByTag(lastSelected), ByQuery(searchQuery))
        view.enableCoursesEmptyView()
    }

    /**
     * Ignored unless expanded and unlocked. Comparing trimmed text skips repeats: "abc " after
     * "abc" does nothing. An empty query falls back to onExpand, and a non-empty one searches by
     * query alone, without a tag.
     */
    fun onQueryChanged(query: String) {
        if (isExpanded && !isSearchLocked) {
            val queryTrim = query.trim()

            if (searchQuery == queryTrim) {
                return
            }

            searchQuery = queryTrim

            if (searchQuery.isEmpty()) {
                onExpand()
            } else {
                loadTrainings(emptyArray(), ByQuery(searchQuery))
            }
        }
    }

    /**
     * Clears the tag filter and loads only tags for the current query; refresh stays disabled
     * until onCollapse or onClearFilterClick.
     */
    fun onExpand() {
        isExpanded = true

        view.disableRefresh()

        lastSelected = ""
        loadTrainings(emptyArray(), ByQuery(searchQuery), OnlyTags)
        view.enableSearchEmptyView()
    }

}
