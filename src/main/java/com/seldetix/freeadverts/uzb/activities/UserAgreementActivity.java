/*
 * Shows the user agreement layout under a localized action bar title that closes the screen when
 * tapped. The saved locale is applied before super.onCreate so the agreement layout is inflated in
 * the chosen language. The header, text and checkbox views are looked up and kept in fields.
 */
package com.seldetix.freeadverts.uzb.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.Localization;

public class UserAgreementActivity extends BaseActivity {

    private TextView mUserAgreement;
    private TextView mUserAgreementHeader;
    private TextView mUserAgreementText;
    private CheckBox mUserAgreementAccept;
    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Localization.setLocale(AppSettings.getStringValue("LOCALIZACION_KEY", this), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_agreement);
        mUserAgreement = (TextView)findViewById(R.id.user_agreement);
        mUserAgreementHeader = (TextView)findViewById(R.id.user_agreement_header);
        mUserAgreementText = (TextView)findViewById(R.id.user_agreement_text);
        mUserAgreementAccept = (CheckBox)findViewById(R.id.user_agreement_accept);
        getSupportActionBar().setTitle("");
        mActionBarTitle.setText(getResources().getString(R.string.app_info));
        mActionBarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The qualified call makes it explicit that the activity is finished, not the
                // anonymous listener it is written in.
                UserAgreementActivity.this.finish();
            }
        });
    }
}
