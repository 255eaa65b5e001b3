/*
 * Checks the my-adverts list: paging through the signed-in account's publications, opening details
 * from a row, and keeping loaded rows across a recreate and an answer with no list. seed builds
 * the publications as one JSON array, and MyAdvertDetailsTest uses it too.
 */
package com.seldetix.freeadverts.uzb.posting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.seldetix.freeadverts.uzb.AppTestBase;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.MyAdvertActivity;
import com.seldetix.freeadverts.uzb.activities.detail.MyAdvertDetailsActivity;
import com.seldetix.freeadverts.uzb.dataclasses.CategoryListData;
import com.seldetix.freeadverts.uzb.dataclasses.NewCategoryData;
import com.seldetix.freeadverts.uzb.fragments.list.MyAdvertListFragment;
import com.seldetix.freeadverts.uzb.rest.response.CategoryListResponse;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import retrofit.Response;

/** Job 3 of issue 10: the user's own publications, paged, each opening its details. */
public class MyAdvertsTest extends AppTestBase {

    /** Publications 1..count of category 116 in region 101, the newest first; the last one is another account's. */
    static void seed(int count) {
        // Builds the array by hand with single-quoted keys, putting a comma before every entry but
        // the first.
        StringBuilder json = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            // Every id but the last gets owner 1 and the last gets owner 2. Time is 1790000000 -
            // i, so lower ids are newer. For example, seed(3) gives ids 1 and 2 to owner 1, with
            // id 1 one second newer, and id 3 to owner 2.
            json.append(i > 1 ? "," : "").append(String.format("{'id': %d, 'owner': %d, 'category': 116, 'location': 101,"
                    + " 'title': 'Advert %d', 'description': 'd', 'name': 'n', 'email': 'n@example.uz', 'phone': '',"
                    + " 'price': 100, 'images': ['photo1.png'], 'time': %d}", i, i < count ? 1 : 2, i, 1790000000 - i));
        }
        seedBoard("", json.toString());
    }

    /**
     * seed(29) leaves 28 own adverts. The first page shows 25 of them plus one extra row, and
     * scrolling near its end loads the other 3. Position 27 then holds the oldest, id 28.
     */
    @Test
    public void myAdvertsArePagedAndATapOpensTheDetails() {
        seed(29);
        signIn("owner@example.uz");
        ActivityController<MyAdvertActivity> controller = start(MyAdvertActivity.class, null);
        ListView list = (ListView) controller.get().findViewById(R.id.newsListView);
        waitUntil(() -> list.getCount() > 1);
        assertEquals(25 + 1, list.getCount());

        list.smoothScrollToPosition(24);
        // The smooth scroll runs on the main looper, so two seconds are idled to let it reach the
        // end before the next page is polled for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> list.getCount() == 28 + 1);
        assertEquals("Advert 28", ((NewCategoryData) list.getItemAtPosition(27)).getTitle());

        list.performItemClick(list.getChildAt(0), 27, 0);
        ShadowActivity.IntentForResult details = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(MyAdvertDetailsActivity.class.getName(), details.intent.getComponent().getClassName());
        assertEquals(28, ((NewCategoryData) details.intent.getParcelableExtra("MY_ADVERT")).getId());
        end(controller);
    }

    @Test
    public void aFullyLoadedListSurvivesRotationAndAnAnswerWithoutAListAddsNothing() {
        seed(3);
        signIn("owner@example.uz");
        ActivityController<MyAdvertActivity> controller = start(MyAdvertActivity.class, null);
        waitUntil(() -> ((ListView) controller.get().findViewById(R.id.newsListView)).getCount() == 2 + 1);
        controller.recreate();
        waitUntil(() -> true);
        ListView list = (ListView) controller.get().findViewById(R.id.newsListView);
        assertEquals(2 + 1, list.getCount());

        // All own adverts fit in one page, so the recreated screen must still show 2 + 1 rows. A
        // successful answer whose data holds no list is then fed straight to the fragment, and it
        // must leave the rows unchanged.
        CategoryListResponse listless = new CategoryListResponse();
        listless.setCategoryListData(new CategoryListData());
        ((MyAdvertListFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container))
                .onResponse(Response.success(listless), null);
        assertEquals(2 + 1, list.getCount());
        end(controller);
    }
}
