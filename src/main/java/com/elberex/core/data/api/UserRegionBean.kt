/*
 * Region group that takes its id and name from GroupBean and adds a mutable city group.
 */
package com.elberex.core.data.api

class UserRegionBean(id: Int, name: String, var city: GroupBean) : GroupBean(id, name)
