package com.elberex.core.screens.videoplayer.video_quality

import com.elberex.keyvaluestore.KeyValueStore
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Which quality videos play in. The user's last choice is kept across videos and launches; a video
 * that lacks it plays the quality stored on the device, else SD when it has SD.
 */
@Singleton
class QualityController @Inject constructor(private val keyValueStore: KeyValueStore) {

    /**
     * The qualities of the current video, each with whether it is stored on the device.
     */
    private var downloaded: Map<Quality, Boolean> = emptyMap()

    /**
     * Set for each video before its quality is asked for; until the first call every quality is
     * unavailable.
     */
    fun setDownloadedQualityMap(map: Map<Quality, Boolean>) {
        downloaded = map
    }

    /**
     * A key mapped to false is available to play but not stored on the device.
     */
    fun isAvailable(quality: Quality): Boolean = downloaded.containsKey(quality)

    fun isDownloaded(quality: Quality): Boolean = downloaded[quality] == true

    /**
     * The current video's quality that is stored on the device, or null.
     */
    val downloadedQuality: Quality?
        get() = downloaded.entries.firstOrNull { it.value }?.key

    fun getCurrentQuality(): Quality {
        // A stored name that matches no constant counts as no choice.
        val chosen = keyValueStore.getString(KEY_QUALITY, null)?.let { name -> Quality.values().firstOrNull { it.name == name } }
        return when {
            // Example: stored HD on a video with only SD gives SD, a stored copy wins next, and an
            // only-HD video with no choice gives HD. An empty map gives SD.
            chosen != null && isAvailable(chosen) -> chosen
            else -> downloadedQuality
                    ?: if (isAvailable(Quality.HD) && !isAvailable(Quality.SD)) Quality.HD else Quality.SD
        }
    }

    /**
     * Stored even when the current video lacks it, so the choice applies to later videos.
     */
    fun setQualityByUser(quality: Quality) {
        keyValueStore.setString(KEY_QUALITY, quality.name)
    }

    /**
     * Forgets the user's choice, as when the user's data is dropped.
     */
    fun clearQuality() {
        keyValueStore.setString(KEY_QUALITY, null)
    }

    companion object {
        private const val KEY_QUALITY = "video_quality"
    }
}
