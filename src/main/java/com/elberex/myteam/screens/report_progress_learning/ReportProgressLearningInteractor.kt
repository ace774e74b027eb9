/*
 * Gives the presenter a network check, reading connection state from a NetworkStateProvider
 * fetched once from the application's assembly when the interactor is created.
 */
package com.elberex.myteam.screens.report_progress_learning

import com.elberex.core.app.BaseApp
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.screens.types.base.interactor.Interactor

class ReportProgressLearningInteractor: Interactor() {

    private val networkStateProvider = BaseApp.getApplication().assembly.getInstance(NetworkStateProvider::class.java)

    fun isOnline() = networkStateProvider.isConnected

}
