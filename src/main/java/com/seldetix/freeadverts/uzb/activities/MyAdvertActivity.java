/*
 * Hosts the user's own-advert list in a single fragment container, with a localized action bar
 * title that closes the screen when tapped.
 */
package com.seldetix.freeadverts.uzb.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.fragments.list.MyAdvertListFragment;

public class MyAdvertActivity extends BaseActivity{

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved locale is applied before super.onCreate, so every resource inflated afterwards
        // uses the chosen language.
        Localization.setLocale(AppSettings.getStringValue("LOCALIZACION_KEY", this), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        getSupportActionBar().setTitle("");
        mActionBarTitle.setText(getResources().getString(R.string.private_office_enter_my_ads));
        mActionBarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // On recreation the fragment manager restores the existing list fragment, so adding a new
        // one here would stack a second copy in the container.
        if (savedInstanceState == null) {
            MyAdvertListFragment myAdvertFragment = new MyAdvertListFragment();
            this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, myAdvertFragment).commit();
        }
    }

}
