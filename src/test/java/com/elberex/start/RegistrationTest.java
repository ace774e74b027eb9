/*
 * Drives the app from its launcher through the screens before the main one, against StubServer. It
 * restores a password by email or by phone, registers a new user through the server's extra form,
 * profile and contact checks, and signs in with a phone code. Each step goes through StartedApp's
 * click and type, which run the looper after acting. Each verification code is read with
 * StubServer.codeSentTo only after the click that asks for it. The restore helper serves both
 * restore tests, which differ only in the tab index, the address and the old password.
 */
package com.elberex.start;

import java.util.ArrayList;
import java.util.List;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elberex.R;
import com.elberex.stubs.server.StubServer;
import com.elberex.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 8 from the app's start: password restore, registration, phone verification. */
public class RegistrationTest extends StartedApp {


    @Test
    public void restoreByEmailSetsANewPassword() throws Exception {
        // Tab 1 takes an email address, and the old password is the one the seed gives this
        // account.
        restore(1, "ivanov@elberex.example", "Secret123");
    }

    @Test
    public void restoreByPhoneSetsANewPassword() throws Exception {
        // Tab 0 takes a phone number.
        restore(0, "+79005556677", "Manager77");
    }

    @Test
    public void registerANewUserAnsweringTheServersForms() throws Exception {
        click(R.id.registration);
        type(R.id.login, "novikov");
        type(R.id.password, "Novikov2026");
        click(R.id.button);
        click(R.id.agree);
        // The fields come in the order the server's form shows them, because the search walks the
        // view tree depth first; the same list is used again after the refused send, since the
        // form stays.
        List<View> answers = all(R.id.edit);
        ((EditText) answers.get(0)).setText("123456");
        ((EditText) answers.get(1)).setText("Store 5");
        // The third field is still empty, so the send is refused with the 1007 validation toast.
        click(R.id.send);
        assertEquals(screen.getString(R.string.common_input_data_validation_1007_error), ShadowToast.getTextOfLatestToast());
        ((EditText) answers.get(2)).setText("Cashier");
        click(R.id.send);
        type(R.id.firstName, "Nikolay");
        type(R.id.lastName, "Novikov");
        type(R.id.region, "Volga");
        type(R.id.city, "Kazan");
        click(R.id.verification_info);
        // The get-code button means the phone and email checks now show, and the server already
        // holds the new login before any contact is verified.
        assertTrue(AppDriver.texts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.auth_info_get_code_button)));
        assertTrue(StubServer.hasUser("novikov"));
        type(R.id.phone_input, "+79006665544");
        // The same button first asks for a code and then, once the code is typed, submits it.
        click(R.id.verification_phone);
        type(R.id.code_verify_phone, StubServer.codeSentTo("+79006665544"));
        click(R.id.verification_phone);
        type(R.id.email_input, "novikov@elberex.example");
        click(R.id.verification_email);
        type(R.id.code_verify_email, StubServer.codeSentTo("novikov@elberex.example"));
        // Clicked without idling: AppDriver.follow then carries the test to the activity this
        // click opens.
        top(R.id.verification_email).performClick();
        screen = AppDriver.follow(screen);
        assertTrue(screen instanceof MainActivity);
    }

    @Test
    public void signInByPhoneVerifiesTheCodeSent() throws Exception {
        click(R.id.log_in);
        type(R.id.login, "sidorov");
        type(R.id.password, "Phone2024");
        click(R.id.button);
        type(R.id.phone_input, "+79007778899");
        click(R.id.verification_phone);
        // A code other than the one sent, so the server answers with the 4005 toast and the phone
        // check stays open.
        type(R.id.code_verify_phone, "0000");
        click(R.id.verification_phone);
        assertEquals(screen.getString(R.string.auth_verification_code_incorrect_4005_error), ShadowToast.getTextOfLatestToast());
        type(R.id.code_verify_phone, StubServer.codeSentTo("+79007778899"));
        click(R.id.verification_phone);
        // After the right code the info tab's text is gone, so the screen has moved on.
        assertFalse(AppDriver.texts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.auth_info_info_tab)));
    }

    /** Restores the password on the tab; the old one is then refused by the server, the new one signs in. */
    private void restore(int tab, String address, String oldPassword) throws Exception {
        click(R.id.log_in);
        click(R.id.restore_text);
        ((ViewGroup) top(R.id.tabs)).getChildAt(tab).performClick();
        // The tab's performClick does not run the looper, so it is run here before the restore
        // field is typed into.
        AppDriver.idle();
        type(R.id.restore_input, address);
        click(R.id.restore_button);
        type(R.id.code_input, StubServer.codeSentTo(address));
        click(R.id.restore_button);
        type(R.id.password, "NewPass99");
        type(R.id.password_repeat, "NewPass99");
        click(R.id.save_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        type(R.id.login, address);
        type(R.id.password, oldPassword);
        click(R.id.button);
        // The restore changed the password on the server, so the old one is refused with the 3004
        // toast.
        assertEquals(screen.getString(R.string.auth_logopass_incorrect_3004_error), ShadowToast.getTextOfLatestToast());
        type(R.id.password, "NewPass99");
        // Clicked without idling, so follow can carry the test to the main screen.
        top(R.id.button).performClick();
        screen = AppDriver.follow(screen);
        assertTrue(screen instanceof MainActivity);
    }
}
