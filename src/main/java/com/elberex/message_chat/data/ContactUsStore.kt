/*
 * Keeps the contact-us draft and the last send time in a key-value store under three fixed keys.
 * Each getter and setter reads or writes one key. clearLastMessage drops both draft keys by
 * writing null and leaves the date alone.
 */
package com.elberex.message_chat.data

import com.elberex.keyvaluestore.KeyValueStore
import javax.inject.Inject

/**
 * The contact-us draft (subject and message) and the time of the last message sent, in seconds.
 */
class ContactUsStore @Inject constructor(private val store: KeyValueStore) {

    fun getLastSubject(): String? = store.getString(SUBJECT)

    fun setLastSubject(subject: String) = store.setString(SUBJECT, subject)

    fun getLastMessage(): String? = store.getString(MESSAGE)

    fun setLastMessage(message: String) = store.setString(MESSAGE, message)

    fun clearLastMessage() {
        store.setString(SUBJECT, null)
        store.setString(MESSAGE, null)
    }

    /**
     * Returns whatever the store gives for an absent key, since no default is passed here.
     */
    fun getLastContactDate(): Long = store.getLong(DATE)

    fun setLastContactDate(date: Long) = store.setLong(DATE, date)

    private companion object {
        const val SUBJECT = "contact_us_subject"
        const val MESSAGE = "contact_us_message"
        const val DATE = "contact_us_date"
    }
}
