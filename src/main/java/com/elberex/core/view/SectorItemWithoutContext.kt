package com.elberex.core.view

import android.support.annotation.ColorRes

/**
 * A sector of an arc diagram made where no Context is at hand: a colour resource and a count;
 * SectorItem resolves the colour when the diagram is drawn.
 */
class SectorItemWithoutContext(@ColorRes val color: Int, val count: Float)
