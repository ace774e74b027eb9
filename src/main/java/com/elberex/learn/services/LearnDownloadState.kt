/*
 * Screen-level download states that the middleware passes to its view.
 */
package com.elberex.learn.services

enum class LearnDownloadState {
    Paused, Available, Progress, DownloadedHd, DownloadedSd, InQueue
}
