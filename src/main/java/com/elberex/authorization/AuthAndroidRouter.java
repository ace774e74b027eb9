/*
 * Gives the parent AuthRouter the Android screen class for each sign-in step, and carries out the
 * steps that leave the app through intents started from getActivity(). goToSplashOrVerification
 * reads the pending fields from UserVerificationStorage and opens the first screen still needed.
 * The security settings, the update installer and the WhatsApp and Viber chats are plain intents.
 * Telegram and mail go through launchers taken from the app's assembly.
 */
package com.elberex.authorization;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.elberex.authorization.screens.edit_password.EditPasswordAndroidScreen;
import com.elberex.authorization.screens.email.EmailAndroidScreen;
import com.elberex.authorization.screens.form.FormAndroidScreen;
import com.elberex.authorization.screens.info.InfoAndroidScreen;
import com.elberex.authorization.screens.license.LicenseAndroidScreen;
import com.elberex.authorization.screens.login.LoginAndroidScreen;
import com.elberex.authorization.screens.login.RegistrationAndroidScreen;
import com.elberex.authorization.screens.main.AuthMainAndroidScreen;
import com.elberex.authorization.screens.phone.PhoneAndroidScreen;
import com.elberex.authorization.screens.restore.RestoreEmailAndroidScreen;
import com.elberex.authorization.screens.restore.RestorePhoneAndroidScreen;
import com.elberex.authorization.screens.splash.SplashAndroidScreen;
import com.elberex.authorization.screens.support_chooser.AuthSupportChooserAndroidScreen;
import com.elberex.authorization.screens.update.UpdateAndroidScreen;
import com.elberex.authorization.services.UserVerificationStorage;
import com.elberex.core.app.BaseApp;
import com.elberex.core.screens.support_chooser.EmailAppLauncher;
import com.elberex.core.screens.support_chooser.TelegramAppLauncher;
import com.elberex.router.Router;
import com.elberex.screens.Screen;

import java.io.File;

/**
 * The sign-in screens on Android, and what they open outside the app: the security settings, the
 * installer of a downloaded update and the support's messengers and mail. Where the app goes once
 * the user is signed in is left to the app's router.
 */
public abstract class AuthAndroidRouter extends AuthRouter {

    public AuthAndroidRouter(Router<Screen> router) {
        super(router);
    }

    /**
     * Each getter down to getFormScreenClass overrides a hook of AuthRouter with one fixed Android
     * class, so swapping two return values would send a step to the wrong screen.
     */
    @Override
    protected Class<? extends Screen> getSplashScreenClass() {
        return SplashAndroidScreen.class;
    }

    @Override
    protected Class<? extends Screen> getRegistrationScreenClass() {
        return RegistrationAndroidScreen.class;
    }

    @Override
    protected Class<? extends Screen> getLoginScreenClass() {
        return LoginAndroidScreen.class;
    }

    @Override
    protected Class<? extends Screen> getUpdateScreenClass() {
        return UpdateAndroidScreen.class;
    }

    @Override
    protected Class<? extends Screen> getLicenseScreenClass() {
        return LicenseAndroidScreen.class;
    }

    @Override
    protected Class<? extends Screen> getRestorePhoneScreenClass() {
        return RestorePhoneAndroidScreen.class;
    }

    @Override
    protected Class<? extends Screen> getRestoreEmailScreenClass() {
        return RestoreEmailAndroidScreen.class;
    }

    @Override
    protected Class<? extends Screen> getEditPasswordScreenClass() {
        return EditPasswordAndroidScreen.class;
    }

    @Override
    protected Class<? extends Screen> getInfoScreenClass() {
        return InfoAndroidScreen.class;
    }

    @Override
    protected Class<? extends Screen> getPhoneScreenClass() {
        return PhoneAndroidScreen.class;
    }

    @Override
    protected Class<? extends Screen> getEmailScreenClass() {
        return EmailAndroidScreen.class;
    }

    @Override
    protected Class<? extends Screen> getMainScreenClass() {
        return AuthMainAndroidScreen.class;
    }

    @Override
    protected Class<? extends Screen> getSupportChooserScreenClass() {
        return AuthSupportChooserAndroidScreen.class;
    }

    @Override
    protected Class<? extends Screen> getFormScreenClass() {
        return FormAndroidScreen.class;
    }

    /**
     * Opens the system's security settings, where installing apps from unknown sources is allowed.
     */
    @Override
    public void showSecurityScreen() {
        getActivity().startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }

    /**
     * The next verification step the server still asks for, in the order form, name and region,
     * phone, email; with none left, the splash, which loads the user's data.
     */
    @Override
    public void goToSplashOrVerification() {
        // The storage is looked up from the assembly on each call, so the choice follows whatever
        // it holds at this moment.
        final UserVerificationStorage verification = BaseApp.getApplication().getAssembly().getInstance(UserVerificationStorage.class);

        // The else-if chain fixes the priority: with both FIELD_PHONE and FIELD_EMAIL pending,
        // only the phone screen opens, and the email screen comes on a later call once the storage
        // no longer contains the phone field.
        if (verification.contains(UserVerificationStorage.FIELD_FORM)) {
            startFormScreen();
        } else if (verification.contains(UserVerificationStorage.FIELD_FIRST_NAME)
                || verification.contains(UserVerificationStorage.FIELD_LAST_NAME)
                || verification.contains(UserVerificationStorage.FIELD_REGION)
                || verification.contains(UserVerificationStorage.FIELD_CITY)) {
            // Any one of the four name and region fields is enough to open the info screen; for
            // example, only FIELD_CITY pending.
            startInfoScreen();
        } else if (verification.contains(UserVerificationStorage.FIELD_PHONE)) {
            startPhoneScreen();
        } else if (verification.contains(UserVerificationStorage.FIELD_EMAIL)) {
            startEmailScreen();
        } else {
            // Reached only when none of the seven fields checked above is pending.
            startMainScreen();
        }
    }

    /**
     * Hands the downloaded apk at this path to the package installer, as a content URI that the
     * intent grants it to read.
     */
    @Override
    public void startUpdateApk(String updateUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // The argument is used as a local file path and is not fetched. getUriForFile builds a
        // content URI under the authority packageName + ".fileprovider", which must match a
        // provider the app declares, and throws IllegalArgumentException for a file outside that
        // provider's roots.
        intent.setDataAndType(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", new File(updateUrl)), "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI even though the provider is not
        // exported.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getActivity().startActivity(intent);
    }

    @Override
    public void startExternalWhatsappApp() {
        startMessenger(Uri.parse("https://wa.me/" + Utils.getPhoneNumberFromLogin(getConfig().getSupport().phone).replace("+", "")), "com.whatsapp");
    }

    @Override
    public void startExternalViberApp() {
        startMessenger(Uri.parse("viber://chat?number=" + Uri.encode(Utils.getPhoneNumberFromLogin(getConfig().getSupport().phone))), "com.viber.voip");
    }

    @Override
    public void startExternalTelegramApp() {
        // Unlike WhatsApp and Viber, Telegram is started by the TelegramAppLauncher from the
        // assembly, with a null text.
        BaseApp.getApplication().getAssembly().getInstance(TelegramAppLauncher.class).start(null, false);
    }

    @Override
    public void startExternalEmailApp() {
        BaseApp.getApplication().getAssembly().getInstance(EmailAppLauncher.class)
                .start(getActivity().getString(R.string.common_support_email_text), true);
    }

    @Override
    protected void finishActivity() {
        getActivity().finish();
    }

    /**
     * Opens the support's chat in the messenger's own app; without the app a hint says so.
     */
    private void startMessenger(Uri chat, String messengerPackage) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, chat);
        // Binding the intent to one package keeps, for example, the wa.me web link from opening in
        // a browser instead. A missing app makes startActivity throw ActivityNotFoundException,
        // which the catch turns into the hint.
        intent.setPackage(messengerPackage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.common_mes_app_not_install_hint_text, Toast.LENGTH_SHORT).show();
        }
    }
}
