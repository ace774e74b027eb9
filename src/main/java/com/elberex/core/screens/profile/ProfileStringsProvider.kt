/*
 * Supplies profile texts from string resources. The Context is fetched once, at construction, from
 * the application's assembly, so the application must be set up first.
 */
package com.elberex.core.screens.profile

import android.content.Context

import com.elberex.core.R
import com.elberex.core.app.BaseApp
import com.elberex.core.string

class ProfileStringsProvider {
    private val context: Context

    init {
        context = BaseApp.getApplication().assembly.getInstance(Context::class.java)
    }

    fun getAttestationWidgetTitle(): String {
        return context.string(R.string.dashboard_tests_text)
    }
}
