package com.elberex.core.screens.cropper_screen

/**
 * Receives the cropped image, as the string of its file URI.
 */
interface CropperScreenCallback {
    /**
     * The path is a URI string, so parse it as one.
     */
    fun onCropped(path: String)
}
