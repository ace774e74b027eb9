package com.elberex.core.data

/**
 * Points collected in a category.
 */
class PointsComponent(val points: Int)
