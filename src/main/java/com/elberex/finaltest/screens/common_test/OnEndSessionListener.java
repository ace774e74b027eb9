package com.elberex.finaltest.screens.common_test;

/**
 * Told once when a test session has ended.
 */
public interface OnEndSessionListener {
    /**
     * This is passed to endSessionOnce, which decides when to call it.
     */
    void onEndSession();
}
