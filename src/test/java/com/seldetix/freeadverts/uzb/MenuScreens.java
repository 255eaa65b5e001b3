package com.seldetix.freeadverts.uzb;

import static com.seldetix.freeadverts.uzb.AppTestBase.waitUntil;

import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.seldetix.freeadverts.uzb.activities.MenuActivity;
import com.seldetix.freeadverts.uzb.dataclasses.RegionData;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Steps on MenuActivity shared by the start, main screen and drawer tests. */
final class MenuScreens {

    private static final List<ActivityController<MenuActivity>> sStarted = new ArrayList<>();

    private MenuScreens() {
    }

    static ActivityController<MenuActivity> start() {
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        sStarted.add(controller);
        return controller;
    }

    /** Destroys what start() built, so that late answers meet no live screen in a later test. */
    static void destroyAll() {
        for (ActivityController<MenuActivity> controller : sStarted) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        sStarted.clear();
    }

    static Fragment current(MenuActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static Spinner regionSpinner(MenuActivity activity) {
        return (Spinner) activity.getSupportActionBar().getCustomView().findViewById(R.id.actionBarSpinner);
    }

    static int regionPosition(MenuActivity activity, int regionId) {
        Spinner spinner = regionSpinner(activity);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((RegionData) spinner.getItemAtPosition(i)).getId() == regionId) {
                return i;
            }
        }
        throw new AssertionError("no region " + regionId);
    }

    /** Waits until the main screen shows the given number of small banners. */
    static GridView waitForSmallBanners(MenuActivity activity, int count) {
        waitUntil(() -> activity.findViewById(R.id.gridView1) != null
                && activity.findViewById(R.id.home_screen_content).isShown()
                && ((GridView) activity.findViewById(R.id.gridView1)).getCount() == count);
        return (GridView) activity.findViewById(R.id.gridView1);
    }

    /** Runs the main looper, its clock going along, for the given real time. */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static DrawerLayout openDrawer(MenuActivity activity) {
        activity.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_text).performClick();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(Gravity.LEFT); i++) {
            drawer.computeScroll();
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        return drawer;
    }

    /** Taps a drawer row (0 is the language header) and lets the new screen come up. */
    static void clickRow(MenuActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.left_drawer);
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, 0);
        waitUntil(() -> true);
    }

    /**
     * A lost network until close(): the app's OkHttp and the image loader's HttpURLConnection ask
     * the JVM's CookieHandler before sending, so each request fails with an IOException.
     */
    static AutoCloseable networkDown() {
        CookieHandler previous = CookieHandler.getDefault();
        CookieHandler.setDefault(new CookieHandler() {
            @Override
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) throws IOException {
                throw new IOException("network down");
            }

            @Override
            public void put(URI uri, Map<String, List<String>> headers) {
            }
        });
        return () -> CookieHandler.setDefault(previous);
    }
}
