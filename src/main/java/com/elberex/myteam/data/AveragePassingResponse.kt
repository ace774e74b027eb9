package com.elberex.myteam.data

/**
 * The team's average percent in its tests, with each test's average.
 */
class AveragePassingResponse(val percent: Float, val materials: List<MaterialAveragePassingDto>?)
