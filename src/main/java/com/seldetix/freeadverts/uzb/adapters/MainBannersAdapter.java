/*
 * Feeds banner pages built from advert summaries to a ViewPager, in one of two layouts fixed at
 * construction. On tablets, HomeDoubleImageData groups the adverts into pages that each hold a
 * left and a right image. On phones each page shows one advert, and positions wrap around the list
 * so the pager can scroll without end. setData replaces the adverts, and because getItemPosition
 * returns POSITION_NONE, the pager rebuilds its pages.
 */
package com.seldetix.freeadverts.uzb.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.seldetix.freeadverts.uzb.dataclasses.HomeDoubleImageData;
import com.seldetix.freeadverts.uzb.dataclasses.NewCategoryData;
import com.seldetix.freeadverts.uzb.fragments.HomeDoubleImageFragment;
import com.seldetix.freeadverts.uzb.fragments.HomeImageFragment;

import java.util.ArrayList;

public class MainBannersAdapter extends FragmentStatePagerAdapter {
    
    private ArrayList<NewCategoryData> mData;
    private boolean isTablet = false;
    
    public MainBannersAdapter(FragmentManager fm, boolean is_tablet) {
        super(fm);
        this.isTablet = is_tablet;
    }
    
    public void setData(ArrayList<NewCategoryData> data) {
        this.mData = data;
        this.notifyDataSetChanged();
    }
    
    // On phones more than one banner gives an endlessly scrolling pager
    private int countList() {
        // Example on a phone: 3 adverts give Integer.MAX_VALUE pages, 1 advert gives 1 page, and
        // none give 0 pages.
        return (mData == null) ? 0 : (isTablet) ?
                HomeDoubleImageData.getDoubleImagesCount(mData.size()) : ((mData.size() > 1) ? Integer.MAX_VALUE : mData.size());
    }
    
    private int getPosition(int position) {
        // Maps a pager position to an advert index. Example: position 7 with 3 adverts gives index
        // 1. An empty or null list gives 0.
        return (mData == null || mData.size() == 0) ? 0 : position % mData.size();
    }
    
    private Fragment getFragmentFromList(int position) {
        if (isTablet) {
            // The pair list is rebuilt from mData on every call, so each page reflects the latest
            // setData.
            ArrayList<HomeDoubleImageData> data = HomeDoubleImageData.createImageList(mData);
            return HomeDoubleImageFragment.newInstance(data.get(position).getLeftImage(), data.get(position).getRightImage());
        } else {
            Log.i("Position", "Posotion = " + position);
            return HomeImageFragment.newInstance(mData.get(getPosition(position)));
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
