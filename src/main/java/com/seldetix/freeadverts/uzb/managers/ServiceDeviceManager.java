/*
 * Static helpers that hand contact actions to other apps through intents started from the given
 * Activity: a phone call, email, a map search, SMS, a new contact, and a call to a code built
 * around a number. Only email and mapSearch catch ActivityNotFoundException and show a toast. The
 * other helpers let that exception reach the caller. ACTION_CALL dials at once, so call and callMe
 * need the call-phone permission at runtime.
 */
package com.seldetix.freeadverts.uzb.managers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.seldetix.freeadverts.uzb.R;

public class ServiceDeviceManager {

    public static void call(Activity activity, String phone){
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phone));
        activity.startActivity(callIntent);
    }

    /**
     * The recipient comes from the first array element, so an empty array throws
     * ArrayIndexOutOfBoundsException before any intent is sent.
     */
    public static void email(Activity activity, String[] email, String subject){
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto",email[0], null));
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        try {
            // The chooser is titled from resources, so the user picks the mail app each time.
            activity.startActivity(Intent.createChooser(
                    emailIntent, activity.getResources().getString(R.string.send_mail)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getResources().getString(R.string.app_to_send_email), Toast.LENGTH_SHORT).show();
        }
    }

    public static void mapSearch(Activity activity, String address){
        // Uri.encode escapes spaces in the address, so "Main St 5" becomes "Main%20St%205". The
        // 0,0 coordinates leave the location to the query text.
        String geoUri = "geo:0,0?q=" + Uri.encode(address);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getResources().getString(R.string.app_to_find_map), Toast.LENGTH_SHORT).show();
        }
    }

    public static void sms(Activity activity, String number){
        String smsUri = "smsto:" + number;
        Uri uri = Uri.parse(smsUri);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        activity.startActivity(intent);
    }

    /**
     * Opens the contact editor filled in with the three values; the contact is saved only if the
     * user confirms there.
     */
    public static void createContact(Activity activity, String FIO, String email, String number){
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, FIO);
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        activity.startActivity(intent);
    }

    public static void callMe(Activity activity, String number){
        String code = "*110*";
        String endCode = "#";
        // Only the trailing # is encoded, to %23, because an unescaped # would start the URI
        // fragment and be dropped from the dialed string; number 123 gives tel:*110*123%23.
        String ussdCode = code + number + Uri.encode(endCode);
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + ussdCode));
        activity.startActivity(callIntent);
    }
}
