package com.elberex.core.screens.personal_data.data

/**
 * The server refused the answer to the question with this id, for the reason in message.
 */
class SendPersonalDataErrorResponse(val id: Int, val message: String?)
