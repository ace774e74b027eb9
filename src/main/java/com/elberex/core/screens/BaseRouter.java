/*
 * Shared navigation helpers for module routers. Each start method either pushes (forward) or swaps
 * in (replace) a screen class with its arguments on the wrapped router. makeCall and openLink
 * leave the app through Android intents started from the current screen's activity. Services such
 * as MessagesModuleLauncher and ConfigurationManager are fetched from the application's assembly
 * on each call.
 */
package com.elberex.core.screens;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.elberex.common.modules.screens.AccessCodeScreen;
import com.elberex.core.app.BaseApp;
import com.elberex.core.data.Category;
import com.elberex.core.data.Certificate;
import com.elberex.core.data.Reward;
import com.elberex.core.screens.certificates.certificate.CertificateAndroidScreen;
import com.elberex.core.screens.certificates.certificate.CertificateArguments;
import com.elberex.core.screens.certificates.certificate.CertificateWithToolbarAndroidScreen;
import com.elberex.core.screens.certificates.certificate_share.ShareCertificateAndroidScreen;
import com.elberex.core.screens.certificates.certificate_share.ShareCertificateArguments;
import com.elberex.core.screens.certificates.certificate_share.ShareCertificateWithToolbarAndroidScreen;
import com.elberex.core.screens.personal_data.PersonalDataScreen;
import com.elberex.core.screens.personal_data.PersonalDataThanksScreen;
import com.elberex.core.screens.rewards_cmn.fabs.FabsArg;
import com.elberex.core.screens.rewards_cmn.fabs.FabsScreen;
import com.elberex.core.screens.rewards_cmn.reward_details.RewardDetailsArguments;
import com.elberex.core.screens.rewards_cmn.reward_details.RewardDetailsScreen;
import com.elberex.core.screens.rewards_cmn.rewards_infinity.RewardsInfinityScreen;
import com.elberex.core.screens.rewards_cmn.rewards_infinity.RewardsInfinityScreenArguments;
import com.elberex.core.screens.support_chooser.MessagesModuleLauncher;
import com.elberex.core.screens.support_chooser.SupportChooserAndroidScreen;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.router.Router;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.routing.RouterWrapper;

public abstract class BaseRouter extends RouterWrapper {
    public BaseRouter(Router<Screen> router) {
        super(router);
    }

    public void startContactsScreen() {
        forward(SupportChooserAndroidScreen.class);
    }

    public void startSupportScreen() {
        // Support is delegated to the MessagesModuleLauncher registered in the application's
        // assembly rather than routed through this router.
        BaseApp
                .getApplication()
                .getAssembly()
                .getInstance(MessagesModuleLauncher.class).startSupport();
    }

    public void startAccessNeededScreen(ScreenArguments arguments) {
        // Skipped when nothing is on the stack or the access-code screen is already on top, so
        // repeated requests do not stack several access-code screens.
        if (!router.isEmpty() && !(getCurrentScreen() instanceof AccessCodeScreen)) {
            forward(AccessCodeScreen.class, arguments);
        }
    }

    /**
     * Resolves the activity through the view of the screen currently on top, so the intent methods
     * below need a screen on the stack.
     */
    protected Activity getActivity() {
        return router.getCurrentItem().getView().getActivity();
    }

    protected ConfigurationManager getConfig() {
        return BaseApp.getApplication().getAssembly().getInstance(ConfigurationManager.class);
    }

    public void makeCall(String number) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call. The
        // "tel:" prefix makes Uri.parse produce a phone URI.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Wrapped in a chooser with no title, so the user can pick among dialer apps.
        getActivity().startActivity(Intent.createChooser(intent, null));
    }

    public void openLink(String link) {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        // startActivity throws ActivityNotFoundException when no installed app handles the URI.
        getActivity().startActivity(intent);
    }

    public void startPersonalDataScreen() {
        forward(PersonalDataScreen.class);
    }

    public void startPersonalDataThanksScreen() {
        // When the personal data form is on top, the thanks screen takes its place instead of
        // being pushed on top of it.
        if (getCurrentScreen() instanceof PersonalDataScreen) {
            replace(PersonalDataThanksScreen.class);
        } else {
            forward(PersonalDataThanksScreen.class);
        }
    }

    public void startFabsScreen(int serviceId) {
        forward(FabsScreen.class, new FabsArg(serviceId));
    }

    /**
     * Uses replace, unlike the other reward routes, so the category list takes the current
     * screen's place. The remaining constructor arguments are fixed to null, false and false.
     */
    public void startRewardsCategoryScreen(boolean withToolbar, int serviceId, Category category, Integer userId) {
        RewardsInfinityScreenArguments arguments =
                new RewardsInfinityScreenArguments(withToolbar, serviceId, category, userId, null, false, false);
        replace(RewardsInfinityScreen.class, arguments);
    }

    public void startRewardDetailsScreen(Reward reward, boolean withToolbar, int serviceId, Integer userId) {
        RewardDetailsArguments arguments =
                new RewardDetailsArguments(reward, withToolbar, serviceId, userId, null);
        forward(RewardDetailsScreen.class, arguments);
    }

    /**
     * Opens reward details by user certificate id alone, through the id-only argument constructor,
     * rather than from a Reward object.
     */
    public void startRewardDetailizationScreen(int userCertificateId) {
        forward(RewardDetailsScreen.class, new RewardDetailsArguments(userCertificateId));
    }

    /**
     * withToolbar only selects which certificate screen class is pushed; both get the same
     * CertificateArguments.
     */
    public void startCertificateScreen(Certificate certificate, boolean withToolbar) {
        forward(withToolbar ? CertificateWithToolbarAndroidScreen.class : CertificateAndroidScreen.class, new CertificateArguments(certificate));
    }

    public void startCertificateShareScreen(Certificate certificate) {
        forward(ShareCertificateAndroidScreen.class, new ShareCertificateArguments(certificate));
    }

    public void startCertificateWithToolbarShareScreen(Certificate certificate) {
        forward(ShareCertificateWithToolbarAndroidScreen.class, new ShareCertificateArguments(certificate));
    }
}
