package com.elberex.core.screens.rewards_cmn

import com.elberex.core.data.RatingsDto

/**
 * The rating the user takes part in, under "data".
 */
class RatingResponse(val data: RatingsDto)
