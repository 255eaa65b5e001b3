/*
 * Checks the help pager that the add form and my advert's details open on their first start.
 * helpCycle starts the screen, takes the help intent it started with the expected request code and
 * runs DemoHelperActivity. It closes the help from the last page and hands the result back,
 * expecting the instruction dialog. The help button then reopens it with the expected type, and
 * that second close shows no dialog. A fresh start of the same screen opens no help. The returned
 * pager is then checked for its page count, indicator and first page.
 */
package com.seldetix.freeadverts.uzb.posting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.seldetix.freeadverts.uzb.AppTestBase;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.DemoHelperActivity;
import com.seldetix.freeadverts.uzb.activities.detail.AdvertAddDetailActivity;
import com.seldetix.freeadverts.uzb.activities.detail.MyAdvertDetailsActivity;
import com.seldetix.freeadverts.uzb.dataclasses.NewCategoryData;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Job 5 of issue 10: the help screens of the add form and of my advert's details. */
public class HelpScreensTest extends AppTestBase {

    @Test
    public void addHelpHasThreePagesWithIndicatorAndOpensByItselfOnce() {
        // The row positions 5 and 2 choose the form's category directly.
        Intent form = new Intent().putExtra(AdvertAddDetailActivity.POSITIONS, new ArrayList<>(Arrays.asList(5, 2)));
        // The add form is expected to start help with request code 45 and to reopen it with type
        // 1.
        ViewPager pager = helpCycle(AdvertAddDetailActivity.class, form, 45, 1);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, ((View) pager.getParent()).findViewById(R.id.indicator_demo_helper).getVisibility());
        assertEquals(pager.getContext().getString(R.string.demo_description1), text(page(pager, 0), R.id.tv_demo_helper_description));
        // The first page hides the close button; helpCycle reached that button on the last page.
        assertEquals(View.GONE, page(pager, 0).findViewById(R.id.btn_demo_helper_close).getVisibility());
    }

    @Test
    public void myAdvertHelpIsOnePageWithoutIndicatorAndOpensByItselfOnce() {
        // My advert's details are started with an empty NewCategoryData in MY_ADVERT, and are
        // expected to use request code 44 and type 0.
        ViewPager pager = helpCycle(MyAdvertDetailsActivity.class, new Intent().putExtra("MY_ADVERT", new NewCategoryData()), 44, 0);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.GONE, ((View) pager.getParent()).findViewById(R.id.indicator_demo_helper).getVisibility());
        // Started with an empty intent, the helper shows a single page.
        ViewPager plain = (ViewPager) start(DemoHelperActivity.class, new Intent()).get().findViewById(R.id.vp_demo_helper);
        assertEquals(1, plain.getAdapter().getCount());
    }

    /** Opens by itself, closes on its last page with the instruction, reopens by button, closes silently; not again. */
    private static <T extends FragmentActivity> ViewPager helpCycle(Class<T> type, Intent intent, int request, int helpType) {
        ActivityController<T> screen = start(type, intent);
        ShadowActivity.IntentForResult help = shadowOf(screen.get()).getNextStartedActivityForResult();
        assertEquals(request, help.requestCode);
        ActivityController<DemoHelperActivity> demo = start(DemoHelperActivity.class, help.intent);
        ViewPager pager = (ViewPager) demo.get().findViewById(R.id.vp_demo_helper);
        // The last index is the count minus one, so a one-page help is closed from page 0.
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last);
        waitUntil(() -> true);
        page(pager, last).findViewById(R.id.btn_demo_helper_close).performClick();
        assertTrue(demo.get().isFinishing());
        pager.setCurrentItem(0);
        waitUntil(() -> true);

        // The first close, after the help opened by itself, must bring the instruction dialog.
        closeHelp(screen.get(), help.intent, true);
        screen.get().findViewById(R.id.activity_actionbar_help).performClick();
        ShadowActivity.IntentForResult again = shadowOf(screen.get()).getNextStartedActivityForResult();
        assertEquals(helpType, again.intent.getIntExtra(DemoHelperActivity.TYPE, -1));
        // Closing the help that the button reopened must show no dialog.
        closeHelp(screen.get(), again.intent, false);
        end(screen);
        // A second start of the same screen type must not open help by itself.
        ActivityController<T> later = start(type, intent);
        assertNull(shadowOf(later.get()).getNextStartedActivityForResult());
        end(later);
        return pager;
    }

    private static View page(ViewPager pager, int position) {
        // instantiateItem returns the page's fragment, whose view holds that page's layout.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /** Hands the closed help back to the screen and checks whether the instruction message came. */
    private static void closeHelp(FragmentActivity screen, Intent help, boolean shown) {
        shadowOf(screen).receiveResult(help, Activity.RESULT_CANCELED, null);
        waitUntil(() -> true);
        // dialogMessage is expected to be null when no dialog came.
        assertEquals(shown ? screen.getString(R.string.show_instruction) : null, dialogMessage(screen));
        if (shown) {
            ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ERROR")).dismiss();
            waitUntil(() -> true);
        }
    }
}
