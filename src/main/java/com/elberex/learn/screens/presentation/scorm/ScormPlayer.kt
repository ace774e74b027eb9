/*
 * Unpacks the bundled SCORM player beside a course folder and returns a file URL to the player
 * page. The URL names the course folder relative to the player.
 */
package com.elberex.learn.screens.presentation.scorm

import android.content.Context
import com.elberex.core.screens.share_screen.utils.UnzipMapper
import com.elberex.screens.android.di.AppContext
import java.io.IOException
import javax.inject.Inject

class ScormPlayer @Inject constructor(@AppContext val context: Context) {
    @Throws(IOException::class)
    fun prepare(course: String): String {
        // For /a/b/course1/x, courseDirectory is course1 and playerDirectory is /a/b/player3_2_3,
        // so the player reaches the course as ../course1.
        val courseDirectory = course.substringBeforeLast("/").substringAfterLast("/")
        val playerDirectory = course.substringBeforeLast("/").substringBeforeLast("/") + "/player3_2_3"
        val inputStream = context.assets.open("scorm/player3_2_3.zip")
        // The bundled archive is unpacked again on every call.
        UnzipMapper().unzipInputStream(inputStream, playerDirectory)
        return "file:///$playerDirectory/player.htm?courseDirectory=../$courseDirectory"
    }
}
