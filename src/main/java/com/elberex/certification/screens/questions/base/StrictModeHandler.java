/*
 * Decides whether leaving the question screen breaks strict mode. Strict mode is enabled only when
 * the tests_without_interruptions setting is true and setActivated(true) has been called. The
 * screen counts as violated once it has been paused since the last onCreate while enabled.
 */
package com.elberex.certification.screens.questions.base;

import com.elberex.core.services.configuration.ConfigurationManager;

import java.util.Map;

import javax.inject.Inject;

public class StrictModeHandler {

    private final boolean enabled;
    private boolean wasHidden;

    private OnStrictListener listener;

    private boolean activated;

    @Inject
    public StrictModeHandler(ConfigurationManager configurationManager) {
        Map<String, String> settings = configurationManager.getSettings();
        // Boolean.valueOf accepts "true" in any letter case; a missing key or any other value
        // leaves strict mode off.
        enabled = settings.containsKey("tests_without_interruptions")
                && Boolean.valueOf(settings.get("tests_without_interruptions"));
    }

    public void onCreate() {
        wasHidden = false;
    }

    public void onResume() {
    }

    public void onPause() {
        // wasHidden stays set until the next onCreate, so a violation is still reported after
        // resuming.
        wasHidden = true;

        if (isStrictViolated() && listener != null) {
            listener.onStrictViolated();
        }
    }

    public boolean isStrictViolated() {
        return wasHidden && isEnabled();
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public boolean isEnabled() {
        return enabled && activated;
    }

    public void setListener(OnStrictListener listener) {
        this.listener = listener;
    }

    public interface OnStrictListener {
        void onStrictViolated();
    }
}
