package com.elberex.myteam.screens.home

import com.elberex.screens.ScreenArguments

/**
 * Whether the home shows the signed-in manager's own team, and what its pages are handed.
 */
class MyTeamHomeArgument(val isOwnTeam: Boolean, val args: ScreenArguments?) : ScreenArguments
