/*
 * Shows a swipeable fullscreen gallery of the image strings passed in the intent, with one
 * FullscreenImageFragment per image and a circle indicator bound to the pager. The starting page
 * is IMAGE_NUMBER, falling back to POS_IMAGE and then 0; after re-creation, the saved page index
 * takes its place. The indicator is hidden when there are fewer than two images.
 */
package com.seldetix.freeadverts.uzb.activities;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.app.UIConfig;
import com.seldetix.freeadverts.uzb.fragments.FullscreenImageFragment;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class FullscreenImageActivity extends FragmentActivity {

    private static final String KEY_INDEX = "index";

    public static final String KEY_IMAGE = "IMAGE_GALLERY";
    public static final String POS_IMAGE = "POS_IMAGE_GALLERY";

    private ViewPager mViewPager;

    private ArrayList<Fragment> mItems;

    private CirclePageIndicator mIndicator;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current page is saved here so that onCreate can restore it after re-creation.
        outState.putInt(KEY_INDEX, mViewPager.getCurrentItem());
        Localization.setLocale(AppSettings.getStringValue("LOCALIZACION_KEY", this),this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Localization.setLocale(AppSettings.getStringValue("LOCALIZACION_KEY", this),this);
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        UIConfig.setupOrientation(this);
        setContentView(R.layout.activity_fullscreen_image);

        FragmentManager fm = getSupportFragmentManager();

        // KEY_IMAGE must be present, because the loop below reads images.length.
        String[] images = getIntent().getStringArrayExtra(KEY_IMAGE);
        int pos = getIntent().getIntExtra(POS_IMAGE, 0);
        // Precedence example: with IMAGE_NUMBER absent and POS_IMAGE set to 3, current becomes 3;
        // with both absent it is 0.
        int current = getIntent().getIntExtra("IMAGE_NUMBER", pos);
        mItems = new ArrayList<Fragment>();
        for (int i = 0; i< images.length;i++){
            // Every fragment receives the same current index, not its own position in the list.
            mItems.add(FullscreenImageFragment.newInstance(images[i], current));
        }
        mViewPager = (ViewPager)findViewById(R.id.viewPager);
        // The adapter serves the fragments built above, so the page count equals the number of
        // image strings.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(fm) {

            @Override
            public int getCount() {
                return mItems.size();
            }

            @Override
            public Fragment getItem(int pos) {
                return mItems.get(pos);
            }
        });

        mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setSnap(true);

        // With zero or one image the dots are hidden, but the pager is still set up.
        if(mItems.size() < 2)
            mIndicator.setVisibility(View.GONE);

        if(savedInstanceState != null) {
            // Moving the indicator, which is bound to the pager, selects that page, so a saved
            // index takes priority over the intent's value.
            mIndicator.setCurrentItem(savedInstanceState.getInt(KEY_INDEX, 0));
        }else{
            mIndicator.setCurrentItem(current);
        }

    }

    public void onClickBack(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Localization.setLocale(AppSettings.getStringValue("LOCALIZACION_KEY", this),this);
    }
}
