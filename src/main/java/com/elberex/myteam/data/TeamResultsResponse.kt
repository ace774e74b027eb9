package com.elberex.myteam.data

/**
 * The team's percent of scores in its tests, with each user's scores.
 */
class TeamResultsResponse(val percent: Float, val users: List<UserScoreDto>?)
