/*
 * Tests the account screen that the drawer's account row shows once a user is signed in: its name
 * and e-mail, the screens its buttons start, logout when it succeeds and when it fails, and a 401
 * from the profile and password screens. Each test signs in through AccountTestBase and may
 * overwrite the stored token so the server refuses it. The screen is reached through the one
 * MenuActivity the base keeps, so repeated openAccount calls in a test act on the same menu.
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
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.fragments.AccountFragment;
import com.seldetix.freeadverts.uzb.fragments.LoginFragment;
import com.seldetix.freeadverts.uzb.rest.ApiFactory;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The account screen: what it shows, where its buttons lead, logout, and a 401 from its screens. */
public class AccountScreenTest extends AccountTestBase {

    /** Signs in with a token set to the given value and opens the account screen. */
    private MenuActivity openAccount(String email, String token) {
        // A null token keeps the one signIn stored; any other value replaces it, as with expired
        // below.
        signIn(email);
        if (token != null) {
            save("key_token", token);
        }
        MenuActivity menu = openAccountRow();
        // Every test must start from AccountFragment rather than LoginFragment.
        assertTrue(current(menu) instanceof AccountFragment);
        return menu;
    }

    private static String opens(MenuActivity menu, int button) {
        click(menu, button);
        // Returns the class name of the activity the click started, taken from the shadow, so that
        // activity never runs.
        return started(menu).getComponent().getClassName();
    }

    /** The screen got a 401: result 666, session cleared, and the account screen turns to login. */
    private static void endsInLogin(MenuActivity menu, Intent request, Activity screen) {
        waitUntil(screen::isFinishing);
        // The screen must finish with result code 666 and must already have emptied the stored
        // e-mail.
        assertEquals(666, shadowOf(screen).getResultCode());
        assertEquals("", stored("key_email"));
        // The screen was started apart from the menu, so its result is handed back by hand before
        // checking that the menu turns to login.
        shadowOf(menu).receiveResult(request, 666, null);
        waitUntil(() -> current(menu) instanceof LoginFragment);
    }

    @Test
    public void accountScreenShowsStoredAccountAndOpensItsScreens() {
        MenuActivity menu = openAccount("acc@example.uz", null);

        assertEquals("Nodir Aliyev", text(menu, R.id.private_office_enter_name));
        assertEquals("acc@example.uz", text(menu, R.id.private_office_enter_email));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.actionbar_exit).getVisibility());
        assertEquals(MyAdvertActivity.class.getName(), opens(menu, R.id.private_office_enter_my_advert));
        assertEquals(EditingActivity.class.getName(), opens(menu, R.id.private_office_enter_editing));
        assertEquals(ChangePasswordActivity.class.getName(), opens(menu, R.id.private_office_enter_change_password));
    }

    @Test
    public void logoutEndsSessionOnServerAndShowsLogin() {
        MenuActivity menu = openAccount("acc@example.uz", null);
        // The token is read before logout so the server can be asked about it afterwards.
        String token = stored("key_token");

        click(menu, R.id.actionbar_exit);
        waitUntil(() -> current(menu) instanceof LoginFragment);

        // Every session key must be emptied by logout.
        for (String key : KEYS) {
            assertEquals("", stored(key));
        }
        assertEquals(View.GONE, menu.findViewById(R.id.actionbar_exit).getVisibility());
        // A 401 for the old token shows the server ended the session too, not only the app.
        assertEquals(401, call(ApiFactory.logout().logout(Localization.getLocale(), token)).code());
    }

    @Test
    public void logoutAnswerAfterTheMenuStoppedStillShowsLogin() {
        signIn("acc@example.uz");
        ActivityController<MenuActivity> controller = start(MenuActivity.class, null);
        MenuActivity menu = controller.get();
        clickDrawer(menu, ACCOUNT);
        click(menu, R.id.actionbar_exit);
        // Stopping the menu right after the click makes the logout answer arrive after the
        // activity has saved its state.
        controller.pause().stop();
        waitUntil(() -> current(menu) instanceof LoginFragment);
        assertEquals("", stored("key_token"));
    }

    @Test
    public void logoutAfter401EndsSessionAndOtherErrorsGiveTheButtonsBack() {
        // With the token refused by the server, logout still ends the session locally.
        MenuActivity menu = openAccount("acc@example.uz", "expired");
        click(menu, R.id.actionbar_exit);
        waitUntil(() -> current(menu) instanceof LoginFragment);
        assertEquals("", stored("key_email"));

        // A token the client cannot put in a header fails the request before it leaves.
        openAccount("acc2@example.uz", "t\u00f6ken");
        click(menu, R.id.actionbar_exit);

        // Any other failure shows server_not_work, keeps the account screen and the stored e-mail,
        // enables the buttons again and hides the progress panel.
        assertEquals(asList(text(R.string.server_not_work)), errors(menu));
        assertTrue(current(menu) instanceof AccountFragment);
        assertTrue(menu.findViewById(R.id.private_office_enter_editing).isEnabled()
                && menu.findViewById(R.id.private_office_enter_my_advert).isEnabled()
                && menu.findViewById(R.id.actionbar_exit).isEnabled());
        assertEquals(View.GONE, menu.findViewById(R.id.private_office_enter_rl_progress).getVisibility());
        assertEquals("acc2@example.uz", stored("key_email"));
    }

    @Test
    public void expiredSessionOnProfileOrPasswordChangeLeadsToLogin() {
        MenuActivity menu = openAccount("acc@example.uz", "expired");
        click(menu, R.id.private_office_enter_editing);
        Intent request = started(menu);
        // The editing screen runs with the intent the menu asked for, so its result belongs to
        // that request.
        EditingActivity editing = start(EditingActivity.class, request).get();
        click(editing, R.id.btn_editing_save);
        endsInLogin(menu, request, editing);

        openAccount("acc2@example.uz", "expired");
        click(menu, R.id.private_office_enter_change_password);
        request = started(menu);
        ChangePasswordActivity change = start(ChangePasswordActivity.class, request).get();
        // Filled, matching passwords let the request reach the server, where the expired token
        // gets the 401.
        type(change, R.id.et_change_pass_old, "secret1");
        type(change, R.id.et_change_pass_new, "secret2");
        type(change, R.id.et_change_pass_confirm, "secret2");
        click(change, R.id.btn_change_pass_save);
        endsInLogin(menu, request, change);
    }
}
