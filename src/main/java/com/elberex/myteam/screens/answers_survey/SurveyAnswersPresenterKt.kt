/*
 * Turns a Throwable into a numeric error code, with -1 meaning no code. HTTP 404 becomes 5410 and
 * other HTTP errors become -1. A CompositeException yields the first positive code among its
 * parts.
 */
@file:JvmName("SurveyAnswersPresenterKt")

package com.elberex.myteam.screens.answers_survey

import com.elberex.core.services.UpdateException
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.exceptions.CompositeException

val Throwable.errorCode: Int
    get() {
        return when (this) {
            is HttpException -> {
                if (this.response().code() == 404) {
                    5410 // HTTP 404 maps to the "nothing found" error code
                } else {
                    -1
                }
            }
            is CompositeException -> {
                // The fold keeps the first positive code it meets: parts with codes -1, 5410 and 7
                // give 5410.
                exceptions.fold(-1) { prev, current ->
                    val cur = current.errorCode
                    if (prev > 0) {
                        prev
                    } else if (cur > 0) {
                        cur
                    } else {
                        -1
                    }
                }
            }
            is UpdateException -> {
                this.errorCode
            }
            else -> {
                -1
            }
        }
    }
