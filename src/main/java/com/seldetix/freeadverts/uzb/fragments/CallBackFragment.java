/*
 * Shows one phone number of a contact, with buttons to call it, send an SMS or request a call
 * back, and save it as a device contact. newInstance packs the contact, a dialog type and a phone
 * index into the arguments, and onCreate unpacks them. onCreateView then reads the name, the email
 * and the phone at that index, fills the text views and wires the three buttons. Each button hands
 * the cached values to ServiceDeviceManager, and the call button first logs an analytics event.
 */
package com.seldetix.freeadverts.uzb.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.seldetix.freeadverts.uzb.AnalyticsTrackers;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.app.Constants;
import com.seldetix.freeadverts.uzb.dataclasses.ContactsData;
import com.seldetix.freeadverts.uzb.managers.ServiceDeviceManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class CallBackFragment extends BaseFragment {

    /**
     * Bundle keys: newInstance writes the arguments under these and onCreate reads them back.
     */
    public final static String TYPE_DIALOG = "com.seldetix.freeadverts.ky.fragments.callbackitem.typedialog";
    public final static String EXTRA_CONTACTS = " com.seldetix.freeadverts.ky.fragments.callbackitem";
    public final static String POS = "com.seldetix.freeadverts.ky.fragments.callbackitem.pos";
    private TextView mTextHeader;
    private TextView mTextName;
    private TextView mTextNumber;
    private Button mCall;
    private Button mSendSms;
    private Button mCreateContact;

    private String mName;
    private String mEmail;
    private String mPhoneNumber;
    /**
     * Decides what the SMS button does, and stays TYPE_SMS when the fragment has no arguments.
     */
    private int mTypeDialog = Constants.TYPE_SMS;
    /**
     * Index into the contact's phone array that this fragment shows.
     */
    private int mPosition;
    private ContactsData mContactsData;

    /**
     * Use this to create the fragment: the arguments bundle is kept across recreation, so onCreate
     * can read it again after a configuration change.
     */
    public static CallBackFragment newInstance(ContactsData item, int type, int pos) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CONTACTS, item);
        args.putInt(TYPE_DIALOG, type);
        args.putInt(POS, pos);

        CallBackFragment fragmentDialog = new CallBackFragment();
        fragmentDialog.setArguments(args);
        return fragmentDialog;
    }

    /**
     * Starts the cached strings empty so they are non-null until onCreateView replaces them from
     * the contact.
     */
    public CallBackFragment() {
        mPhoneNumber = "";
        mEmail = "";
        mName = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fragment keeps TYPE_SMS and a null contact, and onCreateView then
        // throws on mContactsData.
        if (getArguments() != null) {
            mTypeDialog = getArguments().getInt(TYPE_DIALOG);
            mContactsData = getArguments().getParcelable(EXTRA_CONTACTS);
            mPosition = getArguments().getInt(POS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_callback, container, false);
        mName = mContactsData.getName();
        mEmail = mContactsData.getEmail();
        // mPosition must be a valid index into getPhone(). For example, 1 picks the second number
        // of a two-number contact, and an out-of-range value throws here.
        mPhoneNumber = mContactsData.getPhone()[mPosition];
        mTextHeader = view.findViewById(R.id.text_callback);
        mTextName = view.findViewById(R.id.text_callback_name);
        mTextNumber = view.findViewById(R.id.text_callback_phone);
        mCall = view.findViewById(R.id.button_callback_call);
        mSendSms = view.findViewById(R.id.button_callback_send_sms);
        mCreateContact = view.findViewById(R.id.button_callback_create_contact);

        mTextName.setText(mName);
        mTextNumber.setText(mPhoneNumber);
        // Turns any web links, phone numbers or email addresses in the header text into clickable
        // links.
        Linkify.addLinks(mTextHeader, Linkify.ALL);
        mCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event is sent before the number is handed to
                // ServiceDeviceManager.call.
                sendEventCall();
                ServiceDeviceManager.call(getActivity(), mPhoneNumber);
            }
        });

        mSendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TYPE_CALL_ME requests a call back instead of sending an SMS
                if (mTypeDialog == Constants.TYPE_CALL_ME) {
                    ServiceDeviceManager.callMe(getActivity(), mPhoneNumber);
                } else {
                    ServiceDeviceManager.sms(getActivity(), mPhoneNumber);
                }
            }
        });

        mCreateContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the cached name, email and number to prefill the new contact.
                ServiceDeviceManager.createContact(getActivity(), mName, mEmail, mPhoneNumber);
            }
        });
        return view;
    }

    /**
     * Sends one hit to the app tracker with the contacts category and the call action, both
     * resolved from string resources at send time.
     */
    private void sendEventCall() {
        // Get tracker.
        Tracker t = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        t.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.analytics_event_contacts))
                .setAction(getString(R.string.analytics_event_call))
                .build());
    }

    @Override
    public void updateLang() {

    }
}
