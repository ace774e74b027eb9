package com.elberex.core.events;

/**
 * Something the user's details show has changed, so the details load again.
 */
public class UpdateUserInfo extends AppEvent {
    /**
     * Carries no data; receivers load all of the user's details again.
     */
    public UpdateUserInfo() {
    }
}
