/*
 * Gives a video player presenter network state, downloaded-file lookups and phone-call state by
 * forwarding each call to a provider taken from the application's assembly. All three providers
 * are resolved when the instance is built, so the assembly must already hold them at that point.
 * Listeners passed in go straight to the providers. The presenter in this document adds them when
 * its screen is shown and removes them when it is hidden.
 */
package com.elberex.core.screens.videoplayer

import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.ApiFile
import com.elberex.core.providers.FileDownloadStateProvider
import com.elberex.core.providers.OnCallStateListener
import com.elberex.core.providers.PhoneCallStateManager
import com.elberex.core.services.network.NetworkStateListener
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.screens.types.base.interactor.Interactor

open class ExoPlayerVideoInteractor : Interactor() {

    private val networkStateProvider: NetworkStateProvider =
            BaseApp.getApplication().getAssembly().getInstance(NetworkStateProvider::class.java)

    private val fileStateProvider: FileDownloadStateProvider =
            BaseApp.getApplication().getAssembly().getInstance(FileDownloadStateProvider::class.java)

    private val phoneStateManager: PhoneCallStateManager =
            BaseApp.getApplication().getAssembly().getInstance(PhoneCallStateManager::class.java)

    /**
     * The presenter checks this before switching quality. When offline, a quality click only
     * pauses playback.
     */
    fun isOnline(): Boolean {
        return networkStateProvider.isConnected()
    }

    fun addNetworkStateListener(listener: NetworkStateListener) {
        networkStateProvider.addListener(listener)
    }

    fun removeNetworkStateListener(listener: NetworkStateListener) {
        networkStateProvider.removeListener(listener)
    }

    fun isDownloaded(file: ApiFile): Boolean {
        return fileStateProvider.isDownloaded(file)
    }

    /**
     * The presenter calls this only after isDownloaded has returned true for the same file.
     */
    fun getLocalFile(file: ApiFile): String {
        return fileStateProvider.getLocalFile(file)
    }

    fun addPhoneStateListener(listener: OnCallStateListener) {
        phoneStateManager.addListener(listener)
    }

    fun removePhoneStateListener(listener: OnCallStateListener) {
        phoneStateManager.removeListener(listener)
    }

}
