package com.elberex.screens.android.screenoptions;

/**
 * Value of one screen option. DEFAULT leaves the option to the activity's default options.
 */
public enum OptionValue {
    /**
     * DEFAULT loses to ENABLED or DISABLED when Options are merged.
     */
    DEFAULT,
    ENABLED,
    DISABLED
}
