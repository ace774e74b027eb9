package com.elberex.core.data

class ProgressComponent
constructor(val count: Float, val max: Float) {
    override fun toString(): String {
        // Both values are truncated to whole numbers, so 2.7 / 5.0 prints "{2} / 5".
        return "{${count.toInt()}} / ${max.toInt()}"
    }
}
