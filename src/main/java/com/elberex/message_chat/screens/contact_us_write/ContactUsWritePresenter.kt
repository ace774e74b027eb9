/*
 * Runs the contact-us form. When the screen is shown, it restores a saved subject and message
 * draft from ContactUsStore, and when the screen is hidden, it writes the fields back unless a
 * send has succeeded. Sending checks that both fields are non-empty, runs the request on the io
 * scheduler and handles the result on the main-thread scheduler. A successful reply clears the
 * draft, shows the configured reply delay, records the contact time and goes back.
 */
package com.elberex.message_chat.screens.contact_us_write

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.message_chat.data.ContactUsStore
import com.elberex.message_chat.data.SupportSubjectProvider
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ContactUsWritePresenter @Inject constructor(
        private val configurationManager: ConfigurationManager,
        private val topicsProvider: SupportSubjectProvider,
        private val contactUsStore: ContactUsStore,
        @MainThread private val mainThread: Scheduler
) : Presenter<MessagesChatAndroidRouter, ContactUsWriteAndroidView, ContactUsWriteInteractor, ScreenArguments>() {

    /**
     * Index into topicsProvider.get(); -1 means no subject is chosen, and it is also the result
     * when a restored subject is missing from the current list.
     */
    private var lastSelectedSubject: Int = -1
    /**
     * Cleared after a successful send so that a later onHide does not store the sent text again as
     * a draft.
     */
    private var needSave: Boolean = true

    override fun showed() {
        super.showed()
        contactUsStore.getLastSubject()?.let {
            view.setSubject(it)
            lastSelectedSubject = topicsProvider.get().indexOf(it)
        }

        contactUsStore.getLastMessage()?.let {
            view.setMessage(it)
        }
    }

    fun onSelectSubjectClick() {
        view.showSelectSubjectDialog(topicsProvider.get(), lastSelectedSubject)
    }

    fun onSendClick(subject: String, message: String) {
        if (subject.isEmpty()) {
            view.showSubjectEmptyMessage()
            return
        }

        if (message.isEmpty()) {
            view.showBodyEmptyMessage()
            return
        }

        // doOnSubscribe turns input off before the request starts, and doFinally turns it back on
        // after success, error or disposal.
        addDisposable(
                interactor.sendFeedback(subject, message)
                        .subscribeOn(Schedulers.io())
                        .observeOn(mainThread)
                        .doOnSubscribe { view.setInputDisabled() }
                        .doFinally { view.setInputEnabled() }
                        .subscribe { bean: BaseElberexBean<Int, Any>?, e: Throwable? ->
                            if (e != null) {
                                view.showError(e)
                            } else if (bean?.success == 1) {
                                // Reached only when success == 1; any other reply just turns input
                                // back on and shows no message.
                                contactUsStore.clearLastMessage()
                                needSave = false
                                view.showSuccessMessage(
                                        configurationManager.support.timeDelay
                                )

                                // The time is stored in whole seconds, so 5_500 ms is stored as 5.
                                contactUsStore.setLastContactDate(System.currentTimeMillis() / 1_000)
                                router.back()
                            }
                        }
        )
    }

    fun onSelectSubjectDialogClick(topic: String, selectedItem: Int) {
        lastSelectedSubject = selectedItem
        view.setSubject(topic)
    }

    fun onHide(subject: String, message: String) {
        if (needSave) {
            contactUsStore.setLastSubject(subject.trim())
            contactUsStore.setLastMessage(message.trim())
        }
    }

}
