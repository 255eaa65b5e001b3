package com.seldetix.freeadverts.uzb.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seldetix.freeadverts.uzb.AppTestBase;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.MenuActivity;
import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.dataclasses.AccountData;
import com.seldetix.freeadverts.uzb.fragments.dialog.ErrorDialog;
import com.seldetix.freeadverts.uzb.rest.ApiFactory;
import com.seldetix.freeadverts.uzb.rest.Params;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/** Shared steps of the account tests; the menu screen a test opens is closed after it. */
public abstract class AccountTestBase extends AppTestBase {

    static final String[] KEYS = {"key_id", "key_token", "key_email", "key_firstname", "key_lastname"};

    private ActivityController<MenuActivity> mMenu;

    @After
    public void closeMenu() {
        if (mMenu != null) {
            mMenu.pause().stop().destroy();
        }
    }

    MenuActivity openMenu() {
        mMenu = Robolectric.buildActivity(MenuActivity.class).setup();
        return mMenu.get();
    }

    /** The drawer's account row (position 13; the language header is 0). */
    MenuActivity openAccountRow() {
        MenuActivity menu = mMenu == null ? openMenu() : mMenu.get();
        ListView drawer = (ListView) menu.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getAdapter().getView(13, null, drawer), 13, 13);
        waitUntil(() -> true);
        return menu;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static String text(int id) {
        return app().getString(id);
    }

    static String stored(String key) {
        return AppSettings.getStringValue(key, app());
    }

    static <A extends Activity> A start(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Registers an account on the server with the app's own service. */
    static AccountData register(String email, String password) {
        return call(ApiFactory.registration().registration(Localization.getLocale(),
                Params.getRegistrationParams("Nodir", "Aliyev", email, password))).body().getData();
    }

    /** Registers an account and stores it as a login does. */
    static AccountData signIn(String email) {
        AccountData account = register(email, "secret1");
        String[] values = {account.id, account.token, account.email, account.firstName, account.lastName};
        for (int i = 0; i < KEYS.length; i++) {
            AppSettings.saveStringValue(KEYS[i], values[i], app());
        }
        return account;
    }

    static <T> Response<T> call(Call<T> call) {
        AtomicReference<Response<T>> result = new AtomicReference<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Response<T> response, Retrofit retrofit) {
                result.set(response);
            }

            @Override
            public void onFailure(Throwable t) {
                throw new AssertionError(t);
            }
        });
        waitUntil(() -> result.get() != null);
        return result.get();
    }

    static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        waitUntil(() -> true);
    }

    static void logIn(Activity activity, String email, String password) {
        type(activity, R.id.private_office_Email, email);
        type(activity, R.id.private_office_Password, password);
        click(activity, R.id.private_office_Enter);
    }

    static void waitGone(Activity activity, int id) {
        waitUntil(() -> activity.findViewById(id).getVisibility() == View.GONE);
    }

    static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean red(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId()
                == R.drawable.rededittext_edit_text_holo_light;
    }

    /** Messages of the error dialogs on screen, oldest first; they are closed. */
    static List<String> errors(FragmentActivity activity) {
        List<String> messages = new ArrayList<>();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments == null ? new ArrayList<Fragment>() : fragments) {
            if (fragment instanceof ErrorDialog && fragment.isAdded()) {
                messages.add(fragment.getArguments().getString(ErrorDialog.ERROR_MESSAGE));
                ((ErrorDialog) fragment).dismissAllowingStateLoss();
            }
        }
        waitUntil(() -> true);
        return messages;
    }
}
