/*
 * Drives the phone variant of the password-restore screen. RestoreCommonPresenter does the request
 * work, and this class adds analytics on top of it. Opening the screen, pressing send and each
 * send-phone response are reported to the tracker or the Mixpanel service before the base
 * behaviour runs. A tab click swaps to the email variant.
 */
package com.elberex.authorization.screens.restore;

import com.elberex.authorization.ErrorHandler;
import com.elberex.authorization.beans.VerifyBean;
import com.elberex.authorization.services.restore.RestoreResourceManager;
import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.analytics.mixpanel.AuthorizationMixPanelService;
import com.elberex.core.services.time.TimeHandler;

import io.reactivex.Scheduler;

import javax.inject.Inject;

public class RestorePhonePresenter extends RestoreCommonPresenter<RestorePhoneAndroidView> {

    /**
     * Kept in this class because it records its own button action with it, besides passing it to
     * the base class.
     */
    private final AnalyticTracker tracker;
    private final AuthorizationMixPanelService mixPanelService;


    @Inject
    public RestorePhonePresenter(ErrorHandler errorHandler,
                                 AnalyticTracker tracker,
                                 TimeHandler timeHandler,
                                 RestoreResourceManager resourceManager,
                                 @MainThread Scheduler mainThreadScheduler,
                                 AuthorizationMixPanelService mixPanelService) {
        super(errorHandler, tracker, timeHandler, resourceManager, mainThreadScheduler);
        this.tracker = tracker;
        this.mixPanelService = mixPanelService;
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        mixPanelService.sendRestoreOpenScreen();
    }

    @Override
    public void onTabClick() {
        // Passes this screen's restore callback on to the email screen, so either tab reports the
        // restore result to the same place.
        getRouter().startRestoreEmailScreen(getArguments().getRestoreCallback());
    }

    @Override
    protected void sendCode(String phone) {
        tracker.sendAction("auth_recover_by_phone_btn");
        super.sendCode(phone);
    }

    @Override
    protected void onSendPhoneResponse(BaseElberexBean<VerifyBean, Object> response) {
        // Reports the server error message on failure and the literal "Successful" otherwise; the
        // base handling runs afterwards in both cases.
        if (response.isError()) {
            mixPanelService.sendRestoreRequestEmail(response.error.message);
        } else {
            mixPanelService.sendRestoreRequestEmail("Successful");
        }
        super.onSendPhoneResponse(response);
    }

    @Override
    protected String getType() {
        // Handed to the base presenter through getType to mark this as the phone variant.
        return "phone";
    }
}
