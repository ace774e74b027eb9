/*
 * Drives the "more" screen for one category, arguments.categoryId. Each load asks
 * TrainingsRepository for that category filtered by selectedTag, then passes every loading,
 * success or failure result of the stream to the view. A tag click either opens the tags screen,
 * whose callback sets the tag, or takes the tag title directly. Either way the list is then
 * reloaded. Loads run on the main thread under one parent job that destroy cancels. Opening a
 * training that is marked NEW first clears the mark and asks the drawer to update.
 */
package com.elberex.learn.screens.morescreen

import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.IsMoreComponent
import com.elberex.core.data.StatusComponent
import com.elberex.core.data.StatusMaterial
import com.elberex.core.data.TagComponent
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.services.Failure
import com.elberex.core.services.Repository
import com.elberex.core.services.StartLoading
import com.elberex.core.services.StopLoading
import com.elberex.core.services.Success
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.learn.LearnAndroidRouter
import com.elberex.learn.screens.mainscreen.adapter.main.TagListener
import com.elberex.learn.screens.mainscreen.adapter.main.TrainingClickListener
import com.elberex.learn.services.repo.ByCategory
import com.elberex.learn.services.repo.ByTag
import com.elberex.learn.services.repo.TrainingsRepository
import com.elberex.screens.android.screen.list.ListPresenter
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class MorePresenter @Inject constructor(private val tracker: AnalyticTracker,
                                        val trainingRepository: TrainingsRepository,
                                        private val eventBus: AppEventBus)
    : ListPresenter<LearnAndroidRouter, MoreAndroidView, MoreInteractor, MoreScreenArguments>(),
        TagListener, TrainingClickListener, CoroutineScope {

    /**
     * Sent as ByTag on every load. It is reset to the empty string by clearing the filter and
     * replaced by each tag choice.
     */
    var selectedTag = ""

    // Shared parent job so that destroy() can cancel the launched loads
    private val job = SupervisorJob()

    override fun onMoreClick(categoryId: Int, categoryTitle: String) {
        // Calls TrainingClickListener's default implementation.
        super<TrainingClickListener>.onMoreClick(categoryId, categoryTitle)
    }

    /**
     * The Main dispatcher lets the collector update the view directly. SupervisorJob means one
     * failed load does not cancel the others or the scope.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onTagClick(tagData: ComponentData) {
        // IsMoreComponent marks the entry that opens the full tags screen rather than filtering by
        // itself.
        val t = tagData.data[IsMoreComponent::class.java] as? IsMoreComponent

        if (t != null) {
            // The callback runs with the chosen tag name, so the filter changes only after a
            // choice on that screen.
            router.startTagsScreen(arguments.categoryId) { name ->
                selectedTag = name
                showTrainings()
            }
        } else {
            val tag = tagData.data[TagComponent::class.java]
            // An entry with neither component is ignored and does not reload the list.
            if (tag is TagComponent) {
                selectedTag = (tagData.data[TagComponent::class.java] as? TagComponent)?.tagTitle ?: ""
                showTrainings()
            }
        }
    }

    override fun onClearFilterClick() {
        selectedTag = ""
        showTrainings()
    }

    override fun showed() {
        showTrainings()
        tracker.sendScreenName("Учись_смотреть_еще")
    }

    override fun destroy() {
        // Cancels the running loads but keeps the parent job, before the base class tears down.
        coroutineContext.cancelChildren()
        super.destroy()
    }

    override fun onRefresh() {
        // Only a refresh sends RELOAD; every other call passes no modifier.
        showTrainings(Repository.Modifier.RELOAD)
    }

    private fun showTrainings(vararg modifier: Repository.Modifier) {
        // Each call starts a new coroutine, and loads already running are left alone.
        launch(coroutineContext) {

            val trainings = trainingRepository.setModifyArgs(*modifier)
                    .getData(ByCategory(arguments.categoryId), ByTag(selectedTag))

            // Each emission is handled on Main; a result type not listed here is ignored.
            trainings.collect { result ->
                when (result) {
                    is StartLoading -> view.fadeInProgress()
                    is StopLoading -> view.fadeOutProgress()
                    is Success<*> -> view.setUpListData(result.data as List<ComponentData>)
                    is Failure -> view.showConnectionError()
                    else -> {}
                }
                // Runs after every emission, including the start and stop loading events, so the
                // title is set even when the load fails.
                view.setTitle(trainingRepository.getCategoryName(arguments.categoryId))
            }
        }
    }

    override fun onLearnItemClick(trainingData: ComponentData) {
        // An item without an IdComponent does nothing on click.
        val id = trainingData.data[IdComponent::class.java] as? IdComponent
        if (id != null) {
            val trainingId = id.id
            val trainingStatus = (trainingData.data[StatusComponent::class.java] as? StatusComponent)?.statusMaterials
            // Comparing with true also covers an item that has no StatusComponent.
            if (trainingStatus?.contains(StatusMaterial.NEW) == true) {
                trainingRepository.clearIsNew(trainingId)
                // The NEW mark is cleared and the drawer event fired before navigating, so the
                // drawer can reflect the change.
                eventBus.fireEvent(CoreEvents.UpdateDrawer())
            }
            router.startLearnDetailsScreen(trainingId)
        }
    }
}
