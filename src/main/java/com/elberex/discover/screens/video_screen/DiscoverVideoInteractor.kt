/*
 * Loads one discover item by id for the video player screen.
 */
package com.elberex.discover.screens.video_screen

import com.elberex.core.screens.videoplayer.ExoPlayerVideoInteractor
import com.elberex.discover.data.beans.DiscoverBean
import com.elberex.discover.data.responses.DiscoversGETResponse
import com.elberex.discover.services.DiscoverRetrofitService

import io.reactivex.Single

import javax.inject.Inject

class DiscoverVideoInteractor @Inject constructor(private val apiService: DiscoverRetrofitService) : ExoPlayerVideoInteractor() {

    /**
     * Takes the first discover from the Categories success payload and wraps it in a DiscoverBean.
     * An empty list fails the Single with NullPointerException, and any other success type fails
     * it with ClassCastException.
     */
    fun getVideoContent(discoverId: Int): Single<DiscoverBean> = apiService.getDiscover(discoverId)
            .map { ((it.success as DiscoversGETResponse.Categories)).discovers.firstOrNull() ?: throw NullPointerException() }
            .map { DiscoverBean(it) }
}
