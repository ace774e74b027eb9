/*
 * Receives a training with its recomputed download status after each status refresh.
 */
package com.elberex.learn.services

import com.elberex.core.data.db.tables.training.Training
import com.elberex.downloadable.DownloadStatus

interface LearnDownloadListener {
    abstract fun onDownloadStateChanged(training: Training, downloadStatus: DownloadStatus)
}
