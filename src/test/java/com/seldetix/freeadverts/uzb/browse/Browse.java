package com.seldetix.freeadverts.uzb.browse;

import static com.seldetix.freeadverts.uzb.AppTestBase.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.MenuActivity;
import com.seldetix.freeadverts.uzb.activities.detail.ItemDetailsActivity;
import com.seldetix.freeadverts.uzb.dataclasses.NewCategoryData;
import com.seldetix.freeadverts.uzb.fragments.list.FragmentCategoryList;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.android.controller.ActivityController;

import stubserver.BoardServer;

/** Steps of the browse tests: region choice, the advert list, seeded publications, details. */
final class Browse {

    private Browse() {
    }

    /** As the spinner's own selection does it. */
    static void selectRegion(MenuActivity menu, int regionId) {
        // Passing false means no animation, so the selection lands at once.
        regionSpinner(menu).setSelection(regionPosition(menu, regionId), false);
        // Waits for the menu itself to take the region, not just the spinner.
        waitUntil(() -> menu.mRegionId == regionId);
    }

    /** The list in the container, once its first page has arrived. */
    static FragmentCategoryList loadedList(MenuActivity menu) {
        FragmentCategoryList list = (FragmentCategoryList) current(menu);
        // The hidden progress bar marks the first page as loaded.
        waitUntil(() -> list.getView().findViewById(R.id.pnlProgressBar).getVisibility() == View.GONE);
        return list;
    }

    static ListView listView(Fragment fragment, int id) {
        return (ListView) fragment.getView().findViewById(id);
    }

    /** The rows of a list of the app that has a footer. */
    static ListAdapter rows(Fragment fragment, int id) {
        // The app's lists have a footer, so getAdapter returns a wrapper. A list with neither a
        // header nor a footer would fail this cast.
        return ((HeaderViewListAdapter) listView(fragment, id).getAdapter()).getWrappedAdapter();
    }

    static List<String> titles(FragmentCategoryList list) {
        ListAdapter rows = rows(list, R.id.lvEstate);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // The wrapped adapter counts rows without the footer.
            titles.add(((NewCategoryData) rows.getItem(i)).getTitle());
        }
        return titles;
    }

    /** Opens the details of the list's row as a tap does. */
    static ActivityController<ItemDetailsActivity> openRow(MenuActivity menu, ListView list, int position) {
        clickRow(list, position);
        // A tap starts the details for a result, and that intent is started here by hand.
        return start(ItemDetailsActivity.class, shadowOf(menu).getNextStartedActivityForResult().intent);
    }

    /** The server's state: account 1 (aziz@example.uz) and these publications. */
    static void seed(String... publications) {
        // Account 1 owns every publication pub builds. The publications are joined with commas.
        seedBoard("{'id': 1, 'email': 'aziz@example.uz', 'password': 'aziz123', 'first_name': 'Aziz', 'last_name': 'Karimov'}",
                String.join(",", publications));
    }

    static String pub(int id, int category, int location, int price) {
        return pub(id, category, location, price, "+7900", "a@b.uz");
    }

    static String pubs(int from, int to, int category, int location) {
        // Ids run from "from" to "to" inclusive, each with price 0: pubs(1, 30, ...) gives 30
        // adverts. If "to" is below "from", only "from" is built.
        StringBuilder all = new StringBuilder(pub(from, category, location, 0));
        for (int id = from + 1; id <= to; id++) {
            all.append(',').append(pub(id, category, location, 0));
        }
        return all.toString();
    }

    /** Account 1's "Ad id" with two images, seven views; newer as id grows. */
    static String pub(int id, int category, int location, int price, String phone, String email) {
        // Single quotes become double quotes to make JSON, so no argument may hold an apostrophe.
        // The time is 1700000000 plus the id, in seconds: id 30 gives 1700000030.
        return String.format("{'id': %1$d, 'owner': 1, 'category': %2$d, 'location': %3$d, 'price': %4$d, 'phone': '%5$s',"
                + " 'email': '%6$s', 'title': 'Ad %1$d', 'description': 'About %1$d', 'name': 'Aziz', 'address': 'Tverskaya %1$d',"
                + " 'images': ['photo1.png', 'photo2.png'], 'time': %7$d, 'view_count': 7}",
                id, category, location, price, phone, email, 1700000000L + id).replace('\'', '"');
    }

    /** The publication as the server holds it, read as the app's Gson converter reads it. */
    static NewCategoryData item(long id) {
        // Reads the server's current list, so changes the app made, such as the view count, show
        // up.
        for (JsonElement element : new JsonParser().parse(BoardServer.publicationsJson()).getAsJsonArray()) {
            if (element.getAsJsonObject().get("id").getAsLong() == id) {
                return new Gson().fromJson(element, NewCategoryData.class);
            }
        }
        // An id that is not on the server fails the test.
        throw new AssertionError("no publication " + id);
    }

    static ActivityController<ItemDetailsActivity> openDetails(NewCategoryData data) {
        // Hands the advert to the details screen as the "ITEM" extra, without going through a
        // list.
        return start(ItemDetailsActivity.class, new Intent().putExtra("ITEM", data));
    }
}
