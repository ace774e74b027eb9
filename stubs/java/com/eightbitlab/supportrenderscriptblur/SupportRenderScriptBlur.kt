package com.eightbitlab.supportrenderscriptblur

import android.content.Context
import android.graphics.Bitmap

/**
 * Stands in for BlurView's SupportRenderScriptBlur (com.eightbitlab), which no registry here
 * serves. Blurs without RenderScript: the bitmap is shrunk by the radius and stretched back with
 * filtering, which smears each pixel over about radius pixels.
 */
class SupportRenderScriptBlur(context: Context) {

    /**
     * Returns a new bitmap; BlurView's version blurs the given one in place.
     */
    fun blur(bitmap: Bitmap, blurRadius: Float): Bitmap {
        val factor = blurRadius.coerceAtLeast(1f)
        val width = (bitmap.width / factor).toInt().coerceAtLeast(1)
        val height = (bitmap.height / factor).toInt().coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(bitmap, width, height, true)
        return Bitmap.createScaledBitmap(small, bitmap.width, bitmap.height, true)
    }
}
