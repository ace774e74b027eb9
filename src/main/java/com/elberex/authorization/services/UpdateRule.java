package com.elberex.authorization.services;

/**
 * What the splash does about a newer version of the app once the user's data is loaded.
 */
public enum UpdateRule {
    /**
     * Ask the server for the newest version and, when there is one, show the update screen.
     */
    SHOULD_UPDATE
}
