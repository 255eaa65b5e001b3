/*
 * Base for the app's Robolectric tests. Before each test the board server is started if needed and
 * reset. After each test, every activity started through start that is still alive is destroyed.
 * The static helpers start and drive screens, run the main looper until a condition holds, read
 * texts, dialogs and stored settings, and make real requests through the app's Retrofit services.
 * They also steer the network by replacing the JVM's default CookieHandler. click and clickRow end
 * by running the looper, so work posted by the click is done before the next assertion.
 */
package com.seldetix.freeadverts.uzb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.seldetix.freeadverts.uzb.activities.MenuActivity;
import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.dataclasses.AccountData;
import com.seldetix.freeadverts.uzb.dataclasses.RegionData;
import com.seldetix.freeadverts.uzb.fragments.dialog.ErrorDialog;
import com.seldetix.freeadverts.uzb.rest.ApiFactory;
import com.seldetix.freeadverts.uzb.rest.Params;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import stubserver.BoardServer;

/** Runs a test against the server replacement (reset to its seed before each test); steps shared by all tests. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    /** Drawer rows (the language header is row 0). */
    public static final int ESTATE = 2;
    public static final int CAFES = 5;
    public static final int ACCOUNT = 13;
    public static final int FAVORITES = 14;
    /** The account keys LoginFragment stores. */
    public static final String[] KEYS = {"key_id", "key_token", "key_email", "key_firstname", "key_lastname"};

    /**
     * Static, so the list is shared by every subclass. It is emptied after each test.
     */
    private static final List<ActivityController<?>> sStarted = new ArrayList<>();

    @Before
    public void startServer() {
        BoardServer.ensureStarted();
        // Reset runs even when an earlier test already started the server, so each test begins
        // from the seed.
        BoardServer.reset();
    }

    /** Destroys what start() built, so that late answers meet no live screen in a later test. */
    @After
    public void destroyStarted() {
        for (ActivityController<?> controller : sStarted) {
            // Screens a test already ended through end are skipped.
            if (!controller.get().isDestroyed()) {
                end(controller);
            }
        }
        sStarted.clear();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is 10000 ms of wall-clock time. Each pass idles the looper and sleeps 10
        // ms, so answers from background threads can arrive and be run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds, so work the condition's change posted also
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock going along, for the given real time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each pass moves the looper's clock 16 ms forward and runs what is due, so delayed
            // posts and animations advance while real time passes.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // The controller is recorded so destroyStarted can end it after the test.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        sStarted.add(controller);
        return controller;
    }

    public static ActivityController<MenuActivity> startMenu() {
        // Started without an intent. It waits until MenuActivity has put a fragment into its
        // container.
        ActivityController<MenuActivity> menu = start(MenuActivity.class, null);
        waitUntil(() -> current(menu.get()) != null);
        return menu;
    }

    public static void end(ActivityController<?>... controllers) {
        for (ActivityController<?> controller : controllers) {
            // pause, stop and destroy, in lifecycle order.
            controller.pause().stop().destroy();
        }
    }

    public static Fragment current(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static void clickRow(ListView list, int position) {
        // A fresh row view is built for the click, with 0 as the row id. waitUntil(() -> true)
        // never loops; its final idle runs the click's posted work once.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        waitUntil(() -> true);
    }

    public static void clickDrawer(MenuActivity menu, int position) {
        clickRow((ListView) menu.findViewById(R.id.left_drawer), position);
    }

    public static DrawerLayout openDrawer(MenuActivity activity) {
        // The drawer is opened through the action bar title. The loop advances it for at most 100
        // steps of 16 ms until it reports open, and the drawer is returned whether or not it
        // opened.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_text).performClick();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(Gravity.LEFT); i++) {
            drawer.computeScroll();
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        return drawer;
    }

    public static Spinner regionSpinner(MenuActivity activity) {
        return (Spinner) activity.getSupportActionBar().getCustomView().findViewById(R.id.actionBarSpinner);
    }

    public static int regionPosition(MenuActivity activity, int regionId) {
        Spinner spinner = regionSpinner(activity);
        for (int i = 0; i < spinner.getCount(); i++) {
            // The spinner's items are RegionData, and the first position whose id matches is
            // returned.
            if (((RegionData) spinner.getItemAtPosition(i)).getId() == regionId) {
                return i;
            }
        }
        throw new AssertionError("no region " + regionId);
    }

    /** Waits until the main screen shows the given number of small banners. */
    public static GridView waitForSmallBanners(MenuActivity activity, int count) {
        // The grid may not exist yet or the home content may be hidden, so all three checks are
        // polled together.
        waitUntil(() -> activity.findViewById(R.id.gridView1) != null
                && activity.findViewById(R.id.home_screen_content).isShown()
                && ((GridView) activity.findViewById(R.id.gridView1)).getCount() == count);
        return (GridView) activity.findViewById(R.id.gridView1);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    public static void type(Activity activity, int id, String value) {
        type(activity.getWindow().getDecorView(), id, value);
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        waitUntil(() -> true);
    }

    public static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    /** The message of the newest ErrorDialog, or null. */
    public static String dialogMessage(FragmentActivity activity) {
        ErrorDialog dialog = (ErrorDialog) activity.getSupportFragmentManager().findFragmentByTag("ERROR");
        // Null when no fragment is tagged ERROR. Otherwise it returns that dialog's ERROR_MESSAGE
        // argument.
        return dialog == null ? null : dialog.getArguments().getString(ErrorDialog.ERROR_MESSAGE);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static String stored(String key) {
        return AppSettings.getStringValue(key, app());
    }

    public static void save(String key, String value) {
        AppSettings.saveStringValue(key, value, app());
    }

    /** Registers an account on the server with the app's own service. */
    public static AccountData register(String email, String password) {
        // A real request through ApiFactory with the current locale and fixed first and last
        // names. The answer is awaited through call.
        return call(ApiFactory.registration().registration(Localization.getLocale(),
                Params.getRegistrationParams("Nodir", "Aliyev", email, password))).body().getData();
    }

    /** Registers an account and stores it as LoginFragment does. */
    public static AccountData signIn(String email) {
        AccountData account = register(email, "secret1");
        // These values line up with KEYS by index: id, token, email, first name, last name.
        String[] values = {account.id, account.token, account.email, account.firstName, account.lastName};
        for (int i = 0; i < KEYS.length; i++) {
            save(KEYS[i], values[i]);
        }
        return account;
    }

    public static <T> Response<T> call(Call<T> call) {
        // The callback is delivered through the main looper, which waitUntil keeps running until
        // the answer is set.
        AtomicReference<Response<T>> result = new AtomicReference<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Response<T> response, Retrofit retrofit) {
                result.set(response);
            }

            @Override
            public void onFailure(Throwable t) {
                // A request failure is thrown from the callback while the looper runs, so it fails
                // the test with the cause attached.
                throw new AssertionError(t);
            }
        });
        waitUntil(() -> result.get() != null);
        return result.get();
    }

    /** Only these accounts and publications (JSON objects) on the server. */
    public static void seedBoard(String accounts, String publications) {
        // seedBoard("", "") gives {'accounts': [], 'publications': []}, an empty board.
        BoardServer.seed("{'accounts': [" + accounts + "], 'publications': [" + publications + "]}");
    }

    /**
     * Until close() every request fails with this exception: the app's OkHttp and the image loader's
     * HttpURLConnection ask the JVM's CookieHandler before sending.
     */
    public static AutoCloseable networkFails(IOException failure) {
        // Kept so that close() can put it back.
        CookieHandler previous = CookieHandler.getDefault();
        CookieHandler.setDefault(new CookieHandler() {
            @Override
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) throws IOException {
                // Each request asks get before it is sent, so throwing here fails every request
                // with the given exception.
                throw failure;
            }

            @Override
            public void put(URI uri, Map<String, List<String>> headers) {
            }
        });
        // Meant for try-with-resources: closing restores the previous handler.
        return () -> CookieHandler.setDefault(previous);
    }

    /**
     * Until close() the app's requests whose address ends with this text, before "&" or its end
     * ("location=101", "/api/version"), wait before they are sent.
     */
    public static AutoCloseable holdRequests(String end) {
        // One latch serves every held request. A single countDown in close lets all of them go on.
        CountDownLatch release = new CountDownLatch(1);
        CookieHandler previous = CookieHandler.getDefault();
        CookieHandler.setDefault(new CookieHandler() {
            @Override
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) throws IOException {
                // Appending "&" to both sides makes a match end at a parameter boundary. For
                // location=101, "...location=101" and "...location=101&x=1" match, while
                // "...location=1012" does not.
                if ((uri + "&").contains(end + "&")) {
                    try {
                        // The wait blocks the request's own thread, not the main looper, so the
                        // test can keep running the looper meanwhile.
                        release.await();
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
                // No cookies are added, whether the request was held or passed straight through.
                return Collections.emptyMap();
            }

            @Override
            public void put(URI uri, Map<String, List<String>> headers) {
            }
        });
        return () -> {
            // The previous handler is restored before the release, so requests sent after close no
            // longer go through this handler.
            CookieHandler.setDefault(previous);
            release.countDown();
        };
    }
}
