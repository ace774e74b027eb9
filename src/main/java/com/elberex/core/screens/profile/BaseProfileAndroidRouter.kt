/*
 * Declares the navigation calls a profile screen can make, one abstract method per destination,
 * with the given Router passed to BaseRouter; subclasses decide how each screen starts.
 */
package com.elberex.core.screens.profile

import com.elberex.core.data.ResultType
import com.elberex.core.screens.BaseRouter
import com.elberex.router.Router
import com.elberex.screens.Screen

abstract class BaseProfileAndroidRouter(router: Router<Screen<*, *, *, *, *>>) : BaseRouter(router) {
    abstract fun startProfileRewardsScreen(userId: Int)


    abstract fun startResultsScreen(type: ResultType)

    abstract fun startProfileSettingsScreen()

    abstract fun startDownloadsScreen()

    abstract fun startTrainingDetails(id: Int)

    abstract fun startRatingScreen()

    abstract fun startMessages()
}
