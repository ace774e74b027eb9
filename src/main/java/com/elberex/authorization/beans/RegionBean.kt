package com.elberex.authorization.beans

/**
 * A region with its cities, as the regions request returns it; the info screen matches the typed
 * region against name and sends id.
 */
class RegionBean {

    val id: Int = 0
    val name: String = ""
    /**
     * Defaults to an empty list, so iterating needs no null check.
     */
    val cities: List<CityBean> = emptyList()
}
