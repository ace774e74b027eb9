/*
 * Drives the personal data form: on view creation it loads the sections and shows them, then
 * tracks how far the form is filled, sends the answers and validates fields as focus leaves them.
 * Network work runs on the io scheduler with results on the main thread, progress is shown from
 * subscription until completion, and each subscription goes through addDisposable. The camera,
 * gallery and file options store a callback in lastPhotoCallback, which onTakePhoto fires once and
 * then clears.
 */
package com.elberex.core.screens.personal_data

import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.personal_data.data.beans.Question
import com.elberex.core.screens.personal_data.data.beans.SectionHeader
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class PersonalDataPresenter @Inject constructor(
    private val tracker: AnalyticTracker
) : Presenter<BaseRouter, PersonalDataView, PersonalDataInteractor, ScreenArguments>() {

    /**
     * Holds only the latest request; a second picker click before a result replaces the earlier
     * callback.
     */
    var lastPhotoCallback: ((String) -> Unit)? = null

    override fun viewCreated() {
        super.viewCreated()
        // Send stays disabled until updateInputProgress finds every required question answered.
        getView().setSendButtonEnabled(false)

        addDisposable(
            getInteractor().getPersonalDataSections()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { getView().fadeInProgress() }
                .doFinally { getView().fadeOutProgress() }
                .subscribe { personalData, error ->
                    if (error == null) {
                        // A failed load shows the error and leaves the form empty.
                        getView().setData(personalData.toMutableMap())
                    } else {
                        getView().showError(error)
                    }
                }
        )
    }

    override fun hided() {
        super.hided()
        getView().hideKeyboard()
    }

    fun onExpandClick(expanded: Boolean, adapterPosition: Int) {
        if (expanded) {
            getView().collapse(adapterPosition)
        } else {
            getView().expand(adapterPosition)
        }
        getView().hideKeyboard()
    }

    /**
     * Progress is answered over total questions across all sections, e.g. 3 of 4 answered gives
     * 75. Send is enabled only when no required question is empty. An empty map gives 0f/0f, which
     * is NaN, and NaN.toInt() is 0.
     */
    fun updateInputProgress(map: Map<SectionHeader, MutableList<Question>>) {
        var personalDataQuestionsSize = 0f
        var personalDataInputedQuestionsSize = 0f
        var isPersonalDataFilled = true
        map.forEach {
            personalDataQuestionsSize += it.value.size
            it.value.forEach { question ->
                if (!question.value.value.isNullOrEmpty()) {
                    personalDataInputedQuestionsSize++
                } else {
                    if (question.isRequired) {
                        isPersonalDataFilled = false
                    }
                }
            }
        }
        getView().setSendButtonEnabled(isPersonalDataFilled)
        getView().setInputedPersonalData(map)
        getView().setPersonalDataProgress((personalDataInputedQuestionsSize / personalDataQuestionsSize * 100f).toInt())
    }

    fun updateQuestionAndNotifyHeader(adapterPosition: Int) {
        getView().updateQuestionAndNotifyHeader(adapterPosition)
    }

    fun sendPersonalData(data: Map<SectionHeader, List<Question>>) {
        getView().hideKeyboard()
        addDisposable(
            getInteractor().sendPersonalData(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { getView().fadeInProgress() }
                .doFinally { getView().fadeOutProgress() }
                .subscribe { personalData, error ->
                    if (error == null) {
                        // A successful call can still carry an error body; then the general
                        // message and the per-field log are shown and a failure is tracked. Only
                        // an error-free body opens the thanks screen.
                        if (personalData.error != null) {
                            tracker.sendAction("personaldata_sent_failure")
                            getView().showError()
                            getView().setGeneralError(personalData.error.message)
                            getView().setErrors(personalData.error.log)
                        } else {
                            getView().hideError()
                            tracker.sendAction("personaldata_sent_success")
                            getRouter().startPersonalDataThanksScreen()
                        }
                    } else {
                        getView().showError(error)
                    }
                }
        )
    }

    fun onCloseClick() {
        tracker.sendAction("personaldata_interrupted")
        getRouter().back()
    }

    fun onFromCameraDialogClick(callback: (String) -> Unit) {
        lastPhotoCallback = callback
        getView().takeImageFromCamera()
    }

    fun onFromGalleryDialogClick(callback: (String) -> Unit) {
        lastPhotoCallback = callback
        getView().takeImageFromGallery()
    }

    fun onFromFileDialogClick(callback: (String) -> Unit) {
        lastPhotoCallback = callback
        getView().takeImageFromFile()
    }

    fun onTakePhoto(path: String) {
        // Clearing after the call means a repeated result invokes nothing; a result with no
        // pending callback is dropped.
        lastPhotoCallback?.invoke(path)
        lastPhotoCallback = null
    }

    fun onFocusCleared(adapterPosition: Int, data: Any?) {
        if (data is Question) {
            // File and select answers are never validated on focus loss.
            if (data.type == "file_upload" || data.type == "select") {
                return
            }
            if (!data.value.value.isNullOrEmpty()) {
                // A non-empty answer is checked by the server and toggles the error for that
                // field. A failed call leaves errors null, so nothing changes.
                addDisposable(getInteractor().validate(data.id, data.value.value ?: "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { errors, _ ->
                        errors?.let {
                            if (it.isError) {
                                getView().showError(adapterPosition, data.id)
                            } else {
                                getView().hideError(adapterPosition, data.id)
                            }
                        }
                    }
                )
            } else {
                // Clearing a field removes any error shown for it.
                getView().hideError(adapterPosition, data.id)
            }
        }
    }
}
