/*
 * Lists one level of the menu category tree as plain name rows of row_sub_category_item, reached
 * by following an index path from CategoryManager's getMenuCategoryList. The path is resolved once
 * in the constructor and the resulting list is kept for the adapter's life. getView reuses
 * recycled rows through a ViewHolder in the view tag. It walks the same way as
 * AddAdvertSubCategoryAdapter, but over the menu tree rather than the advert tree, and shows no
 * icons.
 */
package com.seldetix.freeadverts.uzb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.app.VmesteApplication;
import com.seldetix.freeadverts.uzb.dataclasses.MenuData;
import com.seldetix.freeadverts.uzb.managers.CategoryManager;

import java.util.ArrayList;

public class NewSubCategoryAdapter extends BaseAdapter {
    
    /**
     * Sub-list at the end of the path. getCount treats null as empty, but getItem and getView
     * expect a list.
     */
    private ArrayList<MenuData> mMenuList;
    
    /**
     * Example: path [1] shows the subcategories of root entry 1, and an empty path shows the root
     * list.
     */
    public NewSubCategoryAdapter(ArrayList<Integer> positonList) {
        mMenuList = getListByPosition(positonList, CategoryManager.getInstance().getMenuCategoryList());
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
        // Every row reports id 0, so ids do not identify entries.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its name view looked up only when no recycled view is offered.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) VmesteApplication.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_sub_category_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_row_sub_category_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        final MenuData data = mMenuList.get(position);
        holder.name.setText(data.getName());
        return convertView;
    }
    
    private static class ViewHolder {
        TextView name;
    }
    
    // Walks down the category tree following the given index path
    private ArrayList<MenuData> getListByPosition(ArrayList<Integer> positions, ArrayList<MenuData> data) {
        ArrayList<MenuData> list = data;
        for (int i = 0; i < positions.size(); i++) {
            // An index out of range for the current level throws IndexOutOfBoundsException. A null
            // sub-list before the last step throws NullPointerException.
            list = list.get(positions.get(i)).getSubCategory();
        }
        return list;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
