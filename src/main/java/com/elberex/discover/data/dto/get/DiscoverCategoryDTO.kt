package com.elberex.discover.data.dto.get

/**
 * A category of discovers as the server sends it, with its discovers nested.
 */
class DiscoverCategoryDTO {

    /**
     * Gson fills these by reflection. When a key is missing, the initial value stays.
     */
    val id = 0

    val name: String? = null

    val order = 0

    val discovers: List<DiscoverDTO> = ArrayList()
}
