/*
 * Drives the survey answers list. It builds a header from the screen arguments, loads answers
 * through the interactor, and shows converted rows, a single empty row or an error. refresh runs
 * once when the view is created and again on tablets when different arguments arrive, each time
 * clearing the view first. Question taps and the FAB open other screens through the router only
 * while online; otherwise a connection error is shown.
 */
package com.elberex.myteam.screens.answers_survey

import com.elberex.core.data.ComponentData
import com.elberex.core.data.EmptyComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.IsHeaderComponent
import com.elberex.core.data.MaterialStatus
import com.elberex.core.data.StringDateComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.providers.ErrorDescProvider
import com.elberex.core.services.time.TimeHandler
import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.screens.android.screen.list.ListPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class SurveyAnswersPresenter @Inject constructor(
    @IsTablet private val isTablet: Boolean,
    private val timeHandler: TimeHandler,
    private val errorDescProvider: ErrorDescProvider
) : ListPresenter<MyTeamAndroidRouter, SurveyAnswersView, SurveyAnswersInteractor, SurveyAnswerArg>() {

    override fun setArguments(arguments: SurveyAnswerArg) {
        // The previous arguments are captured before super replaces them. The first assignment
        // sees null, so loading is left to viewCreated.
        val old = this.arguments
        super.setArguments(arguments)
        if (isTablet && old != null && (old != arguments)) {
            refresh()
        }
    }

    override fun viewCreated() {
        super.viewCreated()
        refresh()
    }

    private fun refresh() {
        view.clearView()
        view.hideEmptyView()
        view.showList()
        // The header holds an image with the not-yet-passed survey description, the material
        // title, the formatted date when one is set, and the IsHeaderComponent marker.
        val headerData = ComponentData().apply {
            this += ImageComponent(
                null,
                errorDescProvider.getSurveyErrorDesc(MaterialStatus.NOT_PASSED_YET),
                8
            )
            this += TitleComponent(arguments.materialName)
            // A date of zero or less is treated as absent, so no date row is added.
            if (arguments.date > 0) {
                this += StringDateComponent(timeHandler.getFormattedDate(arguments.date))
            }
            this += IsHeaderComponent
        }

        view.showHeader(headerData)

        val emptyData = ComponentData().apply {
            this += EmptyComponent
        }

        addDisposable(
            interactor.getAnswers(arguments.materialId, arguments.userId, arguments.managerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe { result, error ->
                    error?.let {
                        // errorCode yields 5410 for an HTTP 404, which means there are no answers.
                        // In that case one EmptyComponent row is shown instead of an error.
                        if (it.errorCode != 5410) {
                            view.showErrorCode()
                        } else {
                            view.showAnswers(mutableListOf(emptyData))
                        }
                        view.showList()
                    } ?: let {
                        // A response flagged as an error follows the same 5410 rule, using the
                        // code carried in the response.
                        if (result.isError()) {
                            if (result.error.code != 5410) {
                                view.showErrorCode()
                            } else {
                                view.showAnswers(mutableListOf(emptyData))
                            }
                            view.showList()
                        } else {
                            view.showList()
                            view.hideEmptyView()
                            view.showAnswers(interactor.convert(result.success))
                        }
                    }
                }
        )
    }

    override fun showed() {
        super.showed()
        view.setTitle(arguments.title)
    }

    fun onQuestionClick(adapterPosition: Int) {
        if (interactor.isOnline()) {
            // Positions are shifted down by one, so adapter position 3 becomes selectedPosition 2.
            router.startSurveyQuestionDetailsScreen(
                materialId = arguments.materialId,
                userId = arguments.userId,
                managerId = arguments.managerId,
                selectedPosition = adapterPosition - 1
            )
        } else {
            view.showConnectionError()
        }
    }

    fun onFabClick() {
        if (interactor.isOnline()) {
            router.startFabsScreen(arguments.userId)
        } else {
            view.showConnectionError()
        }
    }

}
