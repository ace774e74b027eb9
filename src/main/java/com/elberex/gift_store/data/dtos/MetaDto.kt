package com.elberex.gift_store.data.dtos

import com.google.gson.annotations.SerializedName

/**
 * Paging block of a list answer: the number of pages the server holds.
 */
class MetaDto(@SerializedName("page_count") val pageCount: Int)
