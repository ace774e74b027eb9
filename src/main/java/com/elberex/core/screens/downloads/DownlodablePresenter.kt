/*
 * Declares the callbacks a downloadable-training view makes for download, pause, cancel, removal,
 * queue removal and opening a training.
 */
package com.elberex.core.screens.downloads

import com.elberex.core.data.TrainingForView

interface DownlodablePresenter {
    fun onDownloadClick(actualData: TrainingForView)
    fun onPauseDownload()
    fun onCancelDownload(actualData: TrainingForView)
    fun onRemoveDownload(actualData: TrainingForView)
    fun onRemoveFromQueueDownload(actualData: TrainingForView)
    fun onTrainingClick(actualData: TrainingForView)
}
