/*
 * Tests signing in from the places that lead to login: the drawer's account row, the add-advert
 * button, and an advert screen that opens LoginActivity with LOGIN_ADVERT_DETAIL, plus the
 * lost-password dialog. Each test first registers an account on the test server, then fills the
 * login form through AccountTestBase. Where login ends decides what is checked: the menu switches
 * to AccountFragment, LoginActivity finishes and starts AdvertAddActivity, or it finishes without
 * starting anything.
 */
package com.seldetix.freeadverts.uzb.account;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.EditText;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.*;
import com.seldetix.freeadverts.uzb.dataclasses.AccountData;
import com.seldetix.freeadverts.uzb.fragments.AccountFragment;
import com.seldetix.freeadverts.uzb.fragments.LoginFragment;

import java.net.ConnectException;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Login from the drawer, the add-advert button and advert screens; lost password. */
public class LoginTest extends AccountTestBase {

    private MenuActivity openLogin() {
        MenuActivity menu = openAccountRow();
        // Without a stored token the account row shows LoginFragment.
        assertTrue(current(menu) instanceof LoginFragment);
        return menu;
    }

    /** Opens the lost-password dialog and sends the e-mail. */
    private static Dialog askLost(MenuActivity menu, String email) {
        click(menu, R.id.private_office_Lostpass);
        // The dialog is looked up by its LOST tag right after the click, so it must already be
        // shown by then.
        Dialog dialog = ((DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("LOST")).getDialog();
        ((EditText) dialog.findViewById(R.id.dialog_lost_email)).setText(email);
        dialog.findViewById(R.id.dialog_lost_ok).performClick();
        // Waits until the dialog has closed or its OK button is enabled, which covers both a
        // finished request and a refused e-mail.
        waitUntil(() -> !dialog.isShowing() || dialog.findViewById(R.id.dialog_lost_ok).isEnabled());
        return dialog;
    }

    @Test
    public void drawerLoginStoresAccountAndShowsAccountScreen() {
        // register returns the server's account, and its id is what key_id must hold after login.
        AccountData account = register("login@example.uz", "secret1");
        MenuActivity menu = openLogin();

        logIn(menu, "login@example.uz", "secret1");
        waitUntil(() -> current(menu) instanceof AccountFragment);

        assertEquals(asList(account.id, "login@example.uz", "Nodir", "Aliyev"),
                asList(stored("key_id"), stored("key_email"), stored("key_firstname"), stored("key_lastname")));
        assertFalse(stored("key_token").isEmpty());
        assertEquals("Nodir Aliyev", text(menu, R.id.private_office_enter_name));
    }

    @Test
    public void loginRefusesEmptyOrMalformedFieldsAndShowsServerMessageForWrongPassword() {
        register("login@example.uz", "secret1");
        MenuActivity menu = openLogin();

        // With both fields empty, one not_email_password dialog appears and both fields turn red.
        click(menu, R.id.private_office_Enter);
        assertEquals(asList(text(R.string.not_email_password)), errors(menu));
        assertTrue(red(menu, R.id.private_office_Email) && red(menu, R.id.private_office_Password));

        // An address without an at sign fails only the e-mail check, so only that field turns red.
        logIn(menu, "login.example.uz", "secret1");
        assertEquals(asList(text(R.string.invalid_email)), errors(menu));
        assertTrue(red(menu, R.id.private_office_Email));
        assertFalse(red(menu, R.id.private_office_Password));

        // A well-formed but wrong password reaches the server; its message is shown and no token
        // is stored.
        logIn(menu, "login@example.uz", "wrong12");
        // The progress panel going away means the answer has been handled.
        waitGone(menu, R.id.pnlProgressAccount);
        assertEquals(asList("E-mail yoki parol noto\u2018g\u2018ri"), errors(menu));
        assertTrue(current(menu) instanceof LoginFragment);
        assertEquals("", stored("key_token"));
    }

    @Test
    public void loginFromAddAdvertButtonOpensAdvertAdd() {
        register("login@example.uz", "secret1");
        MenuActivity menu = openMenu();
        click(menu, R.id.btnAdvert);
        Intent request = started(menu);
        assertEquals(LoginActivity.class.getName(), request.getComponent().getClassName());

        LoginActivity login = start(LoginActivity.class, request).get();
        logIn(login, "login@example.uz", "secret1");
        // LoginActivity finishes on success and, opened from the add-advert button, starts
        // AdvertAddActivity.
        waitUntil(login::isFinishing);

        assertEquals(AdvertAddActivity.class.getName(), started(login).getComponent().getClassName());
        assertFalse(stored("key_token").isEmpty());
    }

    @Test
    public void loginAnswerAfterTheMenuStoppedStillShowsAccountScreen() {
        register("login@example.uz", "secret1");
        ActivityController<MenuActivity> controller = start(MenuActivity.class, null);
        MenuActivity menu = controller.get();
        clickDrawer(menu, ACCOUNT);
        logIn(menu, "login@example.uz", "secret1");
        // Stopping the menu before the answer arrives checks that the switch to AccountFragment
        // still happens after state was saved.
        controller.pause().stop();
        waitUntil(() -> current(menu) instanceof AccountFragment);
    }

    @Test
    public void loginFromAdvertScreenReturnsToItAlsoAfterRotation() {
        register("login@example.uz", "secret1");
        LoginActivity login = start(LoginActivity.class, new Intent(app(), LoginActivity.class)
                .putExtra(LoginActivity.LOGIN_ADVERT_DETAIL, true)).recreate().get();
        assertEquals(1, ((ViewGroup) login.findViewById(R.id.fragment_container)).getChildCount());

        logIn(login, "login@example.uz", "secret1");
        waitUntil(login::isFinishing);

        // Opened from an advert screen, login finishes without starting another activity, so the
        // caller is shown again.
        assertNull(started(login));
        assertEquals("login@example.uz", stored("key_email"));
    }

    @Test
    public void lostPasswordChecksEmailAndShowsServerAnswer() throws Exception {
        register("login@example.uz", "secret1");
        MenuActivity menu = openLogin();

        // An empty e-mail is refused before any request: a not_email toast, and the dialog stays
        // open with OK enabled.
        Dialog dialog = askLost(menu, "");
        assertEquals(text(R.string.not_email), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing() && dialog.findViewById(R.id.dialog_lost_ok).isEnabled());
        dialog.dismiss();

        // For an unknown address the server's message, naming that address, is shown as the toast.
        askLost(menu, "nobody@example.uz");
        assertEquals("nobody@example.uz e-mail bilan hisob topilmadi", ShadowToast.getTextOfLatestToast());

        askLost(menu, "login@example.uz");
        assertEquals(text(R.string.recovery_password), ShadowToast.getTextOfLatestToast());

        // A ConnectException gives the lost_internet toast and leaves the dialog open with its
        // cancel button enabled.
        try (AutoCloseable offline = networkFails(new ConnectException("offline"))) {
            dialog = askLost(menu, "login@example.uz");
        }
        assertEquals(text(R.string.lost_internet), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing() && dialog.findViewById(R.id.dialog_lost_cancel).isEnabled());
    }
}
