/*
 * Builds the feedback request: sendFeedback trims the subject and message, attaches the value from
 * DeviceInfoProvider and returns the MessagesApiService Single without subscribing to it, so the
 * caller sets the schedulers.
 */
package com.elberex.message_chat.screens.contact_us_write

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.message_chat.data.DeviceInfoProvider
import com.elberex.message_chat.service.admin_channel.MessagesApiService
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import javax.inject.Inject

class ContactUsWriteInteractor @Inject constructor(
        private val messagesApiService: MessagesApiService,
        private val deviceInfoProvider: DeviceInfoProvider
) : Interactor() {

    fun saveLastActiveDate() {
    }

    /**
     * Trimming happens here, after the presenter has checked that the untrimmed text is not empty.
     */
    fun sendFeedback(subject: String, message: String): Single<BaseElberexBean<Int, Any>> {
        return messagesApiService.sendFeedback(
                subject.trim(),
                message.trim(),
                deviceInfoProvider.get()
        )
    }

}
