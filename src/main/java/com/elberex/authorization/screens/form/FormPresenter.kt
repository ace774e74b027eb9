/*
 * Runs one page of a form screen and decides where the user goes after sending it. If the
 * arguments already hold sections, viewCreated shows the current page's questions at once.
 * Otherwise showed loads the form through the interactor, and setSections merges every loaded
 * section into one. onSendClick posts the answers and then does one of three things: shows field
 * errors, opens the next page, or finishes. The view's progress indicator wraps each request.
 */
package com.elberex.authorization.screens.form

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.beans.FormQuestionDto
import com.elberex.authorization.beans.FormSectionDto
import com.elberex.authorization.services.UserVerificationStorage
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.services.analytics.mixpanel.AuthorizationMixPanelService
import com.elberex.screens.types.base.presenter.Presenter
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.Scheduler
import javax.inject.Inject

class FormPresenter @Inject constructor(
        private val verificationStorage: UserVerificationStorage,
        @param:MainThread private val mainThread: Scheduler,
        private val mixPanelService: AuthorizationMixPanelService
) : Presenter<AuthRouter, FormAndroidView, FormInteractor, FormsArguments>() {

    override fun viewCreated() {
        super.viewCreated()
        // Only pre-filled arguments are shown here; when the list is empty, showed() loads the
        // form instead.
        if (arguments.sections.isNotEmpty()) {
            setDataSection(arguments.sectionPage)
        }
    }

    override fun showed() {
        super.showed()
        if (arguments.sections.isEmpty()) {
            // Progress appears on subscribe and doFinally hides it, so it clears after success and
            // failure alike. Results are handled on mainThread.
            addDisposable(interactor.getForm()
                    .observeOn(mainThread)
                    .doOnSubscribe { view.fadeInProgress() }
                    .doFinally { view.fadeOutProgress() }
                    .subscribe { bean, error ->
                        if (error != null) {
                            // A transport failure or an error bean does not keep the user on the
                            // form: onBackPressed routes back to login.
                            view.showNetworkError()
                            onBackPressed()
                        } else if (bean.isError) {
                            view.showInputError()
                            onBackPressed()
                        } else {
                            // Null sections show nothing. Otherwise setSections leaves exactly one
                            // merged section, so sectionPage resolves only when page is 0.
                            bean.success.sections?.let {
                                arguments.setSections(it)
                                setDataSection(arguments.sectionPage)
                            }
                        }
                    })
        }
    }

    fun onSendClick(items: List<FormQuestionDto>) {
        addDisposable(interactor.sendForm(items)
                .observeOn(mainThread)
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe { response, throwable ->
                    if (throwable != null) {
                        showError(throwable)
                    } else when {
                        // The server rejected the answers, so the user stays on this page. The
                        // error message goes to analytics, and per-field errors are shown only
                        // when log is non-null.
                        response.isError -> {
                            view.showInputError()
                            with(response.error) {
                                mixPanelService.sendFormCompleted(message)
                                log?.let {
                                    view.showFieldErrors(it)
                                }
                            }
                        }
                        // With 3 sections, pages 0 and 1 open the next page and page 2 finishes.
                        // After a merged load, size is 1, so page 0 finishes.
                        arguments.page < arguments.sections.size - 1 -> {
                            router.nextFormScreen(arguments.sections, arguments.page + 1)
                        }
                        else -> {
                            mixPanelService.sendFormCompleted("Successful")
                            // The "form" entry is cleared before routing on, once every page has
                            // been sent.
                            verificationStorage.remove("form")
                            router.goToSplashOrVerification()
                        }
                    }
                })
    }

    private fun showError(throwable: Throwable) {
        // Only HTTP 405 maps to the module-access message. Any other HTTP code, or any non-HTTP
        // throwable, shows the network error.
        if (throwable is HttpException && throwable.code() == 405) {
            view.showModuleAccessError()
        } else {
            view.showNetworkError()
        }
    }

    fun onBackPressed() {
        router.goBackAndStartLogin()
    }

    fun onValuesChanged(allFilled: Boolean) {
        if (allFilled) {
            view.enableSendButton()
        } else {
            view.disableSendButton()
        }
    }

    private fun setDataSection(section: FormSectionDto) {
        view.setData(section.questions)
        view.showLayout()
    }
}
