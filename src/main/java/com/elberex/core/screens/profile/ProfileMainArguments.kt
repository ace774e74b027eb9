package com.elberex.core.screens.profile

import com.elberex.screens.ScreenArguments

/**
 * Carries the optional profile tab to open; open so subclasses can add arguments.
 */
open class ProfileMainArguments (val profileTab: ProfileModuleArguments.ProfileTab?) : ScreenArguments
