/*
 * Feeds banner cells to a grid view: setData swaps the list and asks the grid to redraw, and
 * getView inflates a cell or reuses one through its holder, then passes the banner image of the
 * item at that position to Utils.showImage with the parent's context.
 */
package com.seldetix.freeadverts.uzb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.app.Utils;
import com.seldetix.freeadverts.uzb.app.VmesteApplication;
import com.seldetix.freeadverts.uzb.dataclasses.NewCategoryData;

import java.util.ArrayList;

/**
 * The home screen's grid of small banners: each cell shows one banner image.
 */
public class SmallBannersAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; null means the grid has no cells.
     */
    private ArrayList<NewCategoryData> mData;

    /**
     * Replaces the list by reference and redraws; null empties the grid.
     */
    public void setData(ArrayList<NewCategoryData> data) {
        this.mData = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mData == null) ? 0 : mData.size();
    }

    @Override
    public NewCategoryData getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflation uses the application context kept in VmesteApplication, since the adapter
            // holds no context of its own.
            LayoutInflater inflater = (LayoutInflater) VmesteApplication.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_small_banner, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.small_banner_image);
            // The holder stored in the tag lets a reused cell skip the findViewById lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads mData directly, the same element getItem returns, and assumes it is non-null
        // whenever the grid asks for a view.
        Utils.showImage(parent.getContext(), holder.image, mData.get(position).getBannerImage());
        return convertView;
    }

    private static class ViewHolder {
        ImageView image;
    }
}
