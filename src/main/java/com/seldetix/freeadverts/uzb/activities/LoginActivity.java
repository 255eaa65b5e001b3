/*
 * Hosts the login screen as a LoginFragment inside a container, under a title bar whose "back"
 * text closes the activity. The LOGIN_ADVERT_DETAIL extra, which is false when absent, is passed
 * to the fragment as its third argument. The fragment is added only on first creation.
 */
package com.seldetix.freeadverts.uzb.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.fragments.LoginFragment;

public class LoginActivity extends BaseActivity {

    public static final String LOGIN_ADVERT_DETAIL = "LoginActivity.LOGIN_ADVERT_DETAIL";
    private boolean isAdvertDetailActivity = false;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Localization.setLocale(AppSettings.getStringValue("LOCALIZACION_KEY", this),this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // The standard title is blanked so that only the custom back text shows.
        getSupportActionBar().setTitle("");
        mActionBarTitle.setText(getResources().getString(R.string.back));
        mActionBarTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extras bundle leaves isAdvertDetailActivity false, and so does an absent key,
        // because getBoolean defaults to false.
        if(getIntent().getExtras() != null){
           isAdvertDetailActivity =  getIntent().getExtras().getBoolean(LOGIN_ADVERT_DETAIL);
        }
        // On re-creation the framework restores the fragment from saved state.
        if (savedInstanceState == null) {
            startFragment();
        }
    }

    private void startFragment() {
        LoginFragment loginFragment = LoginFragment.newInstance(true, true, isAdvertDetailActivity);
        // The fragment is added under the tag "Login" into R.id.fragment_container from
        // activity_container.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, loginFragment, "Login").commit();
    }

}
