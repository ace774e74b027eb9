package com.elberex.message_chat.screens.news_feed.data

import com.google.gson.annotations.SerializedName

/**
 * A news item's survey: the question and its answers with their vote counts.
 */
class Survey(val question: String?, val answers: List<SurveyAnswer>) {

    /**
     * Empty only when the question is null or empty and there are no answers.
     */
    fun isEmpty(): Boolean = question.isNullOrEmpty() && answers.isEmpty()
}

class SurveyAnswer(val id: Int, val text: String, val count: Int = 0,
                   @SerializedName("is_choosen") val isChoosen: Boolean = false)
