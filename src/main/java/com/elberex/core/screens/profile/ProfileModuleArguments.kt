/*
 * Module arguments that choose the starting profile tab, with an int mapping for each tab.
 */
package com.elberex.core.screens.profile

import com.elberex.modules.ModuleArguments

class ProfileModuleArguments(
        val profileTab: ProfileTab
) : ModuleArguments {

    enum class ProfileTab(val value: Int) {
        PROGRESS(0),
        DATA(1);

        companion object {
            /**
             * Maps 0 to PROGRESS and 1 to DATA; any other value, such as 5, falls back to
             * PROGRESS.
             */
            fun valueIntOf(value: Int): ProfileTab {
                return when (value) {
                    PROGRESS.value -> PROGRESS
                    DATA.value -> DATA
                    else -> PROGRESS
                }

            }
        }
    }

}
