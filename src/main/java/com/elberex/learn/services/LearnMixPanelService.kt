/*
 * Sends Learn-module analytics events to the injected MixPanelService, one method per user action,
 * each passing an event name plus key-value property pairs to track. Most methods are stateless,
 * but video timing is not: setVideoOpenedTime registers the "Loading time" and "Time spent
 * watching" keys, setVideoStartTime and setVideoNextActionTime read them back into two fields, and
 * sendCourseVideoWatched sends those fields and then resets them. PDF reading time works the same
 * way through setPdfOpenedTime and sendCourseDocumentOpened, but keeps no field.
 */
package com.elberex.learn.services

import com.elberex.core.services.analytics.MixPanelService

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LearnMixPanelService @Inject constructor(private val service: MixPanelService) {

    /**
     * String values for the status, result and type arguments of the send methods; nothing in this
     * class reads them itself.
     */
    companion object {
        const val STATUS_SUCCESSFUL = "Successful"
        const val STATUS_CANCELED = "Download canceled"
        const val STATUS_REMOVED = "Course has been removed"
        const val VIDEO = "Video"
        const val PASSED = "Passed"
        const val NOT_PASSED = "Not passed"
        const val MCQ = "MCQ"
        const val DND = "DnD"
        const val INTERRUPTED_MANUALLY = "Manually"
        const val INTERRUPTED_APP_CLOSED = "App closed"
    }

    /**
     * Held as ready-made key-to-value pairs, so each one goes straight into the track call as a
     * property; a value of 0.0 means no reading has been taken since the last video event.
     */
    private var videoLoadingTime = "Loading time" to 0.0
    private var videoNextActionTime = "Time spent watching" to 0.0

    fun sendLearnOpened(status: String) {
        service.track(
            "Opened Learn module",
            "Status" to status
        )
    }

    fun sendSearchCourse(query: String) {
        service.track(
            "Searched for course",
            "Search query" to query
        )
    }

    fun sendCoursesFiltered() {
        service.track("Filtered the courses")
    }

    fun sendCategorySeeAll(categoryName: String) {
        service.track(
            "Expanded the course category",
            "Name of the category" to categoryName
        )
    }

    fun sendCourseOpened(courseName: String, status: String, inRating: Boolean) {
        service.track(
            "Opened the course page",
            "Course name" to courseName,
            "Status" to status,
            "Participates in rating" to inRating
        )
    }

    fun sendCourseDownloaded(courseSize: Double, status: String) {
        service.track(
            "Downloaded the course",
            "Course size" to courseSize,
            "Status" to status
        )
    }

    fun sendCourseDocumentOpened(status: String, isDownloaded: Boolean) {
        // Reads the "Time spent reading" key that setPdfOpenedTime registered, and sends the pair
        // it returns as a property.
        service.track(
            "Opened the document",
            "Status" to status,
            service.getTrackTime("Time spent reading"),
            "Predownload status" to if (isDownloaded) "downloaded"
            else "not downloaded"
        )
    }

    fun sendCourseUrlOpened(url: String) {
        service.track(
            "Went to URL",
            "URL link" to url
        )
    }

    fun sendCourseVideoWatched(
        videoName: String,
        status: String,
        quality: String,
        isDownloaded: Boolean
    ) {
        service.track(
            "Watched a course video",
            "Video name" to videoName,
            "Status" to status,
            videoLoadingTime,
            "Video quality" to quality,
            videoNextActionTime,
            "Predownload status" to if (isDownloaded) "downloaded"
            else "not downloaded"
        )
        // Resetting both pairs to 0.0 lets the next video record its own times, and lets
        // setVideoNextActionTime accept a new reading again.
        videoLoadingTime = "Loading time" to 0.0
        videoNextActionTime = "Time spent watching" to 0.0
    }

    fun sendMadeScreenshot(timestamp: Int) {
        service.track(
            "Made a screenshot",
            "Timestamp" to timestamp
        )
    }

    fun sendOpenedAdditionalMenu(isOpenedVideo: Boolean) {
        service.track(
            "Opened an additional menu",
            "Went to a different video" to isOpenedVideo
        )
    }

    fun sendClosedVideo() {
        service.track("Closed the video")
    }

    fun sendCompleteInteractions(type: String, title: String?, isCompleted: Boolean, correct: Boolean) {
        // A null title is sent as an empty string, so the property is always present.
        service.track(
            "Completed an interaction",
            "Interaction type" to type,
            "Interaction title" to (title ?: ""),
            "Is completed" to isCompleted,
            "Answered correctly" to correct
        )
    }

    fun sendSkippedInteraction() {
        service.track("Skipped an interaction")
    }

    fun sendCompletedTest(result: String, percent: Int, testTime: Long) {
        service.track(
            "Completed a test",
            "Status" to result,
            "Exact result" to percent,
            "Time spent in test" to testTime
        )
    }

    fun sendInterruptedTest(interruptionType: String) {
        service.track(
            "Interrupted the test",
            "Is completed" to interruptionType
        )
    }

    fun sendViewedTestDetails() {
        service.track("Viewed test details")
    }

    fun sendRetriedTest() {
        service.track("Retried the test")
    }

    /**
     * Registers the key that sendCourseDocumentOpened later reads, so it must run before that
     * event is sent.
     */
    fun setPdfOpenedTime() {
        service.trackTime("Time spent reading")
    }

    /**
     * Registers both video keys; the setters below only read keys registered here.
     */
    fun setVideoOpenedTime() {
        service.trackTime("Loading time")
        service.trackTime("Time spent watching")
    }

    /**
     * Overwrites any earlier reading, so the latest call before sendCourseVideoWatched is the one
     * that is sent.
     */
    fun setVideoStartTime() {
        videoLoadingTime = service.getTrackTime("Loading time")
    }

    // Only the first action after the video was opened is recorded
    fun setVideoNextActionTime() {
        // The 0.0 check keeps the first reading; if getTrackTime itself returns 0.0, a later call
        // can still replace it.
        if (videoNextActionTime.second == 0.0) {
            videoNextActionTime = service.getTrackTime("Time spent watching")
        }
    }
}
