/*
 * Exercises adding and removing a favorite from an advert's details. It checks that
 * FavoritesManager and the stored "key_favorites" value survive a restart of the menu screen.
 * Before each test the manager's singleton is destroyed and one publication is seeded, so no
 * favorites carry over between tests. The first test adds the advert from the cafes list and finds
 * it in the drawer's favorites after a restart. The second starts with it favorited, removes it,
 * hands the details' cancelled result back to the menu and expects the empty favorites screen.
 */
package com.seldetix.freeadverts.uzb.browse;

import static com.seldetix.freeadverts.uzb.browse.Browse.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;

import com.seldetix.freeadverts.uzb.AppTestBase;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.MenuActivity;
import com.seldetix.freeadverts.uzb.activities.detail.ItemDetailsActivity;
import com.seldetix.freeadverts.uzb.fragments.list.FavoritesListFragment;
import com.seldetix.freeadverts.uzb.managers.FavoritesManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The favorites button of the details, favorites kept across restarts, and the drawer's favorites screen. */
public class FavoritesTest extends AppTestBase {
    private Context mContext;

    @Before
    public void forgetFavoritesOfEarlierTests() {
        mContext = RuntimeEnvironment.getApplication();
        // Destroying the singleton clears favorites left behind by an earlier test in the same
        // process.
        FavoritesManager.getInstance(mContext).destroy();
        seed(pub(1, 94, 101, 0));
    }

    @Test
    public void favoritesButtonAddsThePublicationKeptAcrossARestartAndListedInTheDrawer() {
        ActivityController<MenuActivity> menu = startMenu();
        // Opening the favorites screen first shows that nothing is kept yet.
        assertEquals(0, favorites(menu.get()).getCount());
        clickDrawer(menu.get(), CAFES);
        ActivityController<ItemDetailsActivity> details = openRow(menu.get(), listView(loadedList(menu.get()), R.id.lvEstate), 0);
        details.get().findViewById(R.id.detail_category_actionbar_favorites).performClick();
        assertTrue(FavoritesManager.getInstance(mContext).isKeyExists(1));
        assertEquals(mContext.getString(R.string.add_favorites), ShadowToast.getTextOfLatestToast());
        details.pause().stop().destroy();
        // The wait ends only once the stored key_favorites value is non-empty, so the write has
        // happened before the menu is restarted.
        waitUntil(() -> !stored("key_favorites").isEmpty());

        menu.pause().stop().destroy();
        menu = startMenu();
        // After the restart, the drawer's favorites hold the one added publication, and its row
        // opens that advert's details.
        assertEquals(1, favorites(menu.get()).getCount());
        Activity opened = openRow(menu.get(), listView(current(menu.get()), R.id.newsListView), 0).get();
        assertEquals("Ad 1", text(opened, R.id.tvTitle));
        menu.pause().stop().destroy();
    }

    @Test
    public void favoritesButtonRemovesThePublicationAndTheScreenShowsItsEmptyState() {
        // The publication is favorited directly through the manager, so this test starts from the
        // state in which the first test ends.
        FavoritesManager.getInstance(mContext).addToFavorites(1, item(1));
        ActivityController<MenuActivity> menu = startMenu();
        favorites(menu.get());
        ActivityController<ItemDetailsActivity> details = openRow(menu.get(), listView(current(menu.get()), R.id.newsListView), 0);
        details.get().findViewById(R.id.detail_category_actionbar_favorites).performClick();
        assertFalse(FavoritesManager.getInstance(mContext).isKeyExists(1));
        details.pause().stop().destroy();
        // "{}" is the stored value expected once the only favorite is removed; waiting for it
        // keeps the restart below from reading an older value.
        waitUntil(() -> stored("key_favorites").equals("{}"));
        // The menu learns that the details closed only through this result, and the favorites list
        // is checked after it.
        shadowOf(menu.get()).receiveResult(details.getIntent(), Activity.RESULT_CANCELED, null);
        waitUntil(() -> true);
        assertEquals(0, adapter(menu.get()).getCount());
        // An empty favorites list still shows the content view and hides the progress view.
        assertEquals(View.VISIBLE, menu.get().findViewById(R.id.newsContent).getVisibility());
        assertEquals(View.GONE, menu.get().findViewById(R.id.newsRlProgress).getVisibility());

        menu.pause().stop().destroy();
        menu = startMenu();
        assertEquals(0, favorites(menu.get()).getCount());
        menu.pause().stop().destroy();
    }

    /** Opens the favorites screen from the drawer; its adapter. */
    private static ListAdapter favorites(MenuActivity menu) {
        clickDrawer(menu, FAVORITES);
        assertEquals("Saralanganlar", text(menu, R.id.action_bar_text));
        assertTrue(current(menu) instanceof FavoritesListFragment);
        return adapter(menu);
    }

    /**
     * Reads the adapter of the current fragment's list without reopening the drawer, so it
     * reflects any reload after a result.
     */
    private static ListAdapter adapter(MenuActivity menu) {
        return rows(current(menu), R.id.newsListView);
    }
}
