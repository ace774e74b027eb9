package com.elberex.rating.services.dtos

import com.google.gson.annotations.SerializedName

/**
 * Paging data of a rating's users: how many take part in it.
 */
class Meta(@SerializedName("total_count") val totalCount: Int = 0)
