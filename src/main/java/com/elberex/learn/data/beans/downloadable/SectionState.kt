/*
 * Four section states: PASSED, AVAILABLE, LOCKED and FAILED.
 */
package com.elberex.learn.data.beans.downloadable

enum class SectionState {
    PASSED, AVAILABLE, LOCKED, FAILED
}
