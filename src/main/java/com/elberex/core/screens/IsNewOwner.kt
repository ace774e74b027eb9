package com.elberex.core.screens

/**
 * A page that reports its count of new items to the pager holding it.
 */
interface IsNewOwner {
    /**
     * Set by PagerAndroidScreen.bind, again on every bind.
     */
    fun setIsNewListener(listener: IsNewListener)
}
