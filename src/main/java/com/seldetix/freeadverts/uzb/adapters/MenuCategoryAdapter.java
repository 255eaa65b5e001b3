/*
 * Shows the top level of the menu category tree, from CategoryManager's getMenuCategoryList, as
 * icon-and-name rows of row_category_item. The list is taken once in the constructor. getView
 * reuses recycled rows through a ViewHolder stored in the view tag.
 */
package com.seldetix.freeadverts.uzb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.app.VmesteApplication;
import com.seldetix.freeadverts.uzb.dataclasses.MenuData;
import com.seldetix.freeadverts.uzb.managers.CategoryManager;

import java.util.ArrayList;

public class MenuCategoryAdapter extends BaseAdapter {
    
    /**
     * getCount does not guard against null here, so the manager must return a non-null list when
     * the adapter is built or the list view throws NullPointerException.
     */
    private ArrayList<MenuData> mMenuList;
    
    public MenuCategoryAdapter() {
        mMenuList = CategoryManager.getInstance().getMenuCategoryList();
    }

    @Override
    public int getCount() {
        return mMenuList.size();
    }

    @Override
    public MenuData getItem(int position) {
        return mMenuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not identify entries.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookup happen only for rows not offered for reuse; recycled rows take
        // their holder from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) VmesteApplication.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_category_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_category_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_category_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        final MenuData data = mMenuList.get(position);
        // An icon of -1 means the entry has none. The transparent color resource clears any icon
        // left in a recycled row.
        if (data.getIcon() != -1) {
            holder.icon.setImageResource(data.getIcon());
        } else {
            holder.icon.setImageResource(android.R.color.transparent);
        }
        holder.name.setText(data.getName());
        return convertView;
    }
    
    private static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
