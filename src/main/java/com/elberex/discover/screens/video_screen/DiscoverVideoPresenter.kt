/*
 * Drives playback of one discover video. reloadData fetches the bean through the interactor, shows
 * its title, reports the view once and hands the SD and HD sources to the ExoPlayer base
 * presenter. The loaded bean is kept in content. Ending the video or losing the network leaves the
 * screen through goBack.
 */
package com.elberex.discover.screens.video_screen

import com.elberex.core.data.api.ApiFile
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.screens.videoplayer.ExoPlayerVideoPresenter
import com.elberex.core.screens.videoplayer.video_quality.Quality
import com.elberex.discover.DiscoverRouter
import com.elberex.discover.actions.ViewAction
import com.elberex.discover.data.beans.DiscoverBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class DiscoverVideoPresenter @Inject constructor(
        private val viewAction: ViewAction,
        private val appEventBus: AppEventBus) :
        ExoPlayerVideoPresenter<DiscoverVideoPresenter, DiscoverRouter, DiscoverVideoAndroidView, DiscoverVideoInteractor, DiscoverVideoArguments>() {


    /**
     * Holds the last loaded bean and is cleared to null when loading fails.
     */
    private var content: DiscoverBean? = null


    override fun reloadData() {
        addDisposable(interactor.getVideoContent(arguments.discoverId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(BiConsumer { discoverBean, throwable ->
                    when {
                        throwable != null -> content = null
                        discoverBean != null -> {
                            content = discoverBean
                            view.setTitle(discoverBean.title)
                            sendView(discoverBean)
                            // The SD entry takes its size from getSize, which is always 0 for a
                            // DiscoverBean, while the HD entry carries hdSize.
                            setContent(mapOf(Quality.SD to ApiFile(discoverBean.content, discoverBean.size),
                                    Quality.HD to ApiFile(discoverBean.contentHd, discoverBean.sizeHd)))
                        }
                    }
                    // Runs after both success and failure, so the base presenter continues its
                    // reload either way.
                    super.reloadData()
                }))
    }

    /**
     * reloadData already delivers the data, so this step only reports success to the base class.
     */
    override fun receiveData() {
        onReceiveSuccess()
    }

    override fun onVideoEnd() {
        super.onVideoEnd()
        goBack()
    }

    override fun onAlertDialogNetworkGone() {
        goBack()
    }

    private fun sendView(video: DiscoverBean) {
        // Items already marked viewed are not reported again.
        if (video.isViewed) {
            return
        }
        viewAction.view(video)
        // The IsNewChanged event fires whether the view request succeeds or fails, so listeners
        // refresh in both cases.
        addDisposable(viewAction.execute()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(BiConsumer<Any?, Throwable?> { _, _ ->
                    appEventBus.fireEventOnUiThread(CoreEvents.IsNewChanged(43784))
                }))
    }

    private fun goBack() {
        // When this is the only screen in the router, the activity handles back; otherwise the
        // router pops one screen.
        if (router.length == 1) {
            view.back()
        } else {
            router.back()
        }
    }
}
