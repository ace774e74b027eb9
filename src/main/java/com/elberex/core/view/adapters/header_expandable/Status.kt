/*
 * Declares the four constants NOT_STARTED, SUCCESS, FAIL and REWARDS, with no fields or behavior.
 */
package com.elberex.core.view.adapters.header_expandable

enum class Status {
    NOT_STARTED, SUCCESS, FAIL, REWARDS
}
