/*
 * Contract for loading a file to a local path, removing it, and checking connectivity.
 */
package com.elberex.events.services

import com.elberex.core.data.api.ApiFile
import io.reactivex.Single

interface EventsContextInteractorServiceInterface {

    fun loadFile(apiFile: ApiFile): Single<String>

    fun removeFile(path: String)

    fun isOnline(): Boolean

}
