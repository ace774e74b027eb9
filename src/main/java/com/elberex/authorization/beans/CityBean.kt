package com.elberex.authorization.beans

/**
 * A city of a region, as the regions request returns it; the info screen matches the typed city
 * against name and sends id.
 */
class CityBean {

    /**
     * Read-only here; an instance built in code keeps id 0 and an empty name.
     */
    val id: Int = 0
    val name: String = ""
}
