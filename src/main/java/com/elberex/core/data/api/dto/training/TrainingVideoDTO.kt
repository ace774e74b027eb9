/*
 * Holds two optional files, sd and hd; hasVideo is true when either of them has a non-null url.
 */
package com.elberex.core.data.api.dto.training

import com.elberex.core.data.api.ApiFile

import java.io.Serializable

class TrainingVideoDTO : Serializable {

    var sd: ApiFile? = null
    var hd: ApiFile? = null

    fun hasVideo(): Boolean {
        return sd?.url != null || hd?.url != null
    }
}
