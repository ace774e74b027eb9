package com.elberex.core.events;

/**
 * A badge was given or taken away, so badge lists load again.
 */
public class RefreshRewards extends AppEvent {
    /**
     * Carries no data; receivers only need to know a badge changed.
     */
    public RefreshRewards() {
    }
}
