/*
 * Takes a ScormPlayer from the application assembly when constructed. It wraps the player's
 * prepare call in a Single that emits the URL of the prepared player.
 */
package com.elberex.learn.screens.presentation.scorm

import com.elberex.core.app.BaseApp
import com.elberex.learn.screens.presentation.PresentationInteractor
import io.reactivex.Single

class ScormInteractor : PresentationInteractor() {
    private val scormPlayer: ScormPlayer

    init {
        scormPlayer = BaseApp.getApplication().assembly.getInstance(ScormPlayer::class.java)
    }

    fun preparePlayer(directory: String): Single<String> {
        // Single.create turns exceptions thrown by prepare, such as IOException, into an error
        // signal rather than a crash.
        return Single.create {
            val path = scormPlayer.prepare(directory)
            it.onSuccess(path)
        }
    }
}
