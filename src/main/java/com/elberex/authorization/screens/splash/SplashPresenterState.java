/*
 * Holds the flags the splash presenter collects and derives from them the start-up step that runs
 * next. getNextStep checks them in a fixed priority: restart needed, finished update check, then
 * config with user validity and sync outcome, then maintenance, and finally fetching config.
 */
package com.elberex.authorization.screens.splash;

import com.elberex.authorization.beans.UpdateApkBean;

public class SplashPresenterState {
    private boolean hasErrorsOnSync;
    private boolean shouldStopSync;
    private boolean isProgressShowed;
    private boolean isSyncDone;
    private boolean isUserDataValid;
    private boolean applicationRestartNeeded;
    private boolean hasConfig;
    private boolean isUpdateDone;
    private boolean isMaintenance;
    private UpdateApkBean update;
    /**
     * Last step computed by getNextStep; it starts as DO_NOTHING.
     */
    private Steps currentStep;

    public SplashPresenterState() {
        currentStep = Steps.DO_NOTHING;
    }

    void setApplicationRestartNeeded(boolean applicationRestartNeeded) {
        this.applicationRestartNeeded = applicationRestartNeeded;
    }

    void setConfigPresence(boolean hasConfig) {
        this.hasConfig = hasConfig;
    }

    void setUserDataValid(boolean userDataValid) {
        isUserDataValid = userDataValid;
    }

    void setMaintenance(boolean maintenance) {
        isMaintenance = maintenance;
    }

    void progressShowed() {
        this.isProgressShowed = true;
    }

    boolean isProgressShowed() {
        return isProgressShowed;
    }

    void onErrorsInSync() {
        this.hasErrorsOnSync = true;
    }

    void syncDone() {
        isSyncDone = true;
    }

    void setShouldStopSync(boolean shouldStopSync) {
        this.shouldStopSync = shouldStopSync;
    }

    void updateDone(UpdateApkBean updateApkBean) {
        isUpdateDone = true;
        this.update = updateApkBean;
    }

    boolean isUpdatePresent() {
        return update != null;
    }

    UpdateApkBean getUpdate() {
        return update;
    }

    Steps getNextStep() {
        // A pending restart halts everything, and a finished update check yields DONE even without
        // config. Example: with config, valid user data and a sync that finished without a stop
        // request, the result is LOAD_UPDATE; after updateDone, the next call gives DONE.
        if (applicationRestartNeeded) {
            currentStep = Steps.DO_NOTHING;
        } else if (isUpdateDone) {
            currentStep = Steps.DONE;
        } else if (hasConfig) {
            if (isUserDataValid) {
                if (isSyncDone) {
                    if (shouldStopSync) {
                        currentStep = Steps.DO_NOTHING;
                    } else {
                        currentStep = Steps.LOAD_UPDATE;
                    }
                } else {
                    currentStep = Steps.LOAD_DATA;
                }
            } else {
                // When config is present but user data is not valid, the user is sent to log in.
                currentStep = Steps.LOGIN;
            }
        } else if (isMaintenance) {
            currentStep = Steps.DO_NOTHING;
        } else {
            currentStep = Steps.GET_CONFIG;
        }
        return currentStep;
    }

    /**
     * These are the steps the presenter dispatches on; DO_NOTHING is the value that halts the
     * sequence.
     */
    enum Steps {
        DO_NOTHING,
        GET_CONFIG,
        LOGIN,
        LOAD_DATA,
        LOAD_UPDATE,
        DONE
    }
}
