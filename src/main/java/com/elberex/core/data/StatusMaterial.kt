/*
 * Status values, each carrying an order from 9 (ASSIGNED) down to 0 (NONE).
 */
package com.elberex.core.data

enum class StatusMaterial(val order: Int) {
    ASSIGNED(9), NEW(8), IN_PROGRESS(7), ON_CHECKING(6), PROCESSED(5), SUCCESS(4), FAILURE(3), NECESSERITY(2), IN_RATING(1), NONE(0)
}
