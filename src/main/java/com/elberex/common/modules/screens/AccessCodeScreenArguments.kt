/*
 * Carries a mutable attempt count and expiry value for the access-code screen.
 */
package com.elberex.common.modules.screens

import com.elberex.screens.ScreenArguments

open class AccessCodeScreenArguments(var attempts: Int,
                                     var expiresIn: Int) : ScreenArguments
