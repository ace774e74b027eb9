/*
 * Abstract presenter base that hands the main-thread scheduler and configuration manager straight
 * to BaseDetailsPresenter and adds only two shared index constants.
 */
package com.elberex.core.screens.sections

import com.elberex.core.di.annotations.MainThread
import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.details.BaseDetailsPresenter
import com.elberex.core.screens.details.BaseDetailsView
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Scheduler

abstract class BaseSectionPresenter<ROUTER : BaseRouter,
        VIEW : BaseDetailsView<*>,
        INTERACTOR : Interactor,
        ARGUMENTS : ScreenArguments>
constructor(
    @MainThread mainThread: Scheduler,
    manager: ConfigurationManager
) : BaseDetailsPresenter<ROUTER, VIEW, INTERACTOR, ARGUMENTS>(mainThread, manager) {

    companion object {

        /**
         * Index used for the HD entry, with SD at index 1.
         */
        const val DialogHdPosition = 0
        const val DialogSdPosition = 1

    }

}
