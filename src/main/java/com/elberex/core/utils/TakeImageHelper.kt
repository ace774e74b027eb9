package com.elberex.core.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.webkit.MimeTypeMap
import java.io.File
import javax.inject.Inject

/**
 * Lets the user take a photo, or pick an image or a file, for the screen's activity; the activity
 * hands its result back to [getActivityResult]. Also opens a stored file in another app.
 */
class TakeImageHelper @Inject constructor() {

    /** Where the camera writes the photo being taken. */
    private var photoUri: Uri? = null

    fun makePhoto(activity: Activity) {
        val uri = activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
        photoUri = uri
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
        start(activity, intent, REQUEST_PHOTO)
    }

    fun takeFromGallery(activity: Activity) {
        start(activity, Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY)
    }

    fun takeFromFile(activity: Activity) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType("*/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
        start(activity, intent, REQUEST_FILE)
    }

    /**
     * The photo, image or file chosen, or null when the result is not one of these requests or
     * the user cancelled.
     */
    fun getActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Uri? {
        if (resultCode != Activity.RESULT_OK) {
            return null
        }
        return when (requestCode) {
            REQUEST_PHOTO -> photoUri.also { photoUri = null }
            REQUEST_GALLERY, REQUEST_FILE -> data?.data
            else -> null
        }
    }

    /**
     * Opens the file in an app that can show it, letting the user pick the app when [withChooser].
     */
    fun startChooser(activity: Activity, path: String, withChooser: Boolean) {
        val file = File(path)
        val extension = MimeTypeMap.getFileExtensionFromUrl(file.name)
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "*/*"
        try {
            // The other app reads the file through a content URI that the intent grants it.
            val intent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file), type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(if (withChooser) Intent.createChooser(intent, file.name) else intent)
        } catch (e: RuntimeException) {
            // Nothing on the device opens this type of file, or the file lies outside the folders
            // the provider hands out.
        }
    }

    private fun start(activity: Activity, intent: Intent, requestCode: Int) {
        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            // No camera or gallery app: nothing happens.
        }
    }

    companion object {
        const val REQUEST_PHOTO = 7301
        const val REQUEST_GALLERY = 7302
        const val REQUEST_FILE = 7303
    }
}
