/*
 * Seven progress states a presentation can report, including UNKNOWN.
 */
package com.elberex.learn.data.beans

enum class PresentationStatus {
    PASSED, AVAILABLE, LOCKED, FAILED, NOT_STARTED, NOT_FINISHED, UNKNOWN
}
