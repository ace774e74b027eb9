package com.elberex.core.services.analytics.mixpanel

import com.elberex.core.services.analytics.MixPanelService
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Marks where the user and company properties would be attached to the events.
 */
@Singleton
class CoreMixPanelService @Inject constructor(private val service: MixPanelService) {

    /**
     * Only records that the step ran; no user or company values are passed.
     */
    fun setUserProperties() = service.track("Set the user properties")

    fun clearUserProperties() = service.track("Cleared the user properties")

    fun setCompanySuperProperty() = service.track("Set the company property")
}
