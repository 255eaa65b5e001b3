/*
 * Supplies image cells to a grid view: getView inflates a cell or reuses one, sizes the image
 * square to the side passed to setLayoutParams, shows or removes the selection overlay from the
 * image's flag and hands the file path to the shared ImageLoader. setData and setLayoutParams only
 * store their values, so the grid picks up changes, including changed selection flags, only when
 * it next asks for views.
 */
package com.example.woolf.gallery.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.woolf.gallery.R;
import com.example.woolf.gallery.models.Image;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid of an album's images; a selected image is covered by a visible overlay.
 */
public class CustomImageSelectAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Image> mImages;
    /**
     * Side in pixels of each square image; it stays 0 until setLayoutParams is called.
     */
    private int mSize;

    public CustomImageSelectAdapter(Context context, ArrayList<Image> images) {
        mContext = context;
        mImages = images;
    }

    public void setData(ArrayList<Image> images) {
        mImages = images;
    }

    public void setLayoutParams(int size) {
        mSize = size;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells before any data is set.
        return mImages == null ? 0 : mImages.size();
    }

    @Override
    public Image getItem(int position) {
        return mImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.grid_view_item_gallery_image, parent, false);
            holder = new ViewHolder();
            holder.mIvImage = (ImageView) convertView.findViewById(R.id.iv_gallery_image);
            holder.mViewSelected = convertView.findViewById(R.id.view_gallery_image_selected);
            // The holder stored in the tag lets a reused cell skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The size is set on every bind, so a reused cell takes a size changed since it was made.
        holder.mIvImage.getLayoutParams().width = mSize;
        holder.mIvImage.getLayoutParams().height = mSize;

        Image image = getItem(position);
        // Set on every bind because a reused cell may still carry the overlay of the image it
        // showed before; GONE also takes the overlay out of layout.
        holder.mViewSelected.setVisibility(image.isSelected() ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().displayImage("file://" + image.getPath(), holder.mIvImage);
        return convertView;
    }

    private static class ViewHolder {
        private ImageView mIvImage;
        private View mViewSelected;
    }
}
