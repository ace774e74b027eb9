package com.elberex.message_chat.data

import android.content.Context
import com.elberex.message_chat.R
import javax.inject.Inject

/**
 * The subjects a contact-us message can be sent under.
 */
class SupportSubjectProvider @Inject constructor(private val context: Context) {

    /**
     * Read from resources on each call, so it follows the current locale.
     */
    fun get(): Array<String> = context.resources.getStringArray(R.array.messages_support_subjects)
}
