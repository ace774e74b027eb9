package com.elberex.core.data

import com.elberex.core.view.SectorItemWithoutContext

/**
 * Sectors of an arc diagram, drawn against max; built from a whole max, read back as the float the
 * diagram takes.
 */
class ArcSectorComponent(val percents: Array<SectorItemWithoutContext>, max: Int) {
    /**
     * e.g. max 100 gives 100.0f, so the sector math divides in floats.
     */
    val max: Float = max.toFloat()
}
