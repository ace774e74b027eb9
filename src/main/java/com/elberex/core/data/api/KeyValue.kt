/*
 * Key-value pair tagged with an int type code, defaulting to typeNone; the other codes mark phone
 * or email variants.
 */
package com.elberex.core.data.api

class KeyValue(val key: String, val value: String, val type: Int = typeNone) {
    companion object {
        const val typeNone = 0
        const val typePhone = 1
        const val typeEmail = 2
        const val typeEmailEmpty = 3
        const val typeChiefEmail = 4
        const val typeChiefPhone = 5
    }
}
