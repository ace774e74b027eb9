/*
 * Defines the callbacks through which a download's state and its prompts reach the UI. Each dialog
 * method reports the user's choice only through its callback.
 */
package com.elberex.learn.services

interface LearnDownloadStateListener {
    /**
     * Defaults let a caller pass only a status, with empty size text, zero progress and no video.
     */
    fun setDownloadStatus(
        status: LearnDownloadState,
        size: String = "",
        progress: Int = 0,
        hasVideo: Boolean = false
    )

    fun setDownloadSizeText(sdSize: Long)

    fun showNoNetworkToast()

    fun showNoFreeSpaceToast()

    fun showQualityChooseDialog(
        sdSizeWithPdf: Long,
        hdSizeWithPdf: Long,
        callback: (isHightQuality: Boolean) -> Unit
    )

    fun removeTrainingDialog(callback: () -> Unit)

    fun downloadDialog(id: Int, callback: () -> Unit)

    fun downloadCancelDialog(id: Int, name: String, callback: () -> Unit)
}
