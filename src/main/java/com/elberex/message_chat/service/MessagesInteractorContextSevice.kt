/*
 * Downloads chat attachments and answers questions about them on disk. loadFile wraps
 * FileDownloader.downloadOne in a Single that emits the path given by getFilePath once the
 * download completes, or emits the error after logging it. isFileDownloaded and
 * getFileDownloadedPath build a different path, from the public Downloads folder, a subfolder
 * named by the app_name string and the last URL segment, and check for a file there. hasFreeSpace
 * compares free bytes on the data partition with a requested size.
 */
package com.elberex.message_chat.service

import android.content.Context
import android.os.Environment
import android.os.StatFs

import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.downloadable.Downloadable
import com.elberex.downloadable.SimpleUrlDownloadable
import com.elberex.downloadable.download.DownloadLifecycleController
import com.elberex.downloadable.download.DownloadsDirectoryNamingRule
import com.elberex.downloadable.download.FileDownloader
import com.elberex.downloadable_android.R
import com.elberex.message_chat.screens.news_feed.data.UploadedFile
import com.elberex.screens.android.module.interactor.ContextInteractorService

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import javax.inject.Inject

import okhttp3.OkHttpClient

class MessagesInteractorContextSevice @Inject constructor(
    context: Context, okHttpClient: OkHttpClient, val provider: NetworkStateProvider
) : ContextInteractorService(
    context
) {

    private val fileDownloader: FileDownloader

    init {
        // One downloader is built per service and shared by every loadFile call, using the
        // injected OkHttpClient and a naming rule tied to the context.
        fileDownloader = FileDownloader(
            okHttpClient, DownloadsDirectoryNamingRule(
                context
            ), DownloadLifecycleController.AlwaysActual()
        )
    }

    private val loadFileSuccessConsumer = Consumer<Any> {
    }

    private val loadFileErrorConsumer = Consumer<Throwable> {
        it.printStackTrace()
    }

    private fun loadFileCompleteAction(emitter: SingleEmitter<String>, filePath: String) =
        Action {
            emitter.onSuccess(filePath)
        }

    fun loadFile(file: UploadedFile): Single<String> {
        // The path is computed before the download starts and is delivered only by the completion
        // action, because loadFileSuccessConsumer ignores every item downloadOne emits. The
        // download runs on the io scheduler.
        return Single.create<String> { emitter ->
            val downloadable: Downloadable = SimpleUrlDownloadable(file.url)
            val filePath = fileDownloader.getFilePath(downloadable)
            fileDownloader.downloadOne(downloadable)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    loadFileSuccessConsumer, Consumer<Throwable> {
                        loadFileErrorConsumer.accept(it)
                        // The isDisposed check keeps the error from going to RxJava's global error
                        // handler when the subscriber has already left.
                        if (!emitter.isDisposed) emitter.onError(it)
                    },
                    loadFileCompleteAction(emitter, filePath)
                )
        }
    }

    fun isFileDownloaded(file: UploadedFile): Boolean {
        val downloadedFile = File(getFileDownloadedPath(file))
        return downloadedFile.exists()
    }

    fun getFileDownloadedPath(file: UploadedFile): String {
        return getDownloadedFileDirectory() + getFileNameWithType(file)
    }

    private fun getFileNameWithType(file: UploadedFile): String {
        return file.url.substring(file.url.lastIndexOf(File.separatorChar) + 1, file.url.length)
    }

    private fun getDownloadedFileDirectory(): String {
        val path =
            context!!.getString(R.string.app_name)
        val f =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .toString() + File.separator + path + File.separator
        // Creates any missing folders on each call, so the returned directory exists before
        // callers use it.
        File(f).mkdirs()
        return f
    }

    fun hasFreeSpace(size: Long): Boolean {
        val path = Environment.getDataDirectory()

        val stat = StatFs(path.path)
        val blockSizeLong = stat.blockSize.toLong()
        val availableFreeBlocksLong = stat.availableBlocks.toLong()
        // The comparison is strict: 4096-byte blocks with 1000 available give 4,096,000 bytes, so
        // a size of 4,096,000 returns false.
        return blockSizeLong * availableFreeBlocksLong > size
    }
}
