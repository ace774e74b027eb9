package com.elberex.core.data.api

import com.google.gson.annotations.SerializedName

/**
 * Paging details of a list answer.
 */
class PageBean(@SerializedName("pages_count") val pagesCount: Int)
