/*
 * Builds an intent that starts LauncherActivity in a new task after clearing the existing task and
 * activities above it.
 */
package com.elberex.core.app

import android.content.Intent
import com.elberex.screens.android.app.activity.LauncherActivity

class RestartIntent : Intent(BaseApp.getApplication(), LauncherActivity::class.java) {
    init {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }
}
