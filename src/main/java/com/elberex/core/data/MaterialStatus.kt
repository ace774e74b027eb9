/*
 * Lists the three pass states a material can have.
 */
package com.elberex.core.data

enum class MaterialStatus {
    NOT_PASSED_YET,
    FAILED,
    PASSED
}
