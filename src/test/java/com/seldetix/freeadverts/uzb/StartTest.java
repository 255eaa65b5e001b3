/*
 * Checks what starting MenuActivity sets up and what it keeps between starts, plus the version
 * check that raises an Update dialog. The first test starts the menu, changes the region, destroys
 * it and starts it again. The second compares the server's version with the app's and then checks
 * the dialog still appears when the answer arrives after the menu has stopped.
 */
package com.seldetix.freeadverts.uzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.seldetix.freeadverts.uzb.activities.MenuActivity;
import com.seldetix.freeadverts.uzb.app.VmesteApplication;
import com.seldetix.freeadverts.uzb.managers.FavoritesManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import stubserver.BoardServer;

/** Issue 7, jobs 1 and 2: the app's setup, MenuActivity's action bar and drawer, the version check. */
public class StartTest extends AppTestBase {

    @Test
    public void startSetsUpTheAppTheActionBarAndTheDrawerAndKeepsTheRegion() {
        ActivityController<MenuActivity> first = startMenu();
        MenuActivity activity = first.get();
        // Application startup must already have set the static appContext, an analytics tracker
        // and the image loader before the activity is used.
        assertSame(activity.getApplication(), VmesteApplication.appContext);
        assertNotNull(AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP));
        assertTrue(ImageLoader.getInstance().isInited());

        Button title = (Button) activity.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_text);
        assertEquals(activity.getString(R.string.category), title.getText().toString());
        // A fresh start has no stored region, so the spinner sits on its first entry.
        assertEquals(0, regionSpinner(activity).getSelectedItemPosition());
        waitForSmallBanners(activity, 4);

        assertTrue(openDrawer(activity).isDrawerOpen(Gravity.LEFT));
        ListView rows = (ListView) activity.findViewById(R.id.left_drawer);
        assertEquals(16, rows.getCount());
        assertEquals(activity.getString(R.string.uzbek_laungauge),
                ((Button) activity.findViewById(R.id.kirgiz)).getText().toString());
        String[] categories = activity.getResources().getStringArray(R.array.category);
        // Drawer row 2 shows entry 1 of the category array, so at that point rows and array
        // entries are offset by one.
        assertEquals(categories[1], ((TextView) rows.getAdapter().getView(2, null, rows)
                .findViewById(R.id.tv_category_name)).getText().toString());

        int tashkent = regionPosition(activity, 1);
        regionSpinner(activity).setSelection(tashkent);
        waitForSmallBanners(activity, 2);
        // The favorites manager of the first menu is kept so the restart can show that a new
        // instance is made for the new activity.
        FavoritesManager favorites = FavoritesManager.getInstance(activity);
        first.pause().stop().destroy();

        MenuActivity next = startMenu().get();
        assertNotSame(favorites, FavoritesManager.getInstance(next));
        // The region chosen before the restart comes back as the same spinner position, and its
        // two banners load again.
        assertEquals(tashkent, regionSpinner(next).getSelectedItemPosition());
        waitForSmallBanners(next, 2);
    }

    @Test
    public void updateDialogShowsAndCannotBeCancelledOnlyWhenTheServerVersionDiffers() throws Exception {
        ActivityController<MenuActivity> same = startMenu();
        waitForSmallBanners(same.get(), 4);
        // Settling 500 ms after the load gives the version answer time to arrive; with matching
        // versions no Update dialog is added.
        settle(500);
        assertNull(same.get().getSupportFragmentManager().findFragmentByTag("Update"));
        same.pause().stop().destroy();

        BoardServer.setVersion("2.0");
        MenuActivity other = startMenu().get();
        waitUntil(() -> other.getSupportFragmentManager().findFragmentByTag("Update") != null);
        DialogFragment dialog = (DialogFragment) other.getSupportFragmentManager().findFragmentByTag("Update");
        // The dialog is not cancelable, so a back press on it leaves it showing, and its message
        // names the server's version.
        assertFalse(dialog.isCancelable());
        dialog.getDialog().onBackPressed();
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(((TextView) dialog.getDialog().findViewById(R.id.error_message)).getText().toString().contains("2.0"));

        // The answer is held until the new menu has stopped (saved its state).
        ActivityController<MenuActivity> stopped;
        try (AutoCloseable held = holdRequests("/api/version")) {
            stopped = start(MenuActivity.class, null).pause().stop();
        }
        // The dialog must still be added even though the activity stopped and saved its state
        // before the version answer came.
        waitUntil(() -> stopped.get().getSupportFragmentManager().findFragmentByTag("Update") != null);
    }
}
