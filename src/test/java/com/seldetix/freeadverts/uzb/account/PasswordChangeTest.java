/*
 * Drives the change-password screen against the test server. A signed-in account fills old, new
 * and confirm fields, and each case is judged by the messages `errors` collects, the fields `red`
 * marks, and whether the activity finishes. The tests treat secret1 as the account's current
 * password. The second test then ends the session and logs in twice from the menu's account row,
 * so that the old password is refused and only the new one is accepted.
 */
package com.seldetix.freeadverts.uzb.account;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.app.Activity;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.ChangePasswordActivity;
import com.seldetix.freeadverts.uzb.activities.MenuActivity;
import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.dataclasses.AccountData;
import com.seldetix.freeadverts.uzb.fragments.AccountFragment;
import com.seldetix.freeadverts.uzb.fragments.LoginFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Password change: its checks, a wrong old password, and login with the new password only. */
public class PasswordChangeTest extends AccountTestBase {

    /**
     * Types all three fields and presses save on the same activity, so each case overwrites the
     * text the previous case left.
     */
    private static void fill(Activity activity, String old, String password, String confirm) {
        type(activity, R.id.et_change_pass_old, old);
        type(activity, R.id.et_change_pass_new, password);
        type(activity, R.id.et_change_pass_confirm, confirm);
        click(activity, R.id.btn_change_pass_save);
    }

    @Test
    public void passwordChangeChecksFieldsAndShowsServerMessageForWrongOldPassword() {
        signIn("pass@example.uz");
        ChangePasswordActivity change = start(ChangePasswordActivity.class, null).get();

        // "short" fails the length check, so only the new and confirm fields turn red and the old
        // one stays plain; no request is made, so the errors can be read at once.
        fill(change, "secret1", "short", "short");
        assertEquals(asList(text(R.string.short_password)), errors(change));
        assertTrue(red(change, R.id.et_change_pass_new) && red(change, R.id.et_change_pass_confirm));
        assertFalse(red(change, R.id.et_change_pass_old));

        // Both values have a valid length but differ, so only the mismatch message appears.
        fill(change, "secret1", "secret2", "secret3");
        assertEquals(asList(text(R.string.different_password)), errors(change));
        assertTrue(red(change, R.id.et_change_pass_new) && red(change, R.id.et_change_pass_confirm));

        // Only this case passes the local checks and goes to the server, so the test waits for the
        // progress panel to hide before reading the server's message.
        fill(change, "wrong12", "secret2", "secret2");
        waitGone(change, R.id.rl_change_pass_pb);
        assertEquals(asList("Joriy parol noto\u2018g\u2018ri"), errors(change));
        assertFalse(change.isFinishing());
    }

    @Test
    public void afterChangeLoginWorksWithNewPasswordOnly() {
        AccountData account = signIn("pass@example.uz");
        ChangePasswordActivity change = start(ChangePasswordActivity.class, null).get();
        fill(change, "secret1", "secret2", "secret2");
        // Saving is asynchronous; the toast and the stored token are checked only after the screen
        // finishes.
        waitUntil(change::isFinishing);
        assertEquals(text(R.string.change_password_ok), ShadowToast.getTextOfLatestToast());
        // The change replaces the token `signIn` stored with a new, non-empty one.
        assertNotEquals(account.token, stored("key_token"));
        assertFalse(stored("key_token").isEmpty());

        // Ends the session, so the account row shows the login form again.
        AppSettings.removeStringValue(app());
        MenuActivity menu = openAccountRow();
        // The old password is refused and the login fragment stays in place.
        logIn(menu, "pass@example.uz", "secret1");
        waitGone(menu, R.id.pnlProgressAccount);
        assertEquals(asList("E-mail yoki parol noto\u2018g\u2018ri"), errors(menu));
        assertTrue(current(menu) instanceof LoginFragment);

        // The new password is accepted, and the account screen and the stored e-mail follow.
        logIn(menu, "pass@example.uz", "secret2");
        waitUntil(() -> current(menu) instanceof AccountFragment);
        assertEquals("pass@example.uz", stored("key_email"));
    }
}
