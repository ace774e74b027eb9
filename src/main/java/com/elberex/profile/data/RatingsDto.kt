package com.elberex.profile.data

/**
 * The ratings of the company, as achievements/ratings lists them.
 */
class RatingsDto(val ratings: List<com.elberex.core.data.RatingsDto>)
