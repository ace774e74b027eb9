/*
 * Gives events code file downloads, local file removal and a connectivity check on top of
 * ContextInteractorService. loadFile wraps an ApiFile's url and size in a downloadable and runs it
 * through a FileDownloader that names files under the app's files directory, then emits the stored
 * path. removeFile deletes by bare file name through the Context, and isOnline asks a
 * NetworkStateManager.
 */
package com.elberex.events.services

import android.content.Context
import com.elberex.core.data.api.ApiFile
import com.elberex.core.services.NetworkStateManager
import com.elberex.downloadable.AndroidSimpleFilesDirNamingRule
import com.elberex.downloadable.SimpleUrlDownloadable
import com.elberex.downloadable.download.DownloadLifecycleController
import com.elberex.downloadable.download.FileDownloader
import com.elberex.screens.android.module.interactor.ContextInteractorService
import io.reactivex.Single
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject
import okhttp3.OkHttpClient

class EventsContextInteractorService @Inject constructor(context: Context, okHttpClient: OkHttpClient) :
        ContextInteractorService(context), EventsContextInteractorServiceInterface {

    private val fileDownloader = FileDownloader(okHttpClient,
        AndroidSimpleFilesDirNamingRule(context),
        DownloadLifecycleController.AlwaysActual())
    private val networkStateManager = NetworkStateManager(context)

    override fun loadFile(apiFile: ApiFile): Single<String> {
        val downloadable = SimpleUrlDownloadable(apiFile.url, apiFile.size)
        return fileDownloader.downloadOne(downloadable)
            .collect({
                fileDownloader.getFilePath(downloadable)
            }, BiConsumer { _, _ -> })
            .subscribeOn(Schedulers.io())
    }

    override fun removeFile(path: String) {
        // Context.deleteFile takes a plain name, so the path is cut after its last separator; a
        // path with no separator gives index 0 and the whole string is used.
        val fileNamePosition = path.lastIndexOf(File.separator) + 1
        context.deleteFile(path.substring(fileNamePosition))
    }

    override fun isOnline(): Boolean = networkStateManager.isConnected()

}
