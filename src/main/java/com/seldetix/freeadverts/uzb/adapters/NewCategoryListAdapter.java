/*
 * Renders adverts of a single category as item_category rows and applies that category's price and
 * address rules to every row. The constructor resolves the category's MenuData once, using a
 * placeholder for unknown ids, and setPrice and setAddress read that shared mTypeAdvert for each
 * row. setData swaps the advert list and redraws. getView fills the title, time, price or
 * description, address and first image, and picks a premium or normal background drawable.
 */
package com.seldetix.freeadverts.uzb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.app.Utils;
import com.seldetix.freeadverts.uzb.app.VmesteApplication;
import com.seldetix.freeadverts.uzb.dataclasses.MenuData;
import com.seldetix.freeadverts.uzb.dataclasses.MenuHelperData;
import com.seldetix.freeadverts.uzb.dataclasses.NewCategoryData;
import com.seldetix.freeadverts.uzb.dataclasses.RegionData;
import com.seldetix.freeadverts.uzb.managers.CategoryManager;
import com.seldetix.freeadverts.uzb.managers.RegionManager;

import java.util.ArrayList;

public class NewCategoryListAdapter extends BaseAdapter {

    /**
     * Adverts shown, null until setData is first called. getCount reports null as zero rows.
     */
    private ArrayList<NewCategoryData> mCategoryData;
    
    /**
     * Display rules for the whole list. It is never null after the constructor, because an unknown
     * id is replaced by the placeholder.
     */
    private MenuData mTypeAdvert;
    private int mCategoryId;
    
    public NewCategoryListAdapter(int category_id) {
        this.mCategoryId = category_id;
        mTypeAdvert = CategoryManager.getInstance().getDataFromId(mCategoryId);
        // An unknown category id falls back to a placeholder with FULL_ADDRESS, THREE_IMG and NONE, so rows
        // still render.
        if (mTypeAdvert == null) {
            mTypeAdvert = new MenuData(mCategoryId, "", null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE));
        }
    }
    
    public void setData(ArrayList<NewCategoryData> data) {
        this.mCategoryData = data;
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return (mCategoryData == null) ? 0 : mCategoryData.size();
    }

    @Override
    public NewCategoryData getItem(int position) {
        return mCategoryData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its seven child views looked up only when no recycled view is
        // offered.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) VmesteApplication.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_category, parent, false);
            holder = new ViewHolder();
            holder.background = (LinearLayout) convertView.findViewById(R.id.category_background);
            holder.title = (TextView) convertView.findViewById(R.id.category_title);
            holder.description = (TextView) convertView.findViewById(R.id.category_description);
            holder.price = (TextView) convertView.findViewById(R.id.category_price);
            holder.address = (TextView) convertView.findViewById(R.id.category_address);
            holder.time = (TextView) convertView.findViewById(R.id.category_time);
            holder.image = (ImageView) convertView.findViewById(R.id.category_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        final NewCategoryData data = getItem(position);
        
        holder.title.setText(data.getTitle());
        
        holder.time.setText(Utils.getFormatTimeFromPublication(data.getTime()));
        
        setPrice(data.getPrice(), holder.price, holder.description, data.getDescription());
        setAddress(data.getAddress(), holder.address, data.getLocation());
        showImage(holder.image, data.getImages());
        // Both branches set a drawable, so a recycled premium row does not keep its background.
        if (data.getIsPremium()) {
            holder.background.setBackgroundResource(R.drawable.premium_grey_button_shape);
        } else {
            holder.background.setBackgroundResource(R.drawable.white_grey_button_shape);
        }
        return convertView;
    }
    
    private void showImage(ImageView imageView, ArrayList<String> images) {
        // Without images the loading drawable is shown, which also replaces a recycled row's old
        // image. Otherwise only the first entry is loaded.
        if (images == null || images.isEmpty()) {
            imageView.setImageResource(R.drawable.loading);
        } else {
            Utils.showImage(VmesteApplication.appContext, imageView, images.get(0));
        }
    }
    
    private void setPrice(long price, TextView tvPrice, TextView tvDescription, String description) {
        // Price type NONE shows the description instead of a price, RUB a plain price, ZP a monthly
        // price; other values leave both views as they were.
        switch (mTypeAdvert.getTypePrice()) {
        case MenuData.NONE :
            tvPrice.setVisibility(View.GONE);
            tvDescription.setVisibility(View.VISIBLE);
            tvDescription.setText(description);
            break;
        case MenuData.RUB :
            // A price of 0 hides the price view and leaves the description view's visibility as it
            // was.
            if (price != 0) {
                tvPrice.setVisibility(View.VISIBLE);
                // Example: 1500 shows as 1500, a space, then the rub string resource.
                tvPrice.setText(price + " " + VmesteApplication.appContext.getString(R.string.rub));
                tvDescription.setVisibility(View.GONE);
            } else {
                tvPrice.setVisibility(View.GONE);
            }
            break;
        case MenuData.ZP :
            if (price != 0) {
                tvPrice.setVisibility(View.VISIBLE);
                // -1 means a negotiable price
                if (price == -1) {
                    tvPrice.setText(VmesteApplication.appContext.getString(R.string.dogovornaya));
                } else {
                    // Example: 20000 shows as 20000, a space, then the rub_mon string resource.
                    tvPrice.setText(price + " " + VmesteApplication.appContext.getString(R.string.rub_mon));
                }
                
                tvDescription.setVisibility(View.GONE);
            } else {
                tvPrice.setVisibility(View.GONE);
            }
            break;
        }
    }
    
    private void setAddress(String address, TextView tvAddress, int location) {
        String region = null;
        RegionData regionData = RegionManager.getInstance().getDataFromId(location);
        // A missing region entry or type 0 yields no region name and clears the icon. Type 2 adds
        // the ic_metro_smile icon, and other types clear it.
        if (regionData == null || regionData.getType() == 0) {
            tvAddress.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            region = regionData.getName();
            if (regionData.getType() == 2) {
                tvAddress.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_metro_smile, 0, 0, 0);
            } else {
                tvAddress.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
        
        // Address types other than the two handled leave the text a recycled row already had.
        switch (mTypeAdvert.getTypeAddress()) {
        case MenuData.FULL_ADDRESS :
            // Here an empty string counts as missing. Region "A" with address "" shows just "A",
            // and "A" with "B" gives "A ,B". When both are missing, the region value is set, which
            // shows nothing.
            if (address == null || address.isEmpty() || region == null || region.isEmpty()) {
                if (address == null || address.isEmpty()) {
                    tvAddress.setText(region);
                } else if (region == null || region.isEmpty()){
                    tvAddress.setText(address);
                }
            } else {
                tvAddress.setText(region + " ," + address);
            }
            break;
        case MenuData.ONLY_REGION_ADDRESS :
            // ONLY_REGION_ADDRESS shows only the region, which may be null and so clears the text.
            tvAddress.setText(region);
            break;
        }
    }
    
    private static class ViewHolder {
        LinearLayout background;
        TextView title;
        TextView description;
        TextView price;
        TextView address;
        TextView time;
        ImageView image;
    }
}
