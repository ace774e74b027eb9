/*
 * Callback contract for reporting that a section's materials were viewed.
 */
package com.elberex.learn.screens.sections

interface MaterialWatchedCallback {
    fun pdfWatched()
    fun urlWatched()
    fun htmlWatched()
    fun scormUpdate(data: String)
}
