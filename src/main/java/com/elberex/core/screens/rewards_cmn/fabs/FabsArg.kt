/*
 * Screen arguments for the overlay, carrying the user id it acts on.
 */
package com.elberex.core.screens.rewards_cmn.fabs

import com.elberex.screens.ScreenArguments

class FabsArg(val userId: Int): ScreenArguments
