/*
 * Walks through posting an advert: AdvertAddActivity's category lists, AdvertAddDetailActivity's
 * form, the image picker's result and the post recorded by Session. Started activities are not run
 * by themselves. Each test reads the intent a screen started, starts or answers it by hand, and
 * passes results back with receiveResult. The first test posts with two images and checks the
 * posted fields and the my-adverts list. The second feeds the form bad fields one at a time and
 * checks each error dialog. Its expired token sends it to login, and it then posts again with the
 * price hidden.
 */
package com.seldetix.freeadverts.uzb.posting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.example.woolf.gallery.models.Image;
import com.seldetix.freeadverts.uzb.AppTestBase;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.AdvertAddActivity;
import com.seldetix.freeadverts.uzb.activities.detail.AdvertAddDetailActivity;
import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.VmesteApplication;
import com.seldetix.freeadverts.uzb.dataclasses.NewCategoryData;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Job 1 of issue 10: adding an advert from the category tree through the form to the server. */
public class AddAdvertTest extends AppTestBase {

    @Test
    public void advertWithImagesIsListedAndTheStarterShowsSuccess() throws Exception {
        signIn("poster@example.uz");
        ActivityController<AdvertAddActivity> starter = start(AdvertAddActivity.class, null);
        AdvertAddActivity add = starter.get();
        // pick returns the row count of the list it tapped: the first level has 11 rows.
        assertEquals(11, pick(add, 5));
        // Recreating the activity between taps checks that the level opened by row 5 is still on
        // top afterwards, where the next pick finds a 10-row list.
        starter.recreate();
        add = starter.get();
        assertEquals(10, pick(add, 2));
        // Tapping the leaf row starts the form for a result, with request code 97, instead of
        // showing it in place.
        ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(97, started.requestCode);

        ActivityController<AdvertAddDetailActivity> detail = start(AdvertAddDetailActivity.class, started.intent);
        AdvertAddDetailActivity activity = detail.get();
        View form = activity.findViewById(R.id.fragment_container);
        // This category's settings show the address field and hide the price options.
        assertEquals(View.VISIBLE, form.findViewById(R.id.et_advert_address).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.rg_price).getVisibility());
        click(form, R.id.btn_add_advert_image);
        ShadowActivity.IntentForResult images = shadowOf(activity).getNextStartedActivityForResult();
        // The picker receives an image limit of 6 in IMAGE_COUNT.
        assertEquals(6, images.intent.getIntExtra("IMAGE_COUNT", 0));
        ArrayList<Image> picked = new ArrayList<>(Arrays.asList(new Image("a", Session.png(activity, "a.png"), 0),
                new Image("b", Session.png(activity, "b.png"), 0)));
        // The picker's result is handed back by hand with two images and an empty removal list;
        // the button then shows the images label followed by 2.
        shadowOf(activity).receiveResult(images.intent, Activity.RESULT_OK,
                new Intent().putExtra("IMAGES", picked).putExtra("REMOVE_IMAGES", new ArrayList<Image>()));
        assertEquals(activity.getString(R.string.images) + 2, text(form, R.id.btn_add_advert_image));

        ((Spinner) form.findViewById(R.id.sp_advert_city)).setSelection(2);
        // The city is set before the metro, and each selection is followed by a wait before the
        // next field is set.
        waitUntil(() -> true);
        ((Spinner) form.findViewById(R.id.sp_advert_metro)).setSelection(4);
        waitUntil(() -> true);
        type(form, R.id.et_advert_title, "Bicycle");
        type(form, R.id.et_advert_description, "Almost new");
        type(form, R.id.et_advert_contact_name, "Test");
        type(form, R.id.et_advert_contact_email, "poster@example.uz");
        type(form, R.id.et_advert_address, "Sadovaya 1");
        type(form, R.id.et_advert_price, "15000");
        click(form, R.id.btn_advert_submit);
        // Submitting finishes the form once the post is accepted. Its result code and intent are
        // then replayed into the starter, which shows the success dialog.
        waitUntil(activity::isFinishing);
        shadowOf(add).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        waitUntil(() -> true);
        assertEquals(add.getString(R.string.successfully_added), dialogMessage(add));

        // Session.categoryList reads back the adverts stored under the given pair of ids; the new
        // advert is first there and also heads the my-adverts list.
        NewCategoryData posted = Session.categoryList(116, 103).get(0);
        assertEquals("Bicycle", posted.getTitle());
        assertEquals(3005, posted.getLocation());
        assertEquals(15000, posted.getPrice());
        assertEquals("Sadovaya 1", posted.getAddress());
        assertEquals(2, posted.getImages().size());
        assertEquals(posted.getId(), Session.myAdverts().get(0).getId());
        end(detail, starter);
    }

    @Test
    public void formRefusesBadFieldsAndA401LeadsToLoginThenSendsAHiddenSalary() {
        signIn("poster@example.uz");
        // The expired token is stored so that the submit with valid fields is answered with 401
        // and leads to login.
        save("key_token", "expired");
        AppSettings.saveBoolValue("key_demo_add", true, VmesteApplication.appContext);
        // The form is started without the starter, with the category given as a path of row
        // positions.
        Intent intent = new Intent().putExtra(AdvertAddDetailActivity.POSITIONS, new ArrayList<>(Arrays.asList(1, 0, 1)));
        ActivityController<AdvertAddDetailActivity> detail = start(AdvertAddDetailActivity.class, intent);
        AdvertAddDetailActivity activity = detail.get();
        View form = activity.findViewById(R.id.fragment_container);
        // This category hides the address, shows the price options and labels the currency per
        // month.
        assertEquals(View.GONE, form.findViewById(R.id.et_advert_address).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.rg_price).getVisibility());
        assertEquals(activity.getString(R.string.rub_mon), text(form, R.id.tv_advert_currency));
        int red = activity.getResources().getColor(R.color.red);

        // An empty submit shows the fill-fields dialog and turns the title hint red.
        click(form, R.id.btn_advert_submit);
        assertEquals(activity.getString(R.string.fill_fields), dialogMessage(activity));
        assertEquals(red, ((EditText) form.findViewById(R.id.et_advert_title)).getCurrentHintTextColor());
        type(form, R.id.et_advert_title, "Cook");
        type(form, R.id.et_advert_description, "Shifts");
        type(form, R.id.et_advert_contact_name, "Cafe");
        click(form, R.id.btn_advert_submit);
        assertEquals(activity.getString(R.string.fill_email_or_phone), dialogMessage(activity));
        // "cafe@" has nothing after the at sign, so it fails the email check.
        type(form, R.id.et_advert_contact_email, "cafe@");
        click(form, R.id.btn_advert_submit);
        assertEquals(activity.getString(R.string.invalid_email), dialogMessage(activity));
        // The email is cleared so that the phone checks run with the phone as the only contact.
        type(form, R.id.et_advert_contact_email, "");
        EditText phone = (EditText) form.findViewById(R.id.et_advert_contact_number);
        Spinner city = (Spinner) form.findViewById(R.id.sp_advert_city);
        // The phone prefix follows the chosen city. At position 43, focusing fills "+998", and
        // leaving with only the prefix clears it. At position 0, focusing fills "+7".
        city.setSelection(43);
        waitUntil(() -> true);
        phone.getOnFocusChangeListener().onFocusChange(phone, true);
        assertEquals("+998", phone.getText().toString());
        phone.getOnFocusChangeListener().onFocusChange(phone, false);
        assertEquals("", phone.getText().toString());
        city.setSelection(0);
        waitUntil(() -> true);
        phone.getOnFocusChangeListener().onFocusChange(phone, true);
        assertEquals("+7", phone.getText().toString());
        // The prefix plus three digits is refused as a number, and the phone hint turns red.
        phone.append("123");
        click(form, R.id.btn_advert_submit);
        assertEquals(activity.getString(R.string.invalid_number), dialogMessage(activity));
        assertEquals(red, phone.getCurrentHintTextColor());

        phone.setText("+79161234567");
        ((RadioButton) form.findViewById(R.id.rb_set_price_invisible)).setChecked(true);
        click(form, R.id.btn_advert_submit);
        // The stored expired token makes this submit end at the login screen.
        Session.assertLoginOpened(activity);

        signIn("poster2@example.uz");
        // After signing in as another user, the same form is submitted again without entering the
        // fields again.
        click(form, R.id.btn_advert_submit);
        waitUntil(activity::isFinishing);
        NewCategoryData posted = Session.categoryList(54, 101).get(0);
        // The hidden salary is posted as price -1, and the hidden address as null.
        assertEquals(-1, posted.getPrice());
        assertNull(posted.getAddress());
        end(detail);
    }

    /** Taps a row of the category list on top; returns how many rows that list had. */
    private static int pick(AdvertAddActivity activity, int position) {
        Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ListView list = (ListView) top.getView().findViewById(R.id.lv_sub_category_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        waitUntil(() -> true);
        return list.getCount();
    }
}
