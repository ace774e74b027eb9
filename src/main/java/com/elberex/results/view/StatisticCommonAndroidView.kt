/*
 * Base view for statistic screens that, on phones only, hides the activity's toolbar shadow while
 * the screen is shown and shows it again when the screen is hidden.
 */
package com.elberex.results.view

import android.view.View

import com.elberex.core.app.BaseApp
import com.elberex.core.di.annotations.IsTablet
import com.elberex.results.R
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.types.base.presenter.Presenter

abstract class StatisticCommonAndroidView<P : Presenter<*,*,*,*>>: AndroidView<P>() {
    private val isTablet : Boolean

    init {
        // Resolved once at construction, and the !! throws if the assembly holds no Boolean bound
        // to IsTablet.
        isTablet = BaseApp.getApplication().assembly.getNamedInstance(Boolean::class.java, IsTablet::class.java)!!
    }

    override fun showed() {
        super.showed()
        if (!isTablet) {
            activity.findViewById<View>(R.id.toolbar_shadow).visibility = View.GONE
        }

    }

    override fun hided() {
        super.hided()
        if (!isTablet) {
            activity.findViewById<View>(R.id.toolbar_shadow).visibility = View.VISIBLE
        }
    }

}
