/*
 * Shows a grid or list of images the user can delete one at a time. Server images (type 1) load
 * from the uploads base address joined to the image path. Local images (type 0) load from their
 * URI with caching off. The delete button changes the shared mImages list in place. A server image
 * is moved into the caller-supplied mRemoveImages list. A local image leaves the list only after
 * its file is deleted. Each row keeps a ViewHolder as its view tag so it can be reused.
 */
package com.seldetix.freeadverts.uzb.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.app.Utils;
import com.example.woolf.gallery.models.Image;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.ArrayList;

public class PictureAdapter extends BaseAdapter
{
	private Activity mActivity;
	/**
	 * Held by reference from the constructor, so removals made here also change the list the
	 * caller passed in.
	 */
	private ArrayList<Image> mImages;

	private TextView mTvAddImage;

	//Держит удаленные изображения
	private ArrayList<Image> mRemoveImages;

	public PictureAdapter(Activity activity, ArrayList<Image> items,
						  ArrayList<Image> removeImages,
						  TextView tvAddImage)
	{
		mActivity = activity;
		mImages = items;
		mRemoveImages = removeImages;
		mTvAddImage = tvAddImage;
	}

	@Override
	public int getCount()
	{
		return mImages.size();
	}

	@Override
	public Object getItem(int i)
	{
		return mImages.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup)
	{
		ViewHolder holder;

		// A row is inflated only when no recycled view is given. Otherwise the holder stored in
		// the tag gives the child views without searching for them again.
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.row_add_image, null);

			holder = new ViewHolder();

			holder.mIvImage = (ImageView) convertView.findViewById(R.id.iv_add_image_image);
			holder.mIvDelete = (ImageView) convertView.findViewById(R.id.iv_add_image_delete);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		Image image = mImages.get(position);

		String url;
		// Types other than 0 and 1 load nothing, so a recycled row keeps the picture it showed
		// before.
		switch (image.getType())
		{
			case 1:
				url = "https://api.adverts.example/uploads/" + image.getPath();

				Utils.showImage(mActivity, url, holder.mIvImage);

				break;

			case 0:
				url = image.getUri().toString();

				// Local images pass options with memory and disk caching off, so every display
				// reads the file again instead of serving a cached bitmap.
				Utils.showImage(mActivity, url, holder.mIvImage,
						getOptions());

				break;
		}

		// The listener is bound again on every call because a recycled delete button would
		// otherwise still hold the position of the row it showed before.
		setClicks(holder, position);

		return convertView;
	}

	private DisplayImageOptions getOptions()
	{
		return new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.build();
	}

	/**
	 * The position is captured when the row is bound. After a removal, notifyDataSetChanged
	 * rebinds the rows. For example, deleting item 1 of 3 moves old item 2 to index 1, and its
	 * button is rebound with position 1.
	 */
	private void setClicks(ViewHolder holder, final int position)
	{
		holder.mIvDelete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				switch (mImages.get(position).getType())
				{
					case 1:

						// Помечаем удаленные
						mRemoveImages.add(mImages.get(position));

						mImages.remove(position);
						break;

					case 0:
						// For a local image the file at getPath is deleted first. If delete
						// returns false, the entry stays in the list and the view is only
						// refreshed.
						File file = new File(mImages.get(position).getPath());

						boolean isRemove = file.delete();

						if (isRemove)
						{
							mImages.remove(position);
						}
						break;
				}

				notifyDataSetChanged();
			}
		});
	}

	private static class ViewHolder
	{
		private ImageView mIvImage, mIvDelete;

	}
}
