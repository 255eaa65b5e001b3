/*
 * Lists one level of the advert category tree for a ListView, reached by following an index path
 * from the root list returned by CategoryManager's getMenuCategoryAdvertList. The constructor
 * resolves that path once and keeps the resulting list. getView inflates row_category_item rows,
 * reuses recycled views through a ViewHolder stored in the view tag, and fills each row with the
 * entry's icon and name. mMenuList is assigned only in the constructor, so notifyDataSetChanged
 * redraws the same list object.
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

public class AddAdvertSubCategoryAdapter extends BaseAdapter {
    
    /**
     * Sub-list reached by the index path. getCount treats null here as an empty list, but getItem
     * and getView do not guard against it.
     */
    private ArrayList<MenuData> mMenuList;
    
    /**
     * Example: path [2, 0] takes root entry 2, then the first entry of its subcategories, and
     * shows that entry's subcategories. An empty path shows the root list itself.
     */
    public AddAdvertSubCategoryAdapter(ArrayList<Integer> positon_list) {
        mMenuList = getListByPosition(positon_list, CategoryManager.getInstance().getMenuCategoryAdvertList());
    }

    @Override
    public int getCount() {
        return (mMenuList == null) ? 0 : mMenuList.size();
    }

    @Override
    public MenuData getItem(int position) {
        return mMenuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available. A new one is inflated, and its
        // child views are looked up once and kept in the tag for later reuse.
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
        // An icon value of -1 marks an entry without an icon. Setting the transparent color
        // resource keeps a recycled row from showing the previous row's icon.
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
    
    // Walks down the category tree following the given index path
    private ArrayList<MenuData> getListByPosition(ArrayList<Integer> positions, ArrayList<MenuData> data) {
        ArrayList<MenuData> list = data;
        for (int i = 0; i < positions.size(); i++) {
            // An index outside the current level throws IndexOutOfBoundsException. A null sub-list
            // partway along the path throws NullPointerException on the next step.
            list = list.get(positions.get(i)).getSubCategory();
        }
        return list;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
