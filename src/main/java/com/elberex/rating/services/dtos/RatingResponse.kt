package com.elberex.rating.services.dtos

/**
 * One page of a rating's users, each with their place under order, and the paging data.
 */
class RatingResponse(val users: List<RatingDto>, val meta: Meta)
