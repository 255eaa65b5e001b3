/*
 * Hosts the editing fragment for one existing advert and passes it the NewCategoryData parcelable
 * read from the intent extra DATA. Tapping the title finishes the screen, and the fragment is
 * added only on first creation.
 */
package com.seldetix.freeadverts.uzb.activities.detail;

import android.os.Bundle;
import android.view.View;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.BaseActivity;
import com.seldetix.freeadverts.uzb.dataclasses.NewCategoryData;
import com.seldetix.freeadverts.uzb.fragments.detail.EditingAdvertDetailFragment;

public class EditingAdvertDetailActivity extends BaseActivity{

    public static final String DATA = "EditingAdvertDetailActivity.DATA";

    private NewCategoryData mData;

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
        // The extras are read before the fragment is built so newInstance receives the advert;
        // missing extras leave mData null.
        getData();
        if (savedInstanceState == null) {
            openEditingAdvertFragment();
        }
    }

    /**
     * Only the base class state is saved; mData is not stored in the bundle but is read again from
     * the intent on each onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void openEditingAdvertFragment() {
        EditingAdvertDetailFragment editingAdvertDetailFragment = EditingAdvertDetailFragment.newInstance(mData);
        // commitAllowingStateLoss allows the replace even after state has been saved, at the risk
        // of losing it on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, editingAdvertDetailFragment)
                .commitAllowingStateLoss();
    }

    private void getData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            mData = getIntent().getExtras().getParcelable(DATA);
        }
    }
}
