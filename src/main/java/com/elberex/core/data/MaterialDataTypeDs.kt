/*
 * Lists four material kinds used by MaterialDataDs.
 */
package com.elberex.core.data

enum class MaterialDataTypeDs {
    COURSE,
    TESTS,
    SURVEY,
    COMPETENCIES
}
