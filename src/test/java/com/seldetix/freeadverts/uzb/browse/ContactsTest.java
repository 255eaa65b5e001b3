/*
 * Checks the intents started by the contact buttons of an advert's details and of the call-back
 * screen. Each button is clicked, and the intent it started is read back from Robolectric's
 * shadow. Each test seeds publications with a phone and an email, then opens the details of one of
 * them. The call-back intent from the details is started as a real CallBackActivity so that its
 * own buttons can be tapped too. An empty phone or email must leave the matching button disabled.
 */
package com.seldetix.freeadverts.uzb.browse;

import static com.seldetix.freeadverts.uzb.browse.Browse.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import com.seldetix.freeadverts.uzb.AppTestBase;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.CallBackActivity;

import org.junit.Test;

/** The contact buttons of an advert's details and the call-back screen hand their intents to Android. */
public class ContactsTest extends AppTestBase {

    @Test
    public void contactButtonsHandTheRightIntentsToAndroid() {
        // pub gets the id, two numbers, the phone and the email; id 1 comes back later as the mail
        // subject "Ad 1".
        seed(pub(1, 3, 101, 45000, "+79161234567", "olga@example.ru"));
        Activity details = openDetails(item(1)).get();

        // The mail button's started intent wraps the sendto intent under EXTRA_INTENT, so the test
        // unwraps it before checking the action and address.
        Intent mail = tap(details, R.id.btnMessage).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("olga@example.ru", mail.getData().getSchemeSpecificPart());
        assertEquals("Ad 1", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        Intent map = tap(details, R.id.btnMap);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map query is the address passed through Uri.encode, so its comma and spaces appear
        // encoded in the data string.
        assertEquals("geo:0,0?q=" + Uri.encode("Moskva ,Tverskaya 1"), map.getDataString());

        Intent callBack = tap(details, R.id.btnCall);
        assertEquals(CallBackActivity.class.getName(), callBack.getComponent().getClassName());
        // The call-back intent is started as a real activity so that its name and phone fields and
        // its three buttons can be checked.
        Activity screen = start(CallBackActivity.class, callBack).get();
        assertEquals("Aziz", text(screen, R.id.text_callback_name));
        assertEquals("+79161234567", text(screen, R.id.text_callback_phone));
        Intent call = tap(screen, R.id.button_callback_call);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+79161234567", call.getDataString());
        Intent sms = tap(screen, R.id.button_callback_send_sms);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:+79161234567", sms.getDataString());
        Intent contact = tap(screen, R.id.button_callback_create_contact);
        assertEquals(Intent.ACTION_INSERT, contact.getAction());
        assertEquals("+79161234567", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("olga@example.ru", contact.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
    }

    @Test
    public void emptyPhoneOrEmailDisablesItsButton() {
        // Advert 1 has no phone and advert 2 has no email, and each keeps the other contact, so
        // both buttons are checked in both states.
        seed(pub(1, 3, 101, 45000, "", "olga@example.ru"), pub(2, 3, 101, 45000, "+79161234567", ""));

        Activity noPhone = openDetails(item(1)).get();
        assertFalse(noPhone.findViewById(R.id.btnCall).isEnabled());
        assertTrue(noPhone.findViewById(R.id.btnMessage).isEnabled());
        Activity noEmail = openDetails(item(2)).get();
        assertTrue(noEmail.findViewById(R.id.btnCall).isEnabled());
        assertFalse(noEmail.findViewById(R.id.btnMessage).isEnabled());
    }

    /** The intent the button's click hands to Android. */
    private static Intent tap(Activity activity, int button) {
        // performClick runs the button's listener at once, so the started intent is already
        // recorded when the shadow is asked. If the click started nothing, the result is null and
        // the caller's next call fails.
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
