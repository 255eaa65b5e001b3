/*
 * Drives a category list in MenuActivity against the seeded server. The first test covers pages of
 * 25 loaded when a drag reaches the list's end, loading stopping after a short page, and a reload
 * on a region change. The second checks that a page requested for the previous region is
 * discarded. The third covers the add-advert button with and without a token. The fourth covers
 * the error dialog for each kind of failed load and loading again afterwards. The `drag` helper
 * imitates a user's drag by sending scroll states around real scrolls.
 */
package com.seldetix.freeadverts.uzb.browse;

import static com.seldetix.freeadverts.uzb.browse.Browse.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AbsListView;

import com.seldetix.freeadverts.uzb.AppTestBase;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.AdvertAddActivity;
import com.seldetix.freeadverts.uzb.activities.LoginActivity;
import com.seldetix.freeadverts.uzb.activities.MenuActivity;
import com.seldetix.freeadverts.uzb.controls.LoadMoreListView;
import com.seldetix.freeadverts.uzb.fragments.dialog.ErrorDialog;
import com.seldetix.freeadverts.uzb.fragments.list.FragmentCategoryList;
import com.seldetix.freeadverts.uzb.rest.ApiFactory;
import com.seldetix.freeadverts.uzb.rest.Params;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** A category's advert list: pages of 25, region reloads, the add-advert button, failed loads. */
public class AdvertListTest extends AppTestBase {

    @Test
    public void listLoadsPagesOf25AtItsEndUntilAShortPageAndReloadsOnARegionChange() throws Exception {
        // Thirty publications in location 101 and one in location 1; time grows with id, so "Ad
        // 30" is newest and comes first.
        seed(pubs(1, 30, 94, 101), pub(31, 94, 1, 0));
        ActivityController<MenuActivity> controller = startMenu();
        MenuActivity menu = controller.get();
        clickDrawer(menu, CAFES);
        FragmentCategoryList list = loadedList(menu);
        // The first page stops at 25 of the 30.
        assertEquals(25, titles(list).size());
        assertEquals("Ad 30", titles(list).get(0));

        // Reaching the end asks for the next page, which holds the 5 left; the oldest, "Ad 1",
        // ends the list.
        drag(list, 10);
        waitUntil(() -> titles(list).size() == 30);
        assertEquals("Ad 1", titles(list).get(29));

        // After the short page the list asks no more, though the server now has a third page.
        seed(pubs(1, 60, 94, 101), pub(61, 94, 1, 0));
        // Dragging up and back down reaches the end again; `settle` gives any request time to
        // arrive, yet the count stays 30.
        drag(list, -10);
        drag(list, 10);
        settle(1000);
        assertEquals(30, titles(list).size());

        // Choosing region 1 reloads from the first page, which holds only its single publication.
        selectRegion(menu, 1);
        assertEquals(Collections.singletonList("Ad 61"), titles(loadedList(menu)));
        controller.pause().stop().destroy();
    }

    @Test
    public void aPageOfARegionLeftMeanwhileIsDropped() throws Exception {
        seed(pubs(1, 30, 94, 101), pub(31, 94, 1, 0));
        ActivityController<MenuActivity> controller = startMenu();
        MenuActivity menu = controller.get();
        clickDrawer(menu, CAFES);
        FragmentCategoryList list = loadedList(menu);
        // While requests for location 101 are held, the drag's next-page request stalls and the
        // region switches to 1.
        try (AutoCloseable held = holdRequests("location=101")) {
            drag(list, 10);
            selectRegion(menu, 1);
            waitUntil(() -> titles(list).size() == 1);
        }
        // Once the hold ends the stalled page can arrive; the list must still hold only region 1's
        // publication.
        settle(500);
        assertEquals(Collections.singletonList("Ad 31"), titles(list));
        controller.pause().stop().destroy();
    }

    @Test
    public void addAdvertLeadsToLoginWithoutATokenElseToAdvertAdd() {
        ActivityController<MenuActivity> controller = startMenu();
        MenuActivity menu = controller.get();
        clickDrawer(menu, CAFES);
        // The same button is clicked twice, before and after a token is stored.
        View add = loadedList(menu).getView().findViewById(R.id.btn_category_list_add_pub);

        // With no token, a plain start of LoginActivity.
        add.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // Logs in through the API directly and stores the token, as a finished login would.
        save("key_token", call(ApiFactory.login().login("ru", Params.getLoginParams("aziz@example.uz", "aziz123")))
                .body().getData().token);
        add.performClick();
        ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(AdvertAddActivity.class.getName(), started.intent.getComponent().getClassName());
        // With a token, AdvertAddActivity is started for a result, with request code 97.
        assertEquals(97, started.requestCode);
        controller.pause().stop().destroy();
    }

    /** Requests fail with no connection, a time-out, or another I/O failure (a broken answer). */
    @Test
    public void failedLoadsShowTheDialogOfTheirKindAndRetryOrReopeningLoadsAgain() throws Exception {
        ActivityController<MenuActivity> controller = startMenu();
        MenuActivity menu = controller.get();
        // A ConnectException, a generic IOException and a SocketTimeoutException each get their
        // own message.
        assertEquals(menu.getString(R.string.lost_internet), failedLoad(menu, new ConnectException()));
        assertEquals(menu.getString(R.string.server_not_work), failedLoad(menu, new IOException("unexpected end of stream")));
        assertEquals(menu.getString(R.string.error_timeout), failedLoad(menu, new SocketTimeoutException()));
        // Once the failure is lifted, Refresh loads the one publication the server lists in this
        // test.
        click(current(menu).getView(), R.id.btnRefresh);
        assertEquals(Collections.singletonList("Кафе «Самарканд»: плов каждый день"), titles(loadedList(menu)));
        // Reopening the category from the drawer loads it again.
        clickDrawer(menu, CAFES);
        assertEquals(Collections.singletonList("Кафе «Самарканд»: плов каждый день"), titles(loadedList(menu)));
        controller.pause().stop().destroy();
    }

    /** Opens the list while requests fail so; the message of the error dialog shown. */
    private static String failedLoad(MenuActivity menu, IOException failure) throws Exception {
        String message;
        // Every request fails with the given exception only while this stays open.
        try (AutoCloseable offline = networkFails(failure)) {
            clickDrawer(menu, CAFES);
            FragmentCategoryList list = (FragmentCategoryList) current(menu);
            // The dialog appears asynchronously, so the test waits for its message.
            waitUntil(() -> dialogMessage(menu) != null);
            // A failed load leaves the list empty and shows the refresh button.
            assertTrue(list.getView().findViewById(R.id.btnRefresh).isShown());
            assertEquals(0, titles(list).size());
            // The message is read before the "ERROR" dialog is dismissed, so that the next call
            // waits for its own dialog and not this one.
            message = dialogMessage(menu);
            ((ErrorDialog) menu.getSupportFragmentManager().findFragmentByTag("ERROR")).dismiss();
        }
        // Lets the dismissal run before the next case.
        waitUntil(() -> true);
        return message;
    }

    /** A user's drag over the list by this many screens (down when positive). */
    private static void drag(FragmentCategoryList list, int screens) {
        LoadMoreListView view = (LoadMoreListView) listView(list, R.id.lvEstate);
        // TOUCH_SCROLL before the moves and IDLE after them frame them as one user drag for
        // LoadMoreListView's scroll handling.
        view.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        for (int i = 0; i < Math.abs(screens); i++) {
            // Each step moves by the view's full height; the sign of screens gives the direction.
            view.scrollListBy(Integer.signum(screens) * view.getHeight());
        }
        view.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Runs the posted work, so a page request the drag triggered starts.
        waitUntil(() -> true);
    }
}
