/*
 * Drives the access-code screen. It sends an entered code through the interactor on the io
 * scheduler and handles the reply on the injected main-thread scheduler. On success it clears the
 * interactor's access-code-needed flag, goes back, and fires AccessCodeEntered on the event bus.
 * An error reply overwrites the stored attempts and expiry, then shows either an error dialog or
 * the failed screen. startTimer runs a countdown that restores three attempts when it ends, and
 * destroy cancels it.
 */
package com.elberex.core.module.accesscode.modules.screens

import android.os.CountDownTimer

import com.elberex.common.modules.screens.AccessCodeScreenArguments
import com.elberex.core.data.api.ErrorBean
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.module.accesscode.api.AccessLogError
import com.elberex.core.screens.BaseRouter
import com.elberex.screens.types.base.presenter.Presenter

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class AccessCodePresenter @Inject constructor(
        private val appEventBus: AppEventBus,
        private val mainThread: Scheduler
) : Presenter<BaseRouter, AccessCodeView, AccessCodeInteractor, AccessCodeScreenArguments>() {
    /**
     * At most one countdown exists at a time; the field is cleared when the countdown finishes and
     * on destroy.
     */
    private var timer: CountDownTimer? = null
    /**
     * Stays true until a code is accepted, so exiting before success also fires Logout.
     */
    private var needToLogout = true
    companion object {
        /**
         * Attempts given back when the countdown finishes.
         */
        private const val ATTEMPTS_DEFAULT = 3
    }

    override fun viewCreated() {
        super.viewCreated()
        view.disableButton()
        if (arguments != null) {
            // With no attempts left the entry form is skipped and the failed screen is shown with
            // expiresIn.
            if (arguments.attempts == 0) {
                view.setupFailedScreen(arguments.expiresIn)
            } else {
                view.setupView(arguments.attempts)
                // continueWithSuccess sets this back to false.
                interactor.setAccessCodeNeeded(true)
            }
        }
    }

    override fun showed() {
        super.showed()
        appEventBus.fireEvent(CoreEvents.Login())
    }

    fun checkCode(code: String) {
        view.disposeKeyboard()
        // With no connection no request is made, and the same error is shown as when the request
        // fails.
        if (interactor.isConnected()) {
            addDisposable(interactor.sendAccessCode(code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(mainThread)
                    .doOnSubscribe { view.fadeInProgress() }
                    .doFinally { view.fadeOutProgress() }
                    .subscribe { bean, throwable ->
                        if (throwable != null) {
                            view.showConnectionError()
                        } else {
                            // An error reply takes precedence; a reply with neither an error nor a
                            // success value changes nothing.
                            if (bean.isError()) {
                                checkError(bean.error)
                            } else if (bean.success != null) {
                                continueWithSuccess()
                            }
                        }
                    })
        } else {
            view.showConnectionError()
        }
    }

    fun onExitClick() {
        appEventBus.fireEvent(CoreEvents.AccessCodeScreenExit())
        if (needToLogout) {
            appEventBus.fireEvent(CoreEvents.Logout())
        }
    }

    fun back() {
        // Unlike onExitClick, going back never fires Logout.
        appEventBus.fireEvent(CoreEvents.AccessCodeScreenExit())
    }

    private fun continueWithSuccess() {
        needToLogout = false
        interactor.setAccessCodeNeeded(false)
        view.disposeKeyboard()
        router.back()
        appEventBus.fireEvent(CoreEvents.AccessCodeEntered())
    }

    private fun checkError(error: ErrorBean<AccessLogError>) {
        // The server's counts replace the arguments, so later checks and the countdown see them.
        arguments.attempts = error.log.attempts
        arguments.expiresIn = error.log.expires_in
        when (error.code) {
            // Code 4010 with attempts left shows the count in a dialog. Code 4010 with none left,
            // or 4011, shows the failed screen. Any other code only updates the arguments.
            4010 -> if (arguments.attempts > 0) {
                view.showErrorDialog(arguments.attempts)
            } else {
                view.setupFailedScreen(arguments.expiresIn)
            }
            4011 -> view.setupFailedScreen(arguments.expiresIn)
        }
    }

    fun onTextChanged(code: String) {
        if (code.isEmpty()) {
            view.disableButton()
        } else {
            view.enableButton()
        }
    }

    override fun destroy() {
        super.destroy()
        // Stops ticks from reaching the view once the screen is destroyed.
        timer?.cancel()
        timer = null
    }

    fun startTimer(finish: Long, tick: Long) {
        // A second call while a countdown runs does nothing, so the first deadline is kept.
        if (this.timer != null) return
        view.setTimerText(convertTime(finish))
        timer = object : CountDownTimer(finish, tick) {
            override fun onTick(millisUntilFinished: Long) {
                view.setTimerText(convertTime(millisUntilFinished))
            }

            override fun onFinish() {
                cancel()
                // Resets to three attempts and zero expiry and rebuilds the entry form; clearing
                // timer lets startTimer run again.
                arguments.attempts = ATTEMPTS_DEFAULT
                arguments.expiresIn = 0
                view.setupView(arguments.attempts)
                timer = null
            }
        }
        timer?.start()
    }

    private fun convertTime(timeInMills: Long): String {
        // Milliseconds are truncated and each part is padded to two digits: 125900 ms gives 125 s,
        // which is 2 min 5 s, shown as "02:05". Minutes above 99 keep all their digits.
        var timeInSeconds = timeInMills / 1000
        val minutes = timeInSeconds / 60
        val seconds: Long = timeInSeconds % 60
        val minutesString = if (minutes < 10) "0$minutes" else minutes.toString()
        val secondsString = if (seconds < 10) "0$seconds" else seconds.toString()
        return String.format("%s:%s", minutesString, secondsString)
    }
}
