package com.elberex.authorization.services;

import javax.inject.Inject;

/**
 * The update rule of the splash. The check for a newer version is always in force.
 */
public class UpdateRuleProvider {

    @Inject
    public UpdateRuleProvider() {
    }

    public UpdateRule get() {
        // Always SHOULD_UPDATE, the enum's only value.
        return UpdateRule.SHOULD_UPDATE;
    }
}
