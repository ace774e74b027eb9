package com.elberex.myteam.services.dtos.answers

import com.google.gson.annotations.SerializedName

/**
 * One option of a question and whether the user chose it.
 */
class AnswerDto(val answer: Option?, @SerializedName("is_user_answer") val isUserAnswer: Boolean)
