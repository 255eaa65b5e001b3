/*
 * Helpers the posting tests share: they read the server's current lists through the app's own API,
 * check the redirect to login after a rejected token, and write image files for the picker. Each
 * list read asks for page 0 only.
 */
package com.seldetix.freeadverts.uzb.posting;

import static com.seldetix.freeadverts.uzb.AppTestBase.call;
import static com.seldetix.freeadverts.uzb.AppTestBase.stored;
import static com.seldetix.freeadverts.uzb.AppTestBase.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.seldetix.freeadverts.uzb.activities.LoginActivity;
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.dataclasses.NewCategoryData;
import com.seldetix.freeadverts.uzb.rest.ApiFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Steps of the posting tests: the server's lists, the 401 path, picked image files. */
final class Session {

    static ArrayList<NewCategoryData> categoryList(int category, int location) {
        return call(ApiFactory.loadCategoryList().getPublication(Localization.getLocale(),
                String.valueOf(category), String.valueOf(location), "0")).body().getCategoryListData().getCategoryList();
    }

    /**
     * Sends the stored token, so it reads the adverts of whoever is signed in when it is called.
     */
    static ArrayList<NewCategoryData> myAdverts() {
        return call(ApiFactory.getMyPublication().loadPublication(Localization.getLocale(), stored("key_token"), 0))
                .body().getCategoryListData().getCategoryList();
    }

    /** After a 401: the session is dropped and login opens to come back to the screen. */
    static void assertLoginOpened(Activity activity) {
        // Login opens only after an asynchronous request fails, so the test waits for that start
        // before taking it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("LoginActivity.LOGIN_ADVERT_DETAIL", false));
        assertEquals("", stored("key_token"));
    }

    /**
     * Writes a 4×4 bitmap as a PNG into the activity's cache and returns the file's path; the
     * quality of 100 has no effect for PNG.
     */
    static String png(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
