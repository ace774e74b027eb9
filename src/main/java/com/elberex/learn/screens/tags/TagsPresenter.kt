/*
 * Shows the tags of one category and returns the tapped tag to the caller. On showed, a
 * main-thread coroutine collects the repository flow and passes each Success result to the view,
 * ignoring other results. A tag click sends the tag title to the argument callback and then
 * navigates back. destroy cancels any running collection before the base teardown.
 */
package com.elberex.learn.screens.tags

import com.elberex.core.data.ComponentData
import com.elberex.core.data.TagComponent
import com.elberex.core.services.Success
import com.elberex.learn.LearnAndroidRouter
import com.elberex.learn.screens.mainscreen.adapter.main.TagListener
import com.elberex.learn.screens.mainscreen.adapter.main.TrainingClickListener
import com.elberex.learn.services.repo.ByCategory
import com.elberex.learn.services.repo.OnlyTags
import com.elberex.learn.services.repo.TrainingsRepository
import com.elberex.screens.android.screen.list.ListPresenter
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class TagsPresenter @Inject constructor(
    val trainingRepository: TrainingsRepository
) : ListPresenter<LearnAndroidRouter, TagsView, Interactor, TagsArgument>(), TagListener,
    TrainingClickListener,
    CoroutineScope {
    // Created once so that destroy() cancels the coroutines launched in this scope
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    override fun showed() {
        super.showed()
        launch {
            trainingRepository.getData(ByCategory(arguments.categoryId), OnlyTags).collect { result ->
                when (result) {
                    is Success -> {
                        view.showTags(result.data)
                    }
                    else -> {}
                }
            }
        }
    }

    override fun destroy() {
        // cancelChildren leaves the SupervisorJob active, so a later showed() can still launch in
        // this scope.
        coroutineContext.cancelChildren()
        super.destroy()
    }

    override fun onTagClick(tagData: ComponentData) {
        // A missing entry, or one that is not a TagComponent, yields null here.
        val tagTitle = (tagData.data[TagComponent::class.java] as? TagComponent)?.tagTitle
        // A null or empty title neither calls back nor closes the screen.
        if (!tagTitle.isNullOrEmpty()) {
            arguments.callback.invoke(tagTitle)
            router.back()
        }
    }

    fun onBackPressed() {
        router.back()
    }
}
