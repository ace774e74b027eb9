/*
 * Answers whether an ApiFile has already been downloaded in full and where its local copy lives,
 * deriving both from the file's URL and using the expected size for the completeness check.
 */
package com.elberex.core.providers

import android.content.Context
import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.ApiFile
import com.elberex.core.utils.FileUtils

class FileDownloadStateProvider {
    private val context: Context = BaseApp.getApplication()
        .assembly
        .getInstance(Context::class.java)

    fun isDownloaded(file: ApiFile): Boolean {
        return FileUtils.isFileExistAndFull(context, file.url, file.size)
    }

    fun getLocalFile(file: ApiFile): String {
        return FileUtils.getFilePathFromUrl(context, file.url)
    }

}
