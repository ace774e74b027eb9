/*
 * Holds shared string keys under the com.elberex prefix and three integers named as alpha levels.
 */
package com.elberex.core

object Constants {
    const val UPDATE_MENU = "com.elberex.menu.update"
    const val LOGIN = "com.elberex.login"
    const val LOGOUT = "com.elberex.logout"

    const val AlPHA_40 = 102
    const val ALPHA_20 = 51
    const val ALPHA_10 = 25
}
