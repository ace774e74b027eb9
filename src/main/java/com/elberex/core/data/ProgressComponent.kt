/*
 * Holds count and max as floats; toString truncates both, e.g. 2.7 and 10.0 give "{2} / 10".
 */
package com.elberex.core.data

class ProgressComponent
constructor(override val count: Float, override val max: Float) : MaterialProgress {
    override fun toString(): String {
        return "{${count.toInt()}} / ${max.toInt()}"
    }
}
