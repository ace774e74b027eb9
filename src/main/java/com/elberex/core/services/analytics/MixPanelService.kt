package com.elberex.core.services.analytics

import org.slf4j.LoggerFactory
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Product events with their properties, recorded in the app log; no analytics service is
 * attached. Timed events measure seconds from [trackTime] to [getTrackTime].
 */
@Singleton
class MixPanelService @Inject constructor() {

    private val logger = LoggerFactory.getLogger("MixPanel")
    private val timers = ConcurrentHashMap<String, Long>()

    fun track(event: String, vararg properties: Pair<String, Any>) {
        // Properties print as {Type=Manual}; no properties print as {}.
        logger.info("event: {} {}", event, properties.joinToString(prefix = "{", postfix = "}") { "${it.first}=${it.second}" })
    }

    fun trackTime(event: String) {
        // Starting again replaces the earlier start time.
        timers[event] = System.currentTimeMillis()
    }

    /**
     * Seconds since [trackTime] for this event, 0.0 when it was never started.
     */
    fun getTrackTime(event: String): Pair<String, Double> {
        val start = timers[event] ?: return event to 0.0
        // The start is kept, so a second read measures from the same start. Example: 1500 ms gives
        // 1.5.
        return event to (System.currentTimeMillis() - start) / 1000.0
    }
}
