/*
 * Opens ItemDetailsActivity for publications seeded through Browse. The first test arrives from
 * the CAFES list. It checks the texts and the gallery, that the server's view count rises, and
 * that tapping the second image opens the fullscreen pager at that image. The second test opens
 * details straight from each publication's data to trace how category and price decide the price
 * line, and how one category shows only the region.
 */
package com.seldetix.freeadverts.uzb.browse;

import static com.seldetix.freeadverts.uzb.browse.Browse.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.seldetix.freeadverts.uzb.AppTestBase;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.FullscreenImageActivity;
import com.seldetix.freeadverts.uzb.activities.MenuActivity;
import com.seldetix.freeadverts.uzb.activities.detail.ItemDetailsActivity;
import com.seldetix.freeadverts.uzb.fragments.ImageFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** An advert's details: its texts, images and gallery, its view count, and the price and address rules. */
public class AdvertDetailsTest extends AppTestBase {

    @Test
    public void detailsFromTheListShowThePublicationPageItsImagesAndCountTheView() throws Exception {
        // Publication 5 in the category the CAFES list shows, location 101, price 0, seeded with
        // seven views.
        seed(pub(5, 94, 101, 0));
        ActivityController<MenuActivity> menu = startMenu();
        // A device has its ANDROID_ID; Robolectric's has none until set.
        Settings.Secure.putString(menu.get().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        clickDrawer(menu.get(), CAFES);
        ItemDetailsActivity details = openRow(menu.get(), listView(loadedList(menu.get()), R.id.lvEstate), 0).get();
        // The server's count goes from the seeded 7 to 8, while tvNumbers below still shows the 7
        // loaded with the list.
        waitUntil(() -> item(5).getViewCount() == 8);
        assertEquals("Ad 5", text(details, R.id.tvTitle));
        assertEquals("About 5", text(details, R.id.tvDescription));
        assertEquals("7", text(details, R.id.tvNumbers));
        // The seeded time is 1700000000 + 5 seconds, so the screen shows 1700000005000 ms
        // formatted in the default time zone.
        assertEquals(new SimpleDateFormat("dd.MM.yyyy , HH:mm").format(new Date(1700000005000L)), text(details, R.id.tvTime));
        // The region name of location 101, then the publication's street "Tverskaya 5".
        assertEquals("Moskva ,Tverskaya 5", text(details, R.id.tvAdres));
        // A price of 0 in this category hides the price line.
        assertEquals(View.GONE, details.findViewById(R.id.tvPrice).getVisibility());

        ViewPager gallery = (ViewPager) details.findViewById(R.id.vpGallery);
        // Two seeded images give two pages and a visible indicator.
        assertEquals(2, gallery.getAdapter().getCount());
        assertEquals(View.VISIBLE, details.findViewById(R.id.indicator).getVisibility());
        gallery.setCurrentItem(1);
        // Lets the main looper run pending work so the second page's fragment gets its view.
        waitUntil(() -> true);
        Fragment estate = details.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Gallery pages live in the child fragment manager of the fragment in the container; null
        // entries are skipped and only the photo2.png page is tapped.
        for (Fragment page : estate.getChildFragmentManager().getFragments()) {
            if (page != null && ((ImageFragment) page).getImagePath().equals("photo2.png")) {
                page.getView().findViewById(R.id.ivPhoto).performClick();
            }
        }
        Intent fullscreen = shadowOf(details).getNextStartedActivity();
        assertEquals(FullscreenImageActivity.class.getName(), fullscreen.getComponent().getClassName());
        Activity images = start(FullscreenImageActivity.class, fullscreen).get();
        // The fullscreen pager opens at index 1, the image that was tapped.
        assertEquals(1, ((ViewPager) images.findViewById(R.id.viewPager)).getCurrentItem());
        menu.pause().stop().destroy();
    }

    @Test
    public void priceAndAddressFollowTheRulesOfTheCategory() {
        // Categories 3 and 53 show a price and 94 does not. A price of -1 stands for negotiable,
        // and category 142 sits in location 1.
        seed(pub(1, 3, 101, 45000), pub(2, 3, 101, 0), pub(3, 53, 101, -1), pub(4, 53, 101, 9000),
                pub(5, 53, 101, 0), pub(6, 94, 101, 500), pub(7, 142, 1, 0));
        Activity rub = openDetails(item(1)).get();
        // In category 3, price 45000 reads "45000" plus the rub string; price 0 in the same
        // category hides the line.
        assertEquals("45000 " + rub.getString(R.string.rub), text(rub, R.id.tvPrice));
        assertEquals(View.GONE, price(2));
        Activity negotiable = openDetails(item(3)).get();
        // Price -1 shows the negotiable string instead of a number.
        assertEquals(negotiable.getString(R.string.dogovornaya), text(negotiable, R.id.tvPrice));
        Activity monthly = openDetails(item(4)).get();
        // In category 53, 9000 gets the monthly rub string, 0 hides the line, and in category 94
        // even 500 stays hidden.
        assertEquals("9000 " + monthly.getString(R.string.rub_mon), text(monthly, R.id.tvPrice));
        assertEquals(View.GONE, price(5));
        assertEquals(View.GONE, price(6));
        // Holidays show only the region, never the street.
        assertEquals("Toshkent shahri", text(openDetails(item(7)).get(), R.id.tvAdres));
    }

    /**
     * The visibility of the price line on the details of the seeded publication with this id.
     */
    private static int price(long id) {
        return openDetails(item(id)).get().findViewById(R.id.tvPrice).getVisibility();
    }
}
