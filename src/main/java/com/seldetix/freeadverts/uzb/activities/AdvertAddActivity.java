/*
 * Drives the category picker for a new advert, one level of the tree at a time. Each level is an
 * AddAdvertSelectCategoryFragment built from the list of positions chosen so far, and it reports a
 * choice through onAdvertSelected. A choice that leads to another level pushes a new picker onto
 * the back stack. A leaf choice opens the detail form, as a separate activity on phones or in the
 * second pane on tablets, and the help button works only in the tablet layout.
 */
package com.seldetix.freeadverts.uzb.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.detail.AdvertAddDetailActivity;
import com.seldetix.freeadverts.uzb.app.UIConfig;
import com.seldetix.freeadverts.uzb.fragments.AddAdvertSelectCategoryFragment;
import com.seldetix.freeadverts.uzb.fragments.detail.NewAddAdvertDetailFragment;

import java.util.ArrayList;

public class AdvertAddActivity extends BaseHelperActivity
    implements AddAdvertSelectCategoryFragment.SelectCategory
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The tablet layout has both fragment_container and detail_container, while the phone
        // layout has only the first; the help button is hidden on phones.
        if (!UIConfig.isTablet(getApplicationContext()))
        {
            setContentView(R.layout.activity_container);
            mImgBtnHelp.setVisibility(View.GONE);
        }
        else
        {
            setContentView(R.layout.add_advert_activity_twoplane);
            mImgBtnHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAddDemoHelper();
                }
            });
        }


        mActionBarTitle.setText(getResources().getString(R.string.advert));
        mActionBarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // An empty position list starts at the top level of the category tree. Only on first
        // creation; after recreation the fragment manager restores the chosen path and back stack.
        if (savedInstanceState == null)
        {
            AddAdvertSelectCategoryFragment addAdvertSelectCategoryFragment = AddAdvertSelectCategoryFragment.newInstance(new ArrayList<Integer>());
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, addAdvertSelectCategoryFragment)
                    .commit();
        }
    }

    /**
     * isSubCategory true means the chosen positions lead to a leaf, so the detail form opens;
     * false means another level of categories is shown.
     */
    @Override
    public void onAdvertSelected(ArrayList<Integer> positions, boolean isSubCategory)
    {
        if (!UIConfig.isTablet(this))
            openPhoneScreen(positions, isSubCategory);
        else openTabletScreen(positions, isSubCategory);
    }

    private void openPhoneScreen(ArrayList<Integer> positions, boolean isSubCategory)
    {
        // Request code 97 is handled in BaseHelperActivity.onActivityResult, which shows the
        // success message when the detail screen returns RESULT_OK.
        if (isSubCategory)
        {
            Intent i = new Intent(this, AdvertAddDetailActivity.class);
            i.putExtra("AdvertAddDetailActivity.POSITIONS", positions);
            startActivityForResult(i, 97);
        }
        else
        {
            // add together with addToBackStack keeps the parent level underneath, so Back pops to
            // that level instead of closing the activity.
            AddAdvertSelectCategoryFragment fragment
                    = AddAdvertSelectCategoryFragment.newInstance(positions);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    private void openTabletScreen(ArrayList<Integer> positions, boolean isSubCategory)
    {


        // The detail fragment replaces whatever is in the second pane with no back-stack entry, so
        // picking another leaf swaps the form.
        if (isSubCategory)
        {
            NewAddAdvertDetailFragment fragment = NewAddAdvertDetailFragment
                    .newInstance(positions);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.detail_container, fragment)
                    .commitAllowingStateLoss();
        }
        else
        {
            AddAdvertSelectCategoryFragment fragment
                    = AddAdvertSelectCategoryFragment.newInstance(positions);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }
}
