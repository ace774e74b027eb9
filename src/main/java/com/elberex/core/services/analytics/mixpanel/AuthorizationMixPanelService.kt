/*
 * Turns moments on the authorization screens into named events on MixPanelService, each carrying
 * at most one property. The launch and licence events are timed: the set call starts a timer under
 * the event name, and the matching send call tracks that name with the elapsed seconds. If the set
 * call never ran, the send call reports 0.0.
 */
package com.elberex.core.services.analytics.mixpanel

import com.elberex.core.services.analytics.MixPanelService
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Sign-in, verification, recovery and licence events. Status arguments are "Successful" or the
 * server's error message.
 */
@Singleton
class AuthorizationMixPanelService @Inject constructor(private val service: MixPanelService) {

    fun setLaunchTime() = service.trackTime(LAUNCH)

    /**
     * The pair from getTrackTime becomes the single property, so the event name is also its key;
     * for example, "Launched the app"=2.5 after 2.5 seconds.
     */
    fun sendLaunchTime() = service.track(LAUNCH, service.getTrackTime(LAUNCH))

    fun setAuthorizationLoggedAuto() = service.track("Logged in", "Type" to "Automatic")

    fun setAuthorizationLoggedManual() = service.track("Logged in", "Type" to "Manual")

    fun sendAuthorizationOpenScreen() = service.track("Opened the login screen")

    /**
     * A null status is sent as an empty string, because property values must be non-null.
     */
    fun sendAuthorizationLogin(status: String?) = service.track("Logged in with password", "Status" to status.orEmpty())

    fun sendRegistrationOpenPage() = service.track("Opened the registration screen")

    fun sendFormCompleted(status: String?) = service.track("Completed the form", "Status" to status.orEmpty())

    fun sendVerificationEmail(status: String?) = service.track("Verified the email", "Status" to status.orEmpty())

    fun sendVerificationSkipEmail() = service.track("Skipped the email verification")

    fun sendVerificationPhone(status: String?) = service.track("Verified the phone", "Status" to status.orEmpty())

    fun sendRestoreOpenScreen() = service.track("Opened the password recovery")

    fun sendRestoreRequestEmail(status: String?) = service.track("Requested the recovery code", "Status" to status.orEmpty())

    fun sendRestorePasswordChange(status: String?) = service.track("Changed the password", "Status" to status.orEmpty())

    fun setLicenceReadTime() = service.trackTime(LICENCE)

    fun sendLicenseReadTime() = service.track(LICENCE, service.getTrackTime(LICENCE))

    fun sendSupportContactPhone() = service.track("Contacted the support", "Channel" to "Phone")

    fun sendSupportContactEmail() = service.track("Contacted the support", "Channel" to "Email")

    /**
     * The shared constants keep each timer and its tracked event under the same name.
     */
    private companion object {
        const val LAUNCH = "Launched the app"
        const val LICENCE = "Read the licence"
    }
}
