/*
 * Shows the details of one of the user's own adverts, read from the "MY_ADVERT" extra, in
 * MyAdvertDetailsFragment. Tapping the title finishes with RESULT_CANCELED, and the inherited help
 * button opens the own-advert demo helper. Titles passed to setBtnAbTitle go to the support action
 * bar title rather than the inherited title view. When destroyed, it also finishes any activity it
 * launched for result with request code 11.
 */
package com.seldetix.freeadverts.uzb.activities.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.BaseHelperActivity;
import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.dataclasses.NewCategoryData;
import com.seldetix.freeadverts.uzb.fragments.detail.MyAdvertDetailsFragment;

public class MyAdvertDetailsActivity extends BaseHelperActivity {
    private NewCategoryData mItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Localization.setLocale(AppSettings.getStringValue("LOCALIZACION_KEY", this), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        getSupportActionBar().setTitle("");
        // There is no null check, so a missing extras bundle throws during onCreate.
        mItem = getIntent().getExtras().getParcelable("MY_ADVERT");
        mActionBarTitle.setText(getResources().getString(R.string.list));
        mActionBarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mImgBtnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMyDemoHelper();
            }
        });
        startFragment();

    }

    @Override
    public void finishActivityFromChild(Activity child, int requestCode) {
        super.finishActivityFromChild(child, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // finishActivity closes an activity this one started through startActivityForResult with
        // the same request code, so that screen does not outlive this one.
        finishActivity(11);
    }

    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
    }

    public void onBackClick(View view) {
        finish();
    }

    private void startFragment() {
        // Sets the support action bar title to the list string, replacing the empty title set in
        // onCreate.
        getSupportActionBar().setTitle(getResources().getString(R.string.list));
        MyAdvertDetailsFragment myAdvertFragment = MyAdvertDetailsFragment.newInstance(mItem);
        this.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, myAdvertFragment).commit();
    }

    @Override
    public void setBtnAbTitle(String title) {
        getSupportActionBar().setTitle(title);
    }
}
