/*
 * Drives the screens for one's own advert against seeded server data: raising and removing from
 * the my-adverts list, editing with the image picker, a negotiable price, and refusals. Each test
 * seeds publications, signs in, then starts activities through Robolectric controllers.
 * Robolectric only records a start-for-result instead of launching it. So the tests take that
 * intent, start the target themselves and later hand its result back with receiveResult;
 * pressOnDetails packs that round trip. Session then reads the server's lists to check what was
 * stored.
 */
package com.seldetix.freeadverts.uzb.posting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.example.woolf.gallery.models.Image;
import com.seldetix.freeadverts.uzb.AppTestBase;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.MyAdvertActivity;
import com.seldetix.freeadverts.uzb.activities.detail.EditingAdvertDetailActivity;
import com.seldetix.freeadverts.uzb.activities.detail.MyAdvertDetailsActivity;
import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.app.VmesteApplication;
import com.seldetix.freeadverts.uzb.dataclasses.NewCategoryData;
import com.seldetix.freeadverts.uzb.rest.ApiFactory;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job 4 of issue 10: update date, remove and edit of one's own advert from its details screen. */
public class MyAdvertDetailsTest extends AppTestBase {

    /**
     * With seed(3), ids 1 and 2 belong to this account and id 3 to another, and id 1 is the
     * newest. The list shows the two own adverts plus one more row, which is why each count
     * carries a + 1.
     */
    @Test
    public void updateDateRaisesAndRemoveDeletesThroughMyAdverts() {
        MyAdvertsTest.seed(3);
        signIn("owner@example.uz");
        AppSettings.saveBoolValue("key_demo_my", true, VmesteApplication.appContext);
        ActivityController<MyAdvertActivity> controller = start(MyAdvertActivity.class, null);
        MyAdvertActivity mine = controller.get();
        ListView list = (ListView) mine.findViewById(R.id.newsListView);
        waitUntil(() -> list.getCount() == 2 + 1);

        // Position 1 is id 2, the older own advert. Raising it makes it the newest, so the public
        // list of category 116 in region 101 starts with it.
        pressOnDetails(mine, list, 1, R.id.btnMyUpdate);
        assertEquals(mine.getString(R.string.operation_completed), ShadowToast.getTextOfLatestToast());
        assertEquals(2, Session.categoryList(116, 101).get(0).getId());

        // Position 1 holds id 1 only if the returned result reloaded the list as [2, 1]. Removing
        // it leaves id 2 at position 0, and ids 2 and 3 in the public list.
        pressOnDetails(mine, list, 1, R.id.btnMyRemove);
        waitUntil(() -> list.getCount() == 1 + 1);
        assertEquals(2, ((NewCategoryData) list.getItemAtPosition(0)).getId());
        assertEquals(2, Session.categoryList(116, 101).size());
        end(controller);
    }

    /**
     * Opens the editor from the details screen and checks the form shows the stored publication.
     * It then drops one of the two images, adds one, recreates, changes title and price, and
     * checks what the server kept.
     */
    @Test
    public void editIsFilledFromThePublicationAndTheServerKeepsChangesAndImages() throws Exception {
        seedBoard("", "{'id': 1, 'owner': 1, 'category': 3, 'location': 3005, 'title': 'Flat', 'description': 'Two rooms',"
                + " 'name': 'Olga', 'email': '', 'phone': '+79161234567', 'address': 'Nevsky 1', 'price': 45000,"
                + " 'time': 1790000000, 'images': ['photo1.png', 'photo2.png']}");
        signIn("olga@example.ru");
        ActivityController<MyAdvertDetailsActivity> details = openDetails();
        click(details.get().findViewById(R.id.fragment_container), R.id.btnMyRedakt);
        // The details screen asked for a result; its recorded intent starts the editor here and is
        // matched by the result handed back at the end.
        ShadowActivity.IntentForResult edit = shadowOf(details.get()).getNextStartedActivityForResult();
        ActivityController<EditingAdvertDetailActivity> editing = start(EditingAdvertDetailActivity.class, edit.intent);
        waitUntil(() -> true);
        View form = editing.get().findViewById(R.id.fragment_container);
        assertEquals("Flat", text(form, R.id.et_advert_title));
        assertEquals("45000", text(form, R.id.et_advert_price));
        assertEquals("Nevsky 1", text(form, R.id.et_advert_address));
        // Both spinners are expected at the positions that match the stored location 3005.
        assertEquals(2, ((Spinner) form.findViewById(R.id.sp_advert_city)).getSelectedItemPosition());
        assertEquals(4, ((Spinner) form.findViewById(R.id.sp_advert_metro)).getSelectedItemPosition());

        click(form, R.id.btn_add_advert_image);
        // The picker gets the form's current images under IMAGES; photo1.png must stay first, so
        // index 1 is photo2.png, the one dropped below.
        ShadowActivity.IntentForResult pick = shadowOf(editing.get()).getNextStartedActivityForResult();
        ArrayList<Image> images = pick.intent.getParcelableArrayListExtra("IMAGES");
        ArrayList<Image> removed = new ArrayList<>();
        removed.add(images.remove(1));
        // The new image points at a real PNG file, so the upload has bytes to send.
        images.add(new Image("new", Session.png(editing.get(), "new.png"), 0));
        // The picker's answer lists kept and added images under IMAGES and the dropped one under
        // REMOVE_IMAGES.
        shadowOf(editing.get()).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("IMAGES", images).putExtra("REMOVE_IMAGES", removed));
        // Recreating before the submit checks that the picked and removed images outlive a
        // configuration change; the form must be looked up again afterwards.
        editing.recreate();
        form = editing.get().findViewById(R.id.fragment_container);
        type(form, R.id.et_advert_title, "Flat, renovated");
        type(form, R.id.et_advert_price, "50000");
        click(form, R.id.btn_advert_submit);
        waitUntil(editing.get()::isFinishing);

        NewCategoryData saved = Session.myAdverts().get(0);
        assertEquals("Flat, renovated", saved.getTitle());
        assertEquals(50000, saved.getPrice());
        assertEquals(3005, saved.getLocation());
        // photo2.png is gone, photo1.png keeps first place, and the added file is stored under a
        // server-given name starting with up, not under new.png.
        assertEquals(2, saved.getImages().size());
        assertEquals("photo1.png", saved.getImages().get(0));
        assertTrue(saved.getImages().get(1).startsWith("up"));
        // The editor's result goes to the details screen, which must then finish with RESULT_OK
        // for its own caller.
        shadowOf(details.get()).receiveResult(edit.intent, shadowOf(editing.get()).getResultCode(), shadowOf(editing.get()).getResultIntent());
        assertTrue(details.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details.get()).getResultCode());
        end(editing, details);
    }

    /**
     * A price of -1 hides the price panel; submitting the untouched form must still keep -1 and
     * location 104. The intent is built directly, skipping the details screen.
     */
    @Test
    public void editOfANegotiableSalaryKeepsItAndALeafRegion() {
        seedBoard("", "{'id': 1, 'owner': 1, 'category': 53, 'location': 104, 'title': 'Cook', 'description': 'Shifts',"
                + " 'name': 'Cafe', 'email': 'cafe@example.ru', 'phone': '', 'price': -1, 'time': 1790000000, 'images': []}");
        signIn("cafe@example.ru");
        Intent intent = new Intent().putExtra(EditingAdvertDetailActivity.DATA, Session.myAdverts().get(0));
        ActivityController<EditingAdvertDetailActivity> editing = start(EditingAdvertDetailActivity.class, intent);
        waitUntil(() -> true);
        View form = editing.get().findViewById(R.id.fragment_container);
        assertEquals(View.GONE, form.findViewById(R.id.pnlAdvertSetPrice).getVisibility());
        click(form, R.id.btn_advert_submit);
        waitUntil(editing.get()::isFinishing);
        assertEquals(-1, Session.myAdverts().get(0).getPrice());
        assertEquals(104, Session.myAdverts().get(0).getLocation());
        end(editing);
    }

    /**
     * Two failures on the details of id 1, the newest own advert: a publication gone from the
     * server, and a token the server rejects.
     */
    @Test
    public void refusalShowsTheServerMessageAndA401LeadsToLogin() {
        MyAdvertsTest.seed(3);
        signIn("owner@example.uz");
        ActivityController<MyAdvertDetailsActivity> details = openDetails();
        View screen = details.get().findViewById(R.id.fragment_container);
        // Deleting id 1 through the API behind the open screen makes the raise fail with not
        // found, and the dialog must show the server's message as sent.
        call(ApiFactory.removePublication().removePublication(Localization.getLocale(), stored("key_token"), 1));
        click(screen, R.id.btnMyUpdate);
        waitUntil(() -> dialogMessage(details.get()) != null);
        assertEquals("Topilmadi", dialogMessage(details.get()));

        // A token the server does not know makes the remove fail with 401.
        save("key_token", "expired");
        click(screen, R.id.btnMyRemove);
        Session.assertLoginOpened(details.get());
        end(details);
    }

    /** The details of the user's newest publication, as my adverts opens them. */
    private static ActivityController<MyAdvertDetailsActivity> openDetails() {
        AppSettings.saveBoolValue("key_demo_my", true, VmesteApplication.appContext);
        // The publication goes under MY_ADVERT, the same extra the my-adverts list puts in the
        // intent it starts.
        Intent intent = new Intent().putExtra("MY_ADVERT", Session.myAdverts().get(0));
        return start(MyAdvertDetailsActivity.class, intent);
    }

    /** Taps the row, presses the button on the details it opens, hands their result back. */
    private static void pressOnDetails(MyAdvertActivity mine, ListView list, int position, int button) {
        // The view argument is only the first child; the position picks the advert.
        list.performItemClick(list.getChildAt(0), position, 0);
        ShadowActivity.IntentForResult tap = shadowOf(mine).getNextStartedActivityForResult();
        ActivityController<MyAdvertDetailsActivity> details = start(MyAdvertDetailsActivity.class, tap.intent);
        click(details.get().findViewById(R.id.fragment_container), button);
        // The button's request is asynchronous; the screen finishes when it is done.
        waitUntil(details.get()::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(details.get()).getResultCode());
        // Handing the result back lets my adverts react as after a real return; the reloaded order
        // checked in the first test depends on it.
        shadowOf(mine).receiveResult(tap.intent, Activity.RESULT_OK, shadowOf(details.get()).getResultIntent());
        end(details);
    }
}
