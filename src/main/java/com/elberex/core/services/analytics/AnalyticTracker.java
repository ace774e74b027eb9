/*
 * Writes screen names, actions and errors as info lines to the "Analytics" SLF4J logger, each
 * prefixed by its kind. The nested Empty subclass overrides every method with a no-op, for callers
 * that need a tracker that records nothing.
 */
package com.elberex.core.services.analytics;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Records screens, user actions and errors in the app log; no analytics service is attached.
 */
@Singleton
public class AnalyticTracker {

    private static final Logger LOGGER = LoggerFactory.getLogger("Analytics");

    @Inject
    public AnalyticTracker() {
    }

    public void sendScreenName(String screenName) {
        LOGGER.info("screen: {}", screenName);
    }

    public void sendAction(String action) {
        LOGGER.info("action: {}", action);
    }

    public void sendError(String error) {
        LOGGER.info("error: {}", error);
    }

    public void sendError(Throwable error) {
        // String.valueOf turns a null error into the text "null" instead of failing.
        LOGGER.info("error: {}", String.valueOf(error));
    }

    /**
     * Records nothing.
     */
    public static class Empty extends AnalyticTracker {

        @Override
        public void sendScreenName(String screenName) {
        }

        @Override
        public void sendAction(String action) {
        }

        @Override
        public void sendError(String error) {
        }

        @Override
        public void sendError(Throwable error) {
        }
    }
}
