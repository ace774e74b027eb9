package com.elberex.myteam.screens.home

import com.elberex.core.di.annotations.IsTablet
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/** Tells the team's home screen whether it runs on a tablet. */
class MyTeamHomeInteractor @Inject constructor(@IsTablet private val isTablet: Boolean) : Interactor() {
    /**
     * Fixed when injected; it is not read again afterwards.
     */
    fun isTablet() = isTablet
}
