/*
 * Shared steps for the account tests: one kept MenuActivity controller, login form filling, and
 * readers for started intents, red fields and open error dialogs.
 */
package com.seldetix.freeadverts.uzb.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.seldetix.freeadverts.uzb.AppTestBase;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.MenuActivity;
import com.seldetix.freeadverts.uzb.fragments.dialog.ErrorDialog;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.android.controller.ActivityController;

/** Shared steps of the account tests. */
public abstract class AccountTestBase extends AppTestBase {

    /**
     * Controller of the current test's menu; the account row reuses it so several steps of one
     * test act on one activity.
     */
    private ActivityController<MenuActivity> mMenu;

    MenuActivity openMenu() {
        mMenu = start(MenuActivity.class, null);
        return mMenu.get();
    }

    /** The drawer's account row. */
    MenuActivity openAccountRow() {
        // Starts the menu only on first use.
        MenuActivity menu = mMenu == null ? openMenu() : mMenu.get();
        clickDrawer(menu, ACCOUNT);
        return menu;
    }

    static String text(int id) {
        return app().getString(id);
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void logIn(Activity activity, String email, String password) {
        type(activity, R.id.private_office_Email, email);
        type(activity, R.id.private_office_Password, password);
        click(activity, R.id.private_office_Enter);
    }

    static void waitGone(Activity activity, int id) {
        waitUntil(() -> activity.findViewById(id).getVisibility() == View.GONE);
    }

    static boolean red(Activity activity, int id) {
        // A field counts as red when its background was made from the red edit-text drawable, the
        // look of a field that failed its check.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId()
                == R.drawable.rededittext_edit_text_holo_light;
    }

    /** Messages of the error dialogs on screen, oldest first; they are closed. */
    static List<String> errors(FragmentActivity activity) {
        List<String> messages = new ArrayList<>();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // A null fragment list is treated as empty.
        for (Fragment fragment : fragments == null ? new ArrayList<Fragment>() : fragments) {
            if (fragment instanceof ErrorDialog && fragment.isAdded()) {
                messages.add(fragment.getArguments().getString(ErrorDialog.ERROR_MESSAGE));
                ((ErrorDialog) fragment).dismissAllowingStateLoss();
            }
        }
        // Lets the queued dismissals run so a later call does not see the same dialogs again.
        waitUntil(() -> true);
        return messages;
    }
}
