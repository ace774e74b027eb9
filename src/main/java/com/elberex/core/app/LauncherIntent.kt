/*
 * Builds an intent that opens LauncherActivity from the application context as a new task,
 * clearing activities above it, optionally with a URI as data.
 */
package com.elberex.core.app

import android.content.Intent
import android.net.Uri
import com.elberex.screens.android.app.activity.LauncherActivity

class LauncherIntent
constructor(uri: String? = null) : Intent(BaseApp.getApplication(), LauncherActivity::class.java) {
    init {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        if (!uri.isNullOrEmpty()) {
            // Null or empty uri strings leave the data unset rather than parsing them.
            data = Uri.parse(uri)
        }
    }
}
