package com.elberex.core.services.dto

import java.io.Serializable

/**
 * Whether a training's document, link or page was viewed, and when (Unix seconds). Stored as a
 * serialized blob in the training statistic.
 */
class StatisticItem(
    var viewed: Boolean = false,
    var viewDate: Long = 0L
) : Serializable
