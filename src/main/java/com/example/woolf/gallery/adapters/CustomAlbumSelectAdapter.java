/*
 * Supplies album cells to a grid view: getView inflates a cell or reuses one, sizes its cover to
 * the square side passed to setLayoutParams, sets the album name and hands the cover path to the
 * shared ImageLoader. setData and setLayoutParams only store their values and do not notify the
 * grid, so a change shows only when the grid next asks for views.
 */
package com.example.woolf.gallery.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.woolf.gallery.R;
import com.example.woolf.gallery.models.Album;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid of albums: each square cell shows the album's cover and its name.
 */
public class CustomAlbumSelectAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Album> mAlbums;
    /**
     * Side in pixels of each square cover; it stays 0 until setLayoutParams is called.
     */
    private int mSize;

    public CustomAlbumSelectAdapter(Context context, ArrayList<Album> albums) {
        mContext = context;
        mAlbums = albums;
    }

    public void setData(ArrayList<Album> albums) {
        mAlbums = albums;
    }

    public void setLayoutParams(int size) {
        mSize = size;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells before any data is set.
        return mAlbums == null ? 0 : mAlbums.size();
    }

    @Override
    public Album getItem(int position) {
        return mAlbums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a slot, not an album, and can point to
        // another album after setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.grid_view_item_gallery_album, parent, false);
            holder = new ViewHolder();
            holder.mIvCover = (ImageView) convertView.findViewById(R.id.iv_gallery_album_cover);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_gallery_album_name);
            // The holder stored in the tag lets a reused cell skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The size is set on every bind and not only at inflation, so a reused cell takes a size
        // changed since it was made.
        holder.mIvCover.getLayoutParams().width = mSize;
        holder.mIvCover.getLayoutParams().height = mSize;

        Album album = getItem(position);
        holder.mTvName.setText(album.getName());
        ImageLoader.getInstance().displayImage("file://" + album.getCover(), holder.mIvCover);
        return convertView;
    }

    private static class ViewHolder {
        private ImageView mIvCover;
        private TextView mTvName;
    }
}
