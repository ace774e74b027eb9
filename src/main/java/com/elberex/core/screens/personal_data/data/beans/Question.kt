package com.elberex.core.screens.personal_data.data.beans

import com.google.gson.annotations.SerializedName

/**
 * One question of the personal data form. The type picks the input: "number", "phone", "select"
 * (one of options), "file_upload" (a picture or PDF, the value being its content URI), any other
 * free text. The answer is value.value, null or empty while unanswered. Every field has a default,
 * so Gson fills in what an answer leaves out.
 */
class Question(
        val id: Int = 0,
        val name: String = "",
        val type: String = "",
        val hint: String? = null,
        @SerializedName("is_required")
        val isRequired: Boolean = false,
        val options: List<String>? = null,
        val value: Answer = Answer()
) {
    /**
     * The answer as typed or chosen; the server sends it back with the questions.
     */
    class Answer(var value: String? = null)
}
