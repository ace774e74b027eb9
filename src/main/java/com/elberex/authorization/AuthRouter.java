/*
 * Navigation base class for the authorization flow: subclasses supply the concrete screen classes
 * and the platform actions (external apps, update install, finishing the activity), and this class
 * turns each request into a forward, replace or root change on the underlying router. The auth
 * main screen is marked as ROOT when started, and goBackAndStartLogin later returns to that mark
 * before opening login. Back on the splash or main screen finishes the activity instead of
 * popping. The router framework's "main screen" here is the splash screen, set as the new root.
 */
package com.elberex.authorization;

import com.elberex.authorization.beans.FormSectionDto;
import com.elberex.authorization.beans.UpdateApkBean;
import com.elberex.authorization.screens.edit_password.EditPasswordArguments;
import com.elberex.authorization.screens.edit_password.RestorePasswordCallback;
import com.elberex.authorization.screens.form.FormsArguments;
import com.elberex.authorization.screens.restore.RestoreArguments;
import com.elberex.authorization.screens.update.UpdateArguments;
import com.elberex.core.screens.BaseRouter;
import com.elberex.router.Router;
import com.elberex.screens.Screen;

import java.util.ArrayList;
import java.util.List;

public abstract class AuthRouter extends BaseRouter {

    /**
     * Mark placed on the auth main screen; goBackAndStartLogin pops back to it.
     */
    private static final String ROOT = "router_screen_root";

    public AuthRouter(Router<Screen> router) {
        super(router);
    }

    protected abstract Class<? extends Screen> getSplashScreenClass();

    protected abstract Class<? extends Screen> getRegistrationScreenClass();

    protected abstract Class<? extends Screen> getLoginScreenClass();

    protected abstract Class<? extends Screen> getUpdateScreenClass();

    protected abstract Class<? extends Screen> getLicenseScreenClass();

    protected abstract Class<? extends Screen> getRestorePhoneScreenClass();

    protected abstract Class<? extends Screen> getRestoreEmailScreenClass();

    protected abstract Class<? extends Screen> getEditPasswordScreenClass();

    protected abstract Class<? extends Screen> getInfoScreenClass();

    protected abstract Class<? extends Screen> getPhoneScreenClass();

    protected abstract Class<? extends Screen> getEmailScreenClass();

    protected abstract Class<? extends Screen> getMainScreenClass();

    protected abstract Class<? extends Screen> getSupportChooserScreenClass();

    protected abstract Class<? extends Screen> getFormScreenClass();

    public abstract void showSecurityScreen();

    public abstract void goToSplashOrVerification();

    public abstract void startUpdateApk(String updateUrl);

    public abstract void startExternalWhatsappApp();

    public abstract void startExternalViberApp();

    public abstract void startExternalTelegramApp();

    public abstract void startExternalEmailApp();

    public abstract void startMainModule();

    protected abstract void finishActivity();

    public void startAuthMainScreen() {
        forward(getMainScreenClass());
        // The mark goes on the screen just pushed, so it must follow forward.
        addMarkToCurrentScreen(ROOT);
    }

    public void startLoginScreen() {
        forward(getLoginScreenClass());
    }

    public void startRegistrationScreen() {
        forward(getRegistrationScreenClass());
    }

    public void startLicenseScreen() {
        forward(getLicenseScreenClass());
    }

    public void startRestorePhoneScreen(RestorePasswordCallback restorePasswordCallback) {
        // Replace swaps out the current screen, so back skips over the screen that opened restore.
        replace(getRestorePhoneScreenClass(), new RestoreArguments(restorePasswordCallback));
    }

    public void startRestoreEmailScreen(RestorePasswordCallback restorePasswordCallback) {
        replace(getRestoreEmailScreenClass(), new RestoreArguments(restorePasswordCallback));
    }

    public void startEditPasswordScreen(String email, String code, String phone, RestorePasswordCallback callback) {
        // The arguments receive phone before code, the reverse of this method's parameter order.
        forward(getEditPasswordScreenClass(), new EditPasswordArguments(email, phone, code, callback));
    }

    public void startInfoScreen() {
        forward(getInfoScreenClass());
    }

    public void startPhoneScreen() {
        forward(getPhoneScreenClass());
    }

    public void startEmailScreen() {
        forward(getEmailScreenClass());
    }

    public void startUpdateScreen(UpdateApkBean bean) {
        forward(getUpdateScreenClass(), new UpdateArguments(bean));
    }

    public void startSupportChooserScreen() {
        forward(getSupportChooserScreenClass());
    }

    public void startFormScreen() {
        // A new form flow starts on page 0 with no collected sections.
        forward(getFormScreenClass(), new FormsArguments(new ArrayList<>(), 0));
    }

    public void nextFormScreen(List<FormSectionDto> formSectionDtoList, int page) {
        // Each page replaces the previous one, so back leaves the form flow rather than stepping
        // through pages.
        replace(getFormScreenClass(), new FormsArguments(formSectionDtoList, page));
    }

    @Override
    public void back() {
        // Compares the exact runtime class, so a subclass of the splash or main screen class would
        // not match.
        final Class currentScreen = router.getCurrentItem().getClass();

        if (currentScreen.equals(getSplashScreenClass()) ||
                currentScreen.equals(getMainScreenClass())) {
            finishActivity();
        } else {
            super.back();
        }
    }

    @Override
    public void startMainScreen() {
        // Resets the stack with the splash screen as its only root.
        setRoot(getSplashScreenClass());
    }

    public void goBackAndStartLogin() {
        // Needs the ROOT mark from startAuthMainScreen; login is then pushed on top of the auth
        // main screen.
        back(ROOT);
        startLoginScreen();
    }
}
