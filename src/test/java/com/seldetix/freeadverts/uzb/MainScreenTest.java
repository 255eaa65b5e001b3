/*
 * Checks the main screen of MenuActivity against the test server: the two banner kinds and where
 * they lead, reloading on a region change, kept banners shown while the network is down, the error
 * panel with its refresh button, and the add-advert button with and without a stored token.
 * Failures are injected through networkFails inside try-with-resources, so requests work again
 * once each block closes. Intents the screen starts are read from the activity's shadow instead of
 * being launched.
 */
package com.seldetix.freeadverts.uzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.seldetix.freeadverts.uzb.activities.AdvertAddActivity;
import com.seldetix.freeadverts.uzb.activities.LoginActivity;
import com.seldetix.freeadverts.uzb.activities.MenuActivity;
import com.seldetix.freeadverts.uzb.activities.detail.ItemDetailsActivity;
import com.seldetix.freeadverts.uzb.dataclasses.AccountData;
import com.seldetix.freeadverts.uzb.dataclasses.NewCategoryData;
import com.seldetix.freeadverts.uzb.managers.MainScreenManager;
import com.seldetix.freeadverts.uzb.rest.ApiFactory;
import com.seldetix.freeadverts.uzb.rest.Params;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import stubserver.BoardServer;

/** Issue 7, jobs 3, 4 and 8: the main screen's banners, its failed load, region change, add-advert button. */
public class MainScreenTest extends AppTestBase {

    @Test
    public void bannersPageShowServerImagesAndOpenTheirPublication() {
        MenuActivity activity = startMenu().get();
        GridView grid = waitForSmallBanners(activity, 4);
        // Waiting for a BitmapDrawable in the first cell makes sure its image has actually loaded,
        // not just that the grid has cells.
        waitUntil(() -> grid.getChildCount() > 0 && ((ImageView) grid.getChildAt(0)
                .findViewById(R.id.small_banner_image)).getDrawable() instanceof BitmapDrawable);

        AutoScrollViewPager pager = (AutoScrollViewPager) activity.findViewById(R.id.vpImage);
        // Remembering the page and settling 3.1 s shows the pager turns pages by itself within
        // that time.
        int page = pager.getCurrentItem();
        settle(3100);
        assertNotEquals(page, pager.getCurrentItem());

        // Clicking cell 1 must start ItemDetailsActivity with that same grid item as the ITEM
        // parcelable, marked as a small banner.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent small = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemDetailsActivity.class.getName(), small.getComponent().getClassName());
        NewCategoryData item = small.getParcelableExtra("ITEM");
        assertEquals(((NewCategoryData) grid.getItemAtPosition(1)).getId(), item.getId());
        assertEquals("small", item.getBannerType());

        // instantiateItem at the current position returns the page fragment already on screen, so
        // its photo can be clicked directly.
        Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        shown.getView().findViewById(R.id.ivPhoto).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemDetailsActivity.class.getName(), main.getComponent().getClassName());
        item = main.getParcelableExtra("ITEM");
        assertEquals("main", item.getBannerType());
        // The main banner must arrive with type main and the location it was served with.
        assertEquals(101, item.getLocation());
    }

    @Test
    public void regionChangeReloadsTheScreenAndKeptBannersShowAtOnceOnTheNextVisit() throws Exception {
        ActivityController<MenuActivity> first = startMenu();
        waitForSmallBanners(first.get(), 4);
        // Nothing is kept for region 1 until that region has been loaded once.
        assertNull(MainScreenManager.getInstance().getMainScreenList(1));
        regionSpinner(first.get()).setSelection(regionPosition(first.get(), 1));
        GridView grid = waitForSmallBanners(first.get(), 2);
        // After the change the grid holds region 1's banners, as the first item's location shows.
        assertEquals(1, ((NewCategoryData) grid.getItemAtPosition(0)).getLocation());
        // Destroying the first activity leaves only what outlives it, such as the list
        // MainScreenManager keeps.
        first.pause().stop().destroy();

        try (AutoCloseable offline = networkFails(new IOException("network down"))) {
            MenuActivity next = startMenu().get();
            // Idling the main looper runs the startup work already posted without moving the clock
            // forward.
            shadowOf(Looper.getMainLooper()).idle();
            // With every request failing, the two banners shown at once can only come from what
            // the first visit kept, and the content stays shown rather than the error panel.
            assertEquals(2, ((GridView) next.findViewById(R.id.gridView1)).getCount());
            settle(300);
            assertTrue(next.findViewById(R.id.home_screen_content).isShown());
        }
    }

    @Test
    public void failedLoadWithNothingKeptShowsTheErrorPanelAndNoUpdateAndRefreshLoadsAgain() throws Exception {
        // A differing server version brings the Update dialog elsewhere; here the network is down,
        // so the dialog must not appear.
        BoardServer.setVersion("2.0");
        MenuActivity activity;
        try (AutoCloseable offline = networkFails(new IOException("network down"))) {
            activity = startMenu().get();
            View error = activity.findViewById(R.id.home_screen_ll_error);
            waitUntil(error::isShown);
            settle(300);
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("Update"));
        }
        // Once the offline block has closed, refresh must load the four banners again and hide the
        // progress panel.
        activity.findViewById(R.id.home_screen_btn_refresh).performClick();
        waitForSmallBanners(activity, 4);
        assertFalse(activity.findViewById(R.id.home_screen_rl_progress).isShown());
    }

    @Test
    public void addAdvertOpensLoginWithoutATokenAndTheFormWithOne() throws Exception {
        MenuActivity activity = startMenu().get();
        waitForSmallBanners(activity, 4);
        // With no token stored, the button leads to LoginActivity.
        activity.findViewById(R.id.btnAdvert).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A real login through the API gives a token; storing it alone makes the same button open
        // AdvertAddActivity.
        AccountData account = ApiFactory.login().login("tg",
                Params.getLoginParams("aziz@example.uz", "aziz123")).execute().body().getData();
        save("key_token", account.token);
        activity.findViewById(R.id.btnAdvert).performClick();
        assertEquals(AdvertAddActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
