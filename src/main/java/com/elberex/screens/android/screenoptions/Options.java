/*
 * Keeps five tri-state activity options for a screen. The constructor seeds them from the class's
 * ScreenOptions annotation, and the setters turn booleans into ENABLED or DISABLED. mergeWith lays
 * one Options over another, and the getters reduce each option to a boolean.
 */
package com.elberex.screens.android.screenoptions;

/**
 * Activity options for a screen. Each option is either set or left at DEFAULT, and an option left
 * at DEFAULT counts as off.
 */
public class Options {

    /**
     * Every field starts at DEFAULT, so a fresh Options passed to mergeWith overrides nothing.
     */
    private OptionValue hasActionBar = OptionValue.DEFAULT;
    private OptionValue keepScreenOn = OptionValue.DEFAULT;
    private OptionValue forcePortrait = OptionValue.DEFAULT;
    private OptionValue forceLandscape = OptionValue.DEFAULT;
    private OptionValue lockNavigationDrawer = OptionValue.DEFAULT;

    public Options() {
    }

    /**
     * Reads the {@link ScreenOptions} of the screen class; without the annotation every option
     * stays at DEFAULT.
     */
    public Options(Class<?> screenClass) {
        ScreenOptions screenOptions = screenClass.getAnnotation(ScreenOptions.class);
        if (screenOptions != null) {
            // forceLandscape is not read here because the annotation has no such element; it
            // changes only through setForceLandscape or a merge.
            hasActionBar = screenOptions.hasActionBar();
            keepScreenOn = screenOptions.keepScreenOn();
            forcePortrait = screenOptions.forcePortrait();
            lockNavigationDrawer = screenOptions.lockNavigationDrawer();
        }
    }

    /**
     * A new Options in which every option the other one sets replaces this one's.
     */
    public Options mergeWith(Options other) {
        // merged starts with every option at DEFAULT, but each field is assigned below.
        Options merged = new Options();
        merged.hasActionBar = pick(hasActionBar, other.hasActionBar);
        merged.keepScreenOn = pick(keepScreenOn, other.keepScreenOn);
        merged.forcePortrait = pick(forcePortrait, other.forcePortrait);
        merged.forceLandscape = pick(forceLandscape, other.forceLandscape);
        merged.lockNavigationDrawer = pick(lockNavigationDrawer, other.lockNavigationDrawer);
        return merged;
    }

    /**
     * For example, base ENABLED with override DISABLED gives DISABLED, while override DEFAULT
     * keeps ENABLED; merging with an all-DEFAULT Options yields this one's values.
     */
    private static OptionValue pick(OptionValue base, OptionValue override) {
        return override == OptionValue.DEFAULT ? base : override;
    }

    /**
     * Setters never restore DEFAULT: false becomes DISABLED, which a later merge passes on as an
     * override, unlike DEFAULT.
     */
    private static OptionValue valueOf(boolean enabled) {
        return enabled ? OptionValue.ENABLED : OptionValue.DISABLED;
    }

    public boolean hasActionBar() {
        // DISABLED and DEFAULT both read false here; they differ only when merged.
        return hasActionBar == OptionValue.ENABLED;
    }

    public void setHasActionBar(boolean hasActionBar) {
        this.hasActionBar = valueOf(hasActionBar);
    }

    public boolean isKeepScreenOn() {
        return keepScreenOn == OptionValue.ENABLED;
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = valueOf(keepScreenOn);
    }

    public boolean isForcePortrait() {
        return forcePortrait == OptionValue.ENABLED;
    }

    public boolean isForceLandscape() {
        return forceLandscape == OptionValue.ENABLED;
    }

    public void setForceLandscape(boolean forceLandscape) {
        this.forceLandscape = valueOf(forceLandscape);
    }

    public boolean isLockNavigationDrawer() {
        return lockNavigationDrawer == OptionValue.ENABLED;
    }

    public void setLockNavigationDrawer(boolean lockNavigationDrawer) {
        this.lockNavigationDrawer = valueOf(lockNavigationDrawer);
    }
}
