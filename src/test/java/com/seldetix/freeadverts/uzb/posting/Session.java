package com.seldetix.freeadverts.uzb.posting;

import static com.seldetix.freeadverts.uzb.AppTestBase.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.seldetix.freeadverts.uzb.activities.LoginActivity;
import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.app.VmesteApplication;
import com.seldetix.freeadverts.uzb.dataclasses.AccountData;
import com.seldetix.freeadverts.uzb.dataclasses.NewCategoryData;
import com.seldetix.freeadverts.uzb.fragments.dialog.ErrorDialog;
import com.seldetix.freeadverts.uzb.rest.ApiFactory;
import com.seldetix.freeadverts.uzb.rest.Params;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import stubserver.BoardServer;

/** Shared steps: a registered account stored as LoginFragment stores it, the server's lists, form fields. */
final class Session {

    static void register(String email) {
        AccountData account = call(ApiFactory.registration().registration(Localization.getLocale(),
                Params.getRegistrationParams("Test", "Poster", email, "secret12"))).body().getData();
        save("key_id", account.id);
        save("key_token", account.token);
        save("key_email", account.email);
        save("key_lastname", account.lastName);
        save("key_firstname", account.firstName);
    }

    static void save(String key, String value) {
        AppSettings.saveStringValue(key, value, VmesteApplication.appContext);
    }

    static String token() {
        return AppSettings.getStringValue("key_token", VmesteApplication.appContext);
    }

    /** Only these publications (JSON objects, owner 1 is the account registered next) and no accounts. */
    static void seed(String publications) {
        BoardServer.seed("{'accounts': [], 'publications': [" + publications + "]}");
    }

    static ArrayList<NewCategoryData> categoryList(int category, int location) {
        return call(ApiFactory.loadCategoryList().getPublication(Localization.getLocale(),
                String.valueOf(category), String.valueOf(location), "0")).body().getCategoryListData().getCategoryList();
    }

    static ArrayList<NewCategoryData> myAdverts() {
        return call(ApiFactory.getMyPublication().loadPublication(Localization.getLocale(), token(), 0))
                .body().getCategoryListData().getCategoryList();
    }

    static <T> Response<T> call(Call<T> call) {
        AtomicReference<Response<T>> answer = new AtomicReference<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Response<T> response, Retrofit retrofit) {
                answer.set(response);
            }

            @Override
            public void onFailure(Throwable t) {
                throw new AssertionError(t);
            }
        });
        waitUntil(() -> answer.get() != null);
        return answer.get();
    }

    static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    static void end(ActivityController<?>... controllers) {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    static void fill(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        waitUntil(() -> true);
    }

    /** After a 401: the session is dropped and login opens to come back to the screen. */
    static void assertLoginOpened(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("LoginActivity.LOGIN_ADVERT_DETAIL", false));
        assertEquals("", token());
    }

    /** The message of the newest ErrorDialog, or null. */
    static String dialogMessage(FragmentActivity activity) {
        ErrorDialog dialog = (ErrorDialog) activity.getSupportFragmentManager().findFragmentByTag("ERROR");
        return dialog == null ? null : dialog.getArguments().getString(ErrorDialog.ERROR_MESSAGE);
    }

    static String png(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
