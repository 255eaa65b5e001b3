/*
 * Spinner adapter over a list of RegionData. The collapsed spinner shows the selected region's
 * getName in black text in the platform's simple spinner item. The drop-down shows each region's
 * toString in a custom row layout. Every view is inflated through VmesteApplication.appContext, so
 * that field must be set before this adapter is built. getItem reads the same list object that was
 * handed to the ArrayAdapter superclass.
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

public class SpinnerDarkTitleAdapter extends ArrayAdapter<RegionData>
{
	private ArrayList<RegionData> mRegionsList;

	public SpinnerDarkTitleAdapter(ArrayList<RegionData> regions)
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
		// Text and colour are applied only when a new view is inflated. A recycled convertView is
		// returned as it is, still showing its earlier text.
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) VmesteApplication
					.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(android.R.layout.simple_spinner_item,
					parent, false);

			TextView name = (TextView) convertView;

			name.setTextColor(VmesteApplication.appContext
					.getResources().getColor(android.R.color.black));

			name.setText(mRegionsList.get(position).getName());

			notifyDataSetChanged();
		}

		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView,
								ViewGroup parent)
	{
		// A new row is inflated on every call and convertView is ignored, so drop-down rows are
		// never reused.
		LayoutInflater inflater = (LayoutInflater) VmesteApplication
				.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.row_sub_category_item, parent,
				false);

		TextView name = (TextView) view
				.findViewById(R.id.tv_row_sub_category_name);

		name.setText(mRegionsList.get(position).toString());

		return view;
	}
}
