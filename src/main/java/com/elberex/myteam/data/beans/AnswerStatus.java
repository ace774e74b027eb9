/*
 * Three answer outcomes: correct, not correct, or no answer given.
 */
package com.elberex.myteam.data.beans;

public enum AnswerStatus {
    CORRECT,
    NOT_CORRECT,
    NO_ANSWER
}
