/*
 * Keeps the photos attached to an advert, up to a limit given in the arguments. Before tapping the
 * add label opens a selection dialog targeted at this fragment, a file path and an Image are
 * prepared. The camera or gallery result returns through onActivityResult, where the image is
 * resized and inserted at the head of the list. The image list and removed-image list come from
 * the arguments and are handed to PictureAdapter. Both lists, the pending image and the limit are
 * written to saved state and restored from it.
 */
package com.seldetix.freeadverts.uzb.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.adapters.PictureAdapter;
import com.seldetix.freeadverts.uzb.app.Constants;
import com.seldetix.freeadverts.uzb.app.VmesteApplication;
import com.seldetix.freeadverts.uzb.dialogs.NewPhotoSelectionDialog;
import com.example.woolf.gallery.models.Image;
import com.example.woolf.gallery.resize.CopyImages;
import com.example.woolf.gallery.resize.Resize;

import java.io.File;
import java.util.ArrayList;

public class AddImageFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * IMAGES, REMOVE_IMAGES and IMAGE_COUNT serve as keys both for the arguments and for saved
	 * state.
	 */
	private static final String CURRENT_IMAGE = "AddImageFragment.CURRENT_IMAGE";
	private static final String IMAGES = "AddImageFragment.IMAGES";
	private static final String REMOVE_IMAGES = "AddImageFragment.REMOVE_IMAGES";
	private static final String IMAGE_COUNT = "AddImageFragment.IMAGE_COUNT";

	/**
	 * Set before the dialog opens, so that a camera result knows which file to resize. It is also
	 * saved across recreation, since the camera may return to a new instance.
	 */
	private Image mCurrentImage;
	private TextView mTvAddImage;

	private ListView mLvImages;
	/**
	 * Upper limit on the image count, checked in onClick.
	 */
	private int mImageCount;
	private ArrayList<Image> mImages;
	private ArrayList<Image> mRemoveImages;

	private PictureAdapter mAdapter;
	private Activity mActivity;

	/**
	 * Size limit and quality passed to Resize for every added image.
	 */
	private int MAX_SIZE = 1280;
	private int QUALITY = 50;

	public static AddImageFragment newInstance(ArrayList<Image> images,
			ArrayList<Image> removeImages, int imageCount) {
		AddImageFragment addImageFragment = new AddImageFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList(IMAGES, images);
		args.putParcelableArrayList(REMOVE_IMAGES, removeImages);
		args.putInt(IMAGE_COUNT, imageCount);
		addImageFragment.setArguments(args);
		return addImageFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code REQUEST_TAKE_PHOTO comes from the photo selection dialog, which writes to the file
		// prepared in showPhotoSelectionDialog; REQUEST_SELECT_GALLERY comes from the gallery with the picked
		// images in the extra "INTENT_EXTRA_IMAGES".
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case Constants.REQUEST_TAKE_PHOTO:
				try {
					// The resize runs before the insert, so if it throws, the list is left
					// unchanged and a toast is shown instead.
					Resize.of(VmesteApplication.appContext,
							mCurrentImage.getUri()).maxSize(MAX_SIZE)
							.quality(QUALITY).start();
					// New images go to index 0, so the latest one is listed first.
					mImages.add(0, mCurrentImage);
					mAdapter.notifyDataSetChanged();
				} catch (Throwable e) {
					Toast.makeText(getActivity(), getString(R.string.image_not_added),
								Toast.LENGTH_SHORT).show();
				}
				break;
			case Constants.REQUEST_SELECT_GALLERY:
				try {

					// Only the first returned image is used, even when several are picked.
					ArrayList<Image> images = data
							.getParcelableArrayListExtra("INTENT_EXTRA_IMAGES");
					// A null or empty extra adds nothing and shows no toast.
					if (images != null && !images.isEmpty()) {
						mCurrentImage = images.get(0);
						Resize.of(VmesteApplication.appContext,
								mCurrentImage.getUri()).maxSize(MAX_SIZE)
								.quality(QUALITY).start();
						mImages.add(0, mCurrentImage);
						mAdapter.notifyDataSetChanged();
					}
				} catch (Throwable e) {
					Toast.makeText(getActivity(), getString(R.string.image_not_added),
								Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArgumentsData();
		// Saved state is read after the arguments and overrides them, so images added after
		// creation survive recreation.
		if (savedInstanceState != null) {
			// recovery all images
			mCurrentImage = savedInstanceState.getParcelable(CURRENT_IMAGE);
			mImages = savedInstanceState.getParcelableArrayList(IMAGES);
			mRemoveImages = savedInstanceState.getParcelableArrayList(REMOVE_IMAGES);
			mImageCount = savedInstanceState.getInt(IMAGE_COUNT);

		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_add_images, container,
				false);
		initViews(view);
		setListeners();

		// The adapter is given the lists themselves, so an insert into mImages followed by
		// notifyDataSetChanged shows the new row.
		mAdapter = new PictureAdapter(getActivity(), mImages, mRemoveImages, mTvAddImage);
		mLvImages.setAdapter(mAdapter);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_images_add_image:
			// Example: with a limit of 5 and 5 images already added, the toast appears instead of
			// the dialog.
			if (mImages.size() < mImageCount) {
				showPhotoSelectionDialog();
			} else {
				Toast.makeText(getActivity(), getString(R.string.add_max_images),
							Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void updateLang() {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Fields are written before the super call, together with the state the base class
		// records.
		outState.putParcelable(CURRENT_IMAGE, mCurrentImage);
		outState.putParcelableArrayList(IMAGES, mImages);
		outState.putParcelableArrayList(REMOVE_IMAGES, mRemoveImages);
		outState.putInt(IMAGE_COUNT, mImageCount);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mActivity = null;
		mAdapter = null;
		mLvImages = null;
		// The lists are only dropped, not cleared: they are shared with the activity and the saved
		// state, which still need them.
		mImages = null;
		mRemoveImages = null;
		mImageCount = 0;
	}

	/**
	 * Missing or empty arguments leave the lists null and the limit at 0.
	 */
	private void getArgumentsData() {
		if (getArguments() != null && !getArguments().isEmpty()) {
			mImages = getArguments().getParcelableArrayList(IMAGES);
			mRemoveImages = getArguments().getParcelableArrayList(REMOVE_IMAGES);
			mImageCount = getArguments().getInt(IMAGE_COUNT);
		}
	}

	private void showPhotoSelectionDialog() {
		// Math.random() * 10000 truncates to a value from 0 to 9999. The same number is used as
		// the Image id, its name and the file name.
		int id = (int) (Math.random() * 10000);
		File image = new File(CopyImages.pathDestinationFile("WorkAndRoomsUz",
				String.valueOf(id)));
		mCurrentImage = new Image(id, String.valueOf(id), image.getPath(),
				Uri.fromFile(image), false);

		NewPhotoSelectionDialog dialog = NewPhotoSelectionDialog
				.newInstance(mCurrentImage);
		// Sets this fragment as the dialog's target, so the dialog can route its result back here.
		dialog.setTargetFragment(this, 1);
		dialog.show(getFragmentManager(), "photo_selection_dialog");
	}

	private void initViews(View view) {
		mTvAddImage = (TextView) view
				.findViewById(R.id.tv_add_images_add_image);
		mLvImages = (ListView) view.findViewById(R.id.lv_add_images_images);

	}

	private void setListeners() {
		mTvAddImage.setOnClickListener(this);
	}

}
