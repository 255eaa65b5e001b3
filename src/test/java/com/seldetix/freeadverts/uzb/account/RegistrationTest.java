/*
 * Exercises RegistrationActivity. The first test trips several local field rules at once, then
 * each rule alone, and shows that no request is made. The second test shows the server's message
 * for an e-mail already registered, with nothing stored. The last two tests register through the
 * Registration button of the menu's account row and of LoginActivity. Each hands RESULT_OK back to
 * the screen that opened registration: the menu then shows the account screen, while LoginActivity
 * finishes and starts AdvertAddActivity.
 */
package com.seldetix.freeadverts.uzb.account;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.*;
import com.seldetix.freeadverts.uzb.fragments.AccountFragment;

import org.junit.Test;

/** Registration: its field rules, a taken e-mail, and success from the login screens. */
public class RegistrationTest extends AccountTestBase {

    /**
     * Types all five fields and presses save on the same activity.
     */
    private static void fill(Activity activity, String first, String last, String email, String password, String confirm) {
        type(activity, R.id.registration_FirstName, first);
        type(activity, R.id.registration_LastName, last);
        type(activity, R.id.registration_Email, email);
        type(activity, R.id.registration_Password, password);
        type(activity, R.id.registration_ConfirmPassword, confirm);
        click(activity, R.id.registration_Save);
    }

    /** Registers a new account on the registration screen the request opens. */
    private static void registerThrough(Intent request) {
        RegistrationActivity reg = start(RegistrationActivity.class, request).get();
        fill(reg, "Dilnoza", "Yusupova", "new@example.uz", "secret1", "secret1");
        // Registration finishes asynchronously; the result code is read only once the screen is
        // finishing.
        waitUntil(reg::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
    }

    @Test
    public void registrationFieldRulesShowTheirDialogsAndRedFields() {
        RegistrationActivity reg = start(RegistrationActivity.class, null).get();

        // Several rules fail together, and their messages come in the order first name, e-mail,
        // password. "N" (one letter) is rejected and "Al" (two letters) passes. An empty e-mail
        // gives not_email, and the five-character "12345" is too short where the seven-character
        // secret1 is accepted.
        fill(reg, "N", "Al", "", "12345", "12345");
        assertEquals(asList(text(R.string.short_name), text(R.string.not_email), text(R.string.short_password)), errors(reg));
        assertTrue(red(reg, R.id.registration_FirstName) && red(reg, R.id.registration_Email));
        assertFalse(red(reg, R.id.registration_LastName));

        // Only the two passwords differ, so both password fields turn red with the mismatch
        // message alone.
        fill(reg, "Nodir", "Aliyev", "reg@example.uz", "secret1", "secret2");
        assertEquals(asList(text(R.string.different_password)), errors(reg));
        assertTrue(red(reg, R.id.registration_Password) && red(reg, R.id.registration_ConfirmPassword));

        // A non-empty e-mail without "@" gives invalid_email rather than the not_email an empty
        // field gives.
        fill(reg, "Nodir", "Aliyev", "reg.example.uz", "secret1", "secret1");
        assertEquals(asList(text(R.string.invalid_email)), errors(reg));
        assertTrue(red(reg, R.id.registration_Email));
        // After failed local checks the button stays enabled, the progress view stays GONE and the
        // screen stays open.
        assertTrue(reg.findViewById(R.id.registration_Save).isEnabled());
        assertEquals(View.GONE, reg.findViewById(R.id.registration_progress).getVisibility());
        assertFalse(reg.isFinishing());
    }

    @Test
    public void registeringTakenEmailShowsServerMessage() {
        register("reg@example.uz", "secret1");
        RegistrationActivity reg = start(RegistrationActivity.class, null).get();

        fill(reg, "Nodir", "Aliyev", "reg@example.uz", "secret1", "secret1");
        // The refusal comes from the server, so the test waits for the progress view to hide
        // before reading it.
        waitGone(reg, R.id.registration_progress);

        assertEquals(asList("Bu e-mail allaqachon ro\u2018yxatdan o\u2018tgan: reg@example.uz"), errors(reg));
        assertFalse(reg.isFinishing());
        // A refused registration stores no token; "" is what AppSettings reads for a key never
        // saved.
        assertEquals("", stored("key_token"));
    }

    @Test
    public void registrationFromLoginStoresAccountAndShowsAccountScreen() {
        MenuActivity menu = openAccountRow();
        click(menu, R.id.private_office_Registration);
        // The intent the Registration button launched, used both to open registration and to
        // return its result.
        Intent request = started(menu);
        registerThrough(request);

        assertEquals(asList("new@example.uz", "Dilnoza", "Yusupova"),
                asList(stored("key_email"), stored("key_firstname"), stored("key_lastname")));
        // The token and id come from the server's answer and must both be stored.
        assertFalse(stored("key_token").isEmpty() || stored("key_id").isEmpty());

        shadowOf(menu).receiveResult(request, Activity.RESULT_OK, null);
        waitUntil(() -> current(menu) instanceof AccountFragment);
        assertEquals("Dilnoza Yusupova", text(menu, R.id.private_office_enter_name));
    }

    @Test
    public void registrationFromAddAdvertLoginOpensAdvertAdd() {
        // LoginActivity is started here on its own, not from the menu.
        LoginActivity login = start(LoginActivity.class, null).get();
        click(login, R.id.private_office_Registration);
        Intent request = started(login);
        registerThrough(request);

        shadowOf(login).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(AdvertAddActivity.class.getName(), started(login).getComponent().getClassName());
    }
}
