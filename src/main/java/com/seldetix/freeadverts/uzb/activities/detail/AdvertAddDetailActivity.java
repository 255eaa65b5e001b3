/*
 * Hosts the new-advert form fragment and passes it a list of integer positions read from the
 * launching intent under POSITIONS. The help button inherited from the helper base opens the
 * add-advert demo. The fragment is created only on first creation.
 */
package com.seldetix.freeadverts.uzb.activities.detail;

import android.os.Bundle;
import android.view.View;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.BaseHelperActivity;
import com.seldetix.freeadverts.uzb.fragments.detail.NewAddAdvertDetailFragment;

import java.util.ArrayList;

public class AdvertAddDetailActivity extends BaseHelperActivity{

    /**
     * Intent extra key for an ArrayList<Integer>; when the extra is absent, mPositions stays null
     * and null is passed to newInstance.
     */
    public static final String POSITIONS = "AdvertAddDetailActivity.POSITIONS";

    private ArrayList<Integer> mPositions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        mActionBarTitle.setText(getResources().getString(R.string.advert));
        mActionBarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mImgBtnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddDemoHelper();
            }
        });
        // getData must run before openAddAdvertFragment so that the fragment is built with the
        // positions from the intent.
        getData();
        if (savedInstanceState == null) {
            openAddAdvertFragment();
        }
    }

    private void openAddAdvertFragment() {
        NewAddAdvertDetailFragment newAddAdvertDetailFragment = NewAddAdvertDetailFragment.newInstance(mPositions);
        // commitAllowingStateLoss lets the replace go through even if the activity state has
        // already been saved, accepting that the transaction may be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, newAddAdvertDetailFragment)
                .commitAllowingStateLoss();
    }

    private void getData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            mPositions = getIntent().getExtras().getIntegerArrayList(POSITIONS);
        }
    }
}
