/*
 * Supplies DemoHelperFragment pages to a ViewPager for one of two fixed page sequences, chosen by
 * the type given to the constructor. Type MY yields a single page built from value 0, type ADD
 * three pages from values 1, 2 and 3, and any other type no pages.
 */
package com.seldetix.freeadverts.uzb.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.seldetix.freeadverts.uzb.fragments.DemoHelperFragment;

public class DemoHelperAdapter extends FragmentStatePagerAdapter {
    
    public static final int MY = 0;
    public static final int ADD = 1;
    
    /**
     * Each element is the value passed to DemoHelperFragment.newInstance for the page at that
     * index, so the array length is the page count.
     */
    private int[] mMyPublication = {0};
    private int[] mAddPublication = {1, 2, 3};
    
    private int mType;

    public DemoHelperAdapter(FragmentManager fm, int type) {
        super(fm);
        this.mType = type;
    }
    
    private int countList() {
        switch (mType) {
        case MY :
            return mMyPublication.length;
        case ADD :
            return mAddPublication.length;
        default :
            return 0;
        }
    }
    
    /**
     * The position indexes straight into the array for the current type. The null default matches
     * the zero count that countList returns for other types.
     */
    private Fragment getFragmentFromList(int position) {
        switch (mType) {
        case MY :
            return DemoHelperFragment.newInstance(mMyPublication[position]);
        case ADD :
            return DemoHelperFragment.newInstance(mAddPublication[position]);
        default :
            return null;
        }
    }
    
    // Forces the pager to recreate pages on every data change
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragmentFromList(position);
    }

    @Override
    public int getCount() {
        return countList();
    }
}
