/*
 * Applies per-screen window options on each navigation: keep-screen-on, action bar visibility,
 * forced orientation and navigation drawer lock. The options are the defaults merged with those
 * read from the screen class when it carries the ScreenOptions annotation, and the defaults alone
 * otherwise. Every option is set on each call, so an option the new screen does not ask for is
 * switched back off rather than carried over. The wake lock is the only state kept between calls.
 */
package com.elberex.screens.android.app.operators;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.PowerManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.router.navigation.NavigationResult;
import com.elberex.router.navigation.NavigationState;
import com.elberex.screens.Screen;
import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.android.screenoptions.Options;
import com.elberex.screens.android.screenoptions.ScreenOptions;

public class ScreenOptionsNavigationOperator implements NavigationOperator<Screen> {

    private final Options defaultOptions;
    private final AppCompatActivity activity;
    /**
     * Created on the first keep-screen-on request and reused afterwards; null until then.
     */
    private PowerManager.WakeLock wakeLock;

    public ScreenOptionsNavigationOperator(final AppCompatActivity activity, final Options defaultOptions) {
        this.activity = activity;
        this.defaultOptions = defaultOptions;
    }

    @Override
    public NavigationResult handleNavigation(NavigationKey key, NavigationState<Screen> newState, Navigation<Screen> navigation) {
        Screen screen = null;
        Options options;
        // Without an entry, the parent of the current node is taken as the screen that becomes
        // visible. If that parent or its data is missing, the defaults apply.
        if(navigation.getEntry() != null) {
            screen = navigation.getEntry().getItem();
        } else {
            if(null != newState.getCurrentNode()
                    && null != newState.getCurrentNode().getParent()
                    && null != newState.getCurrentNode().getParent().getData()) {
                screen = newState.getCurrentNode().getParent().getData().getItem();
            }
        }
        if(screen != null && screen.getClass().getAnnotation(ScreenOptions.class) != null) {
            options = defaultOptions.mergeWith(new Options(screen.getClass()));
        } else {
            options = defaultOptions;
        }
        applyOptions(options);
        return NavigationResult.Ok;
    }

    @Override
    public void reapplyToCurrentState(NavigationState<Screen> navigationState) {
        Screen screen = null;
        Options options;
        if(null != navigationState.getCurrentNode()) {
            // Reapplying uses the current node itself, not its parent.
            screen = navigationState.getCurrentNode().getData().getItem();
        }
        if(screen != null && screen.getClass().getAnnotation(ScreenOptions.class) != null) {
            options = defaultOptions.mergeWith(new Options(screen.getClass()));
        } else {
            options = defaultOptions;
        }
        applyOptions(options);
    }

    private void applyOptions(final Options options){
        if(options.isKeepScreenOn()) {
            this.lockScreenOn();
        } else {
            this.unlockScreenOn();
        }
        if(options.hasActionBar()) {
            this.showActionBar();
        } else {
            this.hideActionBar();
        }
        // Landscape is checked first, so a screen asking for both landscape and portrait ends up
        // in landscape.
        if(options.isForceLandscape()) {
            this.forceLandscapeOrientation();
        } else if(options.isForcePortrait()) {
            this.forcePortraitOrientation();
        } else {
            this.unlockOrientation();
        }
        if(options.isLockNavigationDrawer()) {
            this.lockDrawer();
        } else {
            this.unlockDrawer();
        }
    }

    private void hideActionBar(){
        final ActionBar actionBar = this.activity.getSupportActionBar();
        if(null != actionBar) {
            actionBar.hide();
        }
    }

    private void showActionBar(){
        final ActionBar actionBar = this.activity.getSupportActionBar();
        if(null != actionBar) {
            actionBar.show();
        }
    }

    private void forcePortraitOrientation() {
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void forceLandscapeOrientation() {
        // The sensor variant allows either landscape direction; SCREEN_ORIENTATION_USER in
        // unlockOrientation hands rotation back to the user's preference.
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    private void unlockOrientation() {
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    private void lockScreenOn(){
        if(null != this.wakeLock) {
            // The isHeld check keeps the lock from being acquired twice, since a second acquire on
            // a reference-counted wake lock would need two releases.
            if(!this.wakeLock.isHeld()) {
                this.wakeLock.acquire();
            }
        } else {
            setWakeModeKeepScreenOn(this.activity);
            this.wakeLock.acquire();
        }
    }

    /**
     * Also callable from outside navigation. It releases only when the lock is held, because
     * releasing an unheld wake lock throws.
     */
    public void unlockScreenOn(){
        if(null != this.wakeLock && this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }
    }

    /**
     * Replaces any existing lock with a new partial wake lock tagged with this class's name. The
     * old lock is released first, and the new one is acquired only if the old one was held. From
     * lockScreenOn this is reached only while the field is null, so nothing is re-acquired here
     * and the caller acquires the lock.
     */
    private void setWakeModeKeepScreenOn(final Context context) {
        boolean wasHeld = false;
        if(null != this.wakeLock) {
            if(this.wakeLock.isHeld()) {
                this.wakeLock.release();
                wasHeld = true;
            }
            this.wakeLock = null;
        }
        this.wakeLock = ((PowerManager)context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
        if (wasHeld) {
            this.wakeLock.acquire();
        }
    }

    private void lockDrawer() {
        // Drawer locking applies only to a ContainerActivity; other activities ignore this option.
        if(this.activity instanceof  ContainerActivity) {
            final ContainerActivity containerActivity = (ContainerActivity) this.activity;
            containerActivity.lockDrawer();
        }
    }

    private void unlockDrawer() {
        if(this.activity instanceof  ContainerActivity) {
            final ContainerActivity containerActivity = (ContainerActivity) this.activity;
            containerActivity.unlockDrawer();
        }
    }
}
