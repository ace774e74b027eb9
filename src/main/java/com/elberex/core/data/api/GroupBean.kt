package com.elberex.core.data.api

/**
 * A group the user belongs to (region, role, position, team, department, assignment).
 */
open class GroupBean(val id: Int, val name: String)
