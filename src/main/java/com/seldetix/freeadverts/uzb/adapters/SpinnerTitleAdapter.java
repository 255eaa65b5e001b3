/*
 * Spinner adapter over a list of RegionData. The collapsed spinner shows the region's getName in
 * the platform's simple spinner item with its default text colour. The drop-down lists each
 * region's toString in a custom row layout. Views are inflated with VmesteApplication.appContext,
 * which must be set before construction. getItem reads the list passed to the ArrayAdapter
 * superclass, so both see any later change to it.
 */
package com.seldetix.freeadverts.uzb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.app.VmesteApplication;
import com.seldetix.freeadverts.uzb.dataclasses.RegionData;

import java.util.ArrayList;

public class SpinnerTitleAdapter extends ArrayAdapter<RegionData>
{
    private ArrayList<RegionData> mRegionsList;

    public SpinnerTitleAdapter(ArrayList<RegionData> regions)
    {
        super(VmesteApplication.appContext, android.R.layout.simple_spinner_item, regions);

        mRegionsList = regions;
    }

    @Override
    public RegionData getItem(int position)
    {
        return mRegionsList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Only a newly inflated view gets its text. A recycled convertView comes back unchanged,
        // whatever position it is now asked for.
        if (convertView == null)
        {

            LayoutInflater inflater = (LayoutInflater) VmesteApplication
                    .appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(android.R.layout.simple_spinner_item,
                    parent, false);

            TextView name = (TextView) convertView;

            name.setText(mRegionsList.get(position).getName());
            notifyDataSetChanged();
        }

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent)
    {
        // The drop-down inflates a fresh row each time rather than reusing convertView.
        LayoutInflater inflater = (LayoutInflater) VmesteApplication
                .appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.row_sub_category_item, parent,
                false);

        TextView name = (TextView) view
                .findViewById(R.id.tv_row_sub_category_name);

        // The drop-down uses toString while the collapsed view uses getName, so one region can
        // read differently in the two places.
        name.setText(mRegionsList.get(position).toString());
        return view;
    }
}
