package com.elberex.core.screens.videoplayer.video_quality

/**
 * The two qualities a video can come in.
 */
enum class Quality {
    /**
     * Stored by name, so renaming a constant drops the user's saved choice.
     */
    SD, HD
}
