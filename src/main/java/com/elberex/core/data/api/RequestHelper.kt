package com.elberex.core.data.api

import android.content.Context
import android.net.Uri

import com.elberex.core.app.BaseApp

import java.io.FileInputStream

import okhttp3.MediaType
import okhttp3.RequestBody

class RequestHelper {
    fun getImageRequestBody(url: String): RequestBody? {
        var requestBody: RequestBody? = null
        val context: Context = BaseApp.getApplication()
        val contentResolver = context.contentResolver
        val fileUri = Uri.parse(url)
        val afdNullable = contentResolver?.openAssetFileDescriptor(fileUri, "r")
        // The result stays null when the resolver, the descriptor or the stream is null. The use
        // blocks close the stream and the descriptor once reading ends.
        afdNullable?.use {
            val inputStream: FileInputStream? = it.createInputStream()
            inputStream?.use { stream -> stream.readBytes() }?.let {
                requestBody = RequestBody.create(MediaType.parse("image/*"), it)
            }
        }
        return requestBody
    }
}
