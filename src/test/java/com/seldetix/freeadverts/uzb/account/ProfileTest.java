/*
 * Edits the signed-in account's profile on EditingActivity. The first test covers the local checks
 * on names and e-mail: a failed check leaves the save button enabled and the screen open. The
 * second test opens editing from the account row and saves new values. It then checks three
 * places: the stored settings, the server's record read back through a fresh login, and the
 * account screen once the editing result is handed back to the menu.
 */
package com.seldetix.freeadverts.uzb.account;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.EditingActivity;
import com.seldetix.freeadverts.uzb.activities.MenuActivity;
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.dataclasses.AccountData;
import com.seldetix.freeadverts.uzb.fragments.AccountFragment;
import com.seldetix.freeadverts.uzb.rest.ApiFactory;
import com.seldetix.freeadverts.uzb.rest.Params;

import org.junit.Test;

/** Profile editing: its checks, and new values kept by the server, stored and shown. */
public class ProfileTest extends AccountTestBase {

    /**
     * Types first name, last name and e-mail, then presses save.
     */
    private static void fill(Activity activity, String first, String last, String email) {
        type(activity, R.id.et_editing_firstname, first);
        type(activity, R.id.et_editing_lastname, last);
        type(activity, R.id.et_editing_email, email);
        click(activity, R.id.btn_editing_save);
    }

    @Test
    public void profileChecksNamesAndEmail() {
        signIn("prof@example.uz");
        EditingActivity editing = start(EditingActivity.class, null).get();
        // The form opens filled from the signed-in account.
        assertEquals("Nodir", text(editing, R.id.et_editing_firstname));
        assertEquals("prof@example.uz", text(editing, R.id.et_editing_email));

        // "N" is too short, the last name is only blank spaces and the e-mail is empty. One
        // message is listed, yet all three fields are marked red.
        fill(editing, "N", "  ", "");
        assertEquals(asList(text(R.string.short_name)), errors(editing));
        assertTrue(red(editing, R.id.et_editing_firstname) && red(editing, R.id.et_editing_lastname)
                && red(editing, R.id.et_editing_email));

        // The names are valid and the e-mail has no "@", so only the e-mail message shows. The
        // first name is no longer red, so each save resets the marks.
        fill(editing, "Nodir", "Aliyev", "prof.example.uz");
        assertEquals(asList(text(R.string.invalid_email)), errors(editing));
        assertTrue(red(editing, R.id.et_editing_email));
        assertFalse(red(editing, R.id.et_editing_firstname));
        // A failed local check sends nothing, so the button stays enabled and the screen stays
        // open.
        assertTrue(editing.findViewById(R.id.btn_editing_save).isEnabled());
        assertFalse(editing.isFinishing());
    }

    @Test
    public void editedProfileIsKeptByServerStoredAndShown() {
        AccountData account = signIn("prof@example.uz");
        MenuActivity menu = openAccountRow();
        click(menu, R.id.private_office_enter_editing);
        // The intent the row's click launched is kept, both to start the editor and later to
        // deliver its result to the menu.
        Intent request = started(menu);
        EditingActivity editing = start(EditingActivity.class, request).get();

        fill(editing, "Jasur", "Toshev", "jasur@example.uz");
        waitUntil(editing::isFinishing);

        // The stored id stays the account's own while e-mail and names take the new values.
        assertEquals(Activity.RESULT_OK, shadowOf(editing).getResultCode());
        assertEquals(asList(account.id, "jasur@example.uz", "Jasur", "Toshev"),
                asList(stored("key_id"), stored("key_email"), stored("key_firstname"), stored("key_lastname")));
        // Logging in with the new e-mail and the unchanged password secret1 returns the server's
        // record, which shows the server kept the edit.
        AccountData onServer = call(ApiFactory.login().login(Localization.getLocale(),
                Params.getLoginParams("jasur@example.uz", "secret1"))).body().getData();
        assertEquals(asList("Jasur", "Toshev"), asList(onServer.firstName, onServer.lastName));

        // Robolectric does not route the result by itself. Handing RESULT_OK to the menu makes it
        // show the account screen with the new name, e-mail and the update_data message.
        shadowOf(menu).receiveResult(request, Activity.RESULT_OK, null);
        waitUntil(() -> current(menu) instanceof AccountFragment);
        assertEquals("Jasur Toshev", text(menu, R.id.private_office_enter_name));
        assertEquals("jasur@example.uz", text(menu, R.id.private_office_enter_email));
        assertEquals(asList(text(R.string.update_data)), errors(menu));
    }
}
