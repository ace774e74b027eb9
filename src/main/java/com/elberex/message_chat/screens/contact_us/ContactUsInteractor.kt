/*
 * Reads the stored last contact time for the presenter, which treats a result of 0 as nothing to
 * show.
 */
package com.elberex.message_chat.screens.contact_us

import com.elberex.message_chat.data.ContactUsStore
import com.elberex.screens.types.base.interactor.Interactor

import javax.inject.Inject

class ContactUsInteractor @Inject constructor(private val store: ContactUsStore) : Interactor() {

    fun getLastContactDateInMills(): Long {
        return store.getLastContactDate()
    }
}
