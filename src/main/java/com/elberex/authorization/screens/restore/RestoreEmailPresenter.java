/*
 * Email variant of the restore presenter. getType() returns the email type, so stored fields,
 * timers and requests are all keyed to email. It adds analytics around the shared flow: a tracker
 * action before each code validation, and a MixPanel event for every code-request response that
 * carries either the error message or a fixed success text. Tab clicks open the phone screen with
 * the same restore callback.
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

public class RestoreEmailPresenter extends RestoreCommonPresenter<RestoreCommonAndroidView> {

    private final AnalyticTracker tracker;

    private final AuthorizationMixPanelService mixPanelService;

    @Inject
    public RestoreEmailPresenter(ErrorHandler errorHandler,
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
    public void onTabClick() {
        getRouter().startRestorePhoneScreen(getArguments().getRestoreCallback());
    }

    @Override
    protected void sendCode(String code) {
        // Logged for each validation attempt that passed the attempt limit, before the request
        // starts.
        tracker.sendAction("auth_recover_by_email_btn");

        super.sendCode(code);
    }

    @Override
    protected void onSendPhoneResponse(BaseElberexBean<VerifyBean, Object> success) {
        if (success.isError()) {
            mixPanelService.sendRestoreRequestEmail(success.error.message);
        } else {
            mixPanelService.sendRestoreRequestEmail("Successful");
        }

        // Analytics goes first, then the base handling shows the error or opens the code area.
        super.onSendPhoneResponse(success);
    }

    @Override
    protected String getType() {
        return RECOVERY_TYPE_EMAIL;
    }
}
