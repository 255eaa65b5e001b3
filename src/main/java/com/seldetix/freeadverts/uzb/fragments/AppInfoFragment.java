/*
 * Shows the static about-the-app screen and opens the user agreement activity from its button.
 * updateLang fills the labels from string resources, which needs the views that initViews looked
 * up in onViewCreated. A screen view is sent to analytics once the activity is created.
 */
package com.seldetix.freeadverts.uzb.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.seldetix.freeadverts.uzb.AnalyticsTrackers;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.UserAgreementActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AppInfoFragment extends BaseFragment {

    private TextView mInfoHeader;
    private TextView mInfoText;
    private TextView mInfoContacts;
    private TextView mInfoMail;
    private TextView mInfoPhone;
    private Button mInfoUserAgreement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("CutPasteId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Views are looked up afterwards, in onViewCreated.
        return inflater.inflate(R.layout.fragment_app_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * updateLang writes to these fields, so it can only run after this method has set them.
     */
    private void initViews(View view) {
        mInfoHeader = (TextView) view.findViewById(R.id.info_header_text);
        mInfoText = (TextView) view.findViewById(R.id.info_text);
        mInfoContacts = (TextView) view.findViewById(R.id.info_contacts);
        mInfoMail = (TextView) view.findViewById(R.id.info_mail);
        mInfoPhone = (TextView) view.findViewById(R.id.info_phone);
        mInfoUserAgreement = (Button) view.findViewById(R.id.info_user_argeement);
        mInfoUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), UserAgreementActivity.class));
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs each time the fragment is created again with its activity, sending a new screen
        // view.
        sendAnalytics();
    }

    /**
     * Sets all six labels from the current string resources.
     */
    @Override
    public void updateLang() {
        mInfoHeader.setText(getResources().getString(
                R.string.app_info_name));
        mInfoText.setText(getResources()
                .getString(R.string.app_info_text));
        mInfoContacts.setText(getResources()
                .getString(R.string.app_info_contacts));
        mInfoMail.setText(getResources().getString(
                R.string.app_info_email));
        mInfoPhone.setText(getResources().getString(
                R.string.app_info_phone));
        mInfoUserAgreement.setText(getResources().getString(
                R.string.app_info_user_agreement));
    }

    /**
     * Sets the screen name before sending, so the hit is recorded under the analytics_app_info
     * string.
     */
    private void sendAnalytics() {
        Tracker tracker = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        tracker.setScreenName(getString(R.string.analytics_app_info));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
