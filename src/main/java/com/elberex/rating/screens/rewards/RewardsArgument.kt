package com.elberex.rating.screens.rewards

import com.elberex.screens.ScreenArguments

/**
 * The badges of the user, or of the signed-in user when no user is given.
 */
class RewardsArgument @JvmOverloads constructor(val namePosition: Int, @JvmField val userId: Int = -1) : ScreenArguments {
    /**
     * The default is -1, and any negative id means the signed-in user. 0 is a real id.
     */
    fun forCurrentUser() = userId < 0
}
