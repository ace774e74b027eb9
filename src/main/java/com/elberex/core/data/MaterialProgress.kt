package com.elberex.core.data

/**
 * Progress of a material, drawn as an arc: count out of max.
 */
interface MaterialProgress {
    val count: Float
    /**
     * Floats so the arc gets a fraction, e.g. count 3 of max 4 draws 0.75 of it.
     */
    val max: Float
}
