/*
 * Routes the access-code module to its root screen, AccessCodeScreen. If the module carries
 * arguments, they are cast to AccessModuleArguments and their attempts and expiry are passed on as
 * screen arguments. Otherwise the screen starts with no arguments.
 */
package com.elberex.core.module.accesscode.modules

import com.elberex.common.modules.AccessModuleArguments
import com.elberex.common.modules.screens.AccessCodeScreen
import com.elberex.common.modules.screens.AccessCodeScreenArguments
import com.elberex.core.screens.BaseRouter
import com.elberex.router.Router
import com.elberex.screens.Screen

import javax.inject.Inject

class AccessCodeRouter @Inject constructor(
        router: Router<Screen<*, *, *, *, *>>
) : BaseRouter(router) {

    override fun startMainScreen() {
        if (module.arguments != null) {
            val moduleArguments = module.arguments as AccessModuleArguments
            setRoot(AccessCodeScreen::class.java, AccessCodeScreenArguments(moduleArguments.attempts, moduleArguments.expiresIn))
        } else {
            setRoot(AccessCodeScreen::class.java)
        }
    }

}
