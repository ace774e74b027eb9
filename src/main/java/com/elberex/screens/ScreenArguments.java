package com.elberex.screens;

/**
 * Marker for the arguments a screen receives through {@link Screen#setArguments}.
 */
public interface ScreenArguments {
}
