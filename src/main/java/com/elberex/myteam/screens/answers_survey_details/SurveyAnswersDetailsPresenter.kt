/*
 * Loads an employee's answers to a survey and shows them one question per page, keeping the arrows
 * and the indicators in step with the page shown. viewCreated fetches on the io scheduler,
 * converts the result and hands the questions to the view on the main thread, together with a
 * start page. The page count from that load and the current page from onPageSelected then bound
 * every arrow step.
 */
package com.elberex.myteam.screens.answers_survey_details

import com.elberex.core.data.api.Image
import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.myteam.screens.answers_survey.SurveyAnswersInteractor
import com.elberex.myteam.screens.answers_survey.errorCode
import com.elberex.myteam.services.MyTeamConverter
import com.elberex.screens.types.base.presenter.Presenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * A survey's questions one a page, each with all its options and the employee's choice; the
 * arrows and the indicators follow the page shown.
 */
class SurveyAnswersDetailsPresenter @Inject constructor(
    private val converter: MyTeamConverter
) : Presenter<MyTeamAndroidRouter, SurveyAnswersDetailsView, SurveyAnswersInteractor, SurveyAnswerDetailsArg>() {

    /**
     * Stays 0 until a load succeeds, so both arrow clicks do nothing before then.
     */
    private var count = 0
    private var current = 0

    override fun viewCreated() {
        super.viewCreated()
        addDisposable(
            interactor.getAnswers(arguments.materialId, arguments.userId, arguments.managerId)
                .subscribeOn(Schedulers.io())
                .map { converter.convertQuestions(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ questions ->
                    count = questions.size
                    // The start page is clamped: with 5 questions a selected position of 7 opens
                    // page 4, and with no questions it opens page 0.
                    view.showQuestions(questions, arguments.selectedPosition.coerceIn(0, maxOf(0, count - 1)))
                }, { view.showErrorByCode(it.errorCode) })
        )
    }

    fun onPageSelected(position: Int) {
        current = position
        view.selectIndicators(position)
        if (position > 0) view.showLeftArrow() else view.hideLeftArrow()
        if (position < count - 1) view.showRightArrow() else view.hideRightArrow()
    }

    fun onLeftClick() {
        if (current > 0) view.scrollTo(current - 1)
    }

    fun onRightClick() {
        if (current < count - 1) view.scrollTo(current + 1)
    }

    fun onImageClick(image: Image) = view.showImage(image)

    fun onCloseImageClick() = view.hideImageLayout()

    fun onBackPressed() = router.back()
}
