package com.elberex.core.data

/**
 * A training's statistic: formatted times and scores of the user against the totals.
 */
class StatisticComponentData(userTime: String, totalTime: String, userScores: Int, totalScores: Int) {
    val userDuration: String = userTime
    val duration: String = totalTime
    /**
     * Points are whole numbers; durations come already formatted as text.
     */
    val userPoints: Int = userScores
    val allPoints: Int = totalScores
}
