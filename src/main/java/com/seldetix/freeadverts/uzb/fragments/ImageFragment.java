/*
 * Shows one image from a list of image paths, picked by position, and opens
 * FullscreenImageActivity on the whole list at that position when tapped. A type of 1 loads the
 * image and enables the tap; any other type shows only the loading drawable.
 */
package com.seldetix.freeadverts.uzb.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.FullscreenImageActivity;
import com.seldetix.freeadverts.uzb.app.Utils;

public class ImageFragment extends Fragment {
    private String[] mImagePaths;
    private ImageView mImageView;
    private static final String IMAGE = "IMAGE";
    private static final String POS = "POS";
    private static final String TYPE = "TYPE";
    private int mPos;
    /**
     * A value of 1 shows the real image, and every other value shows the placeholder.
     */
    private int mType;

    public static ImageFragment newInstance(String[] imagePaths, int pos, int typeFragment) {

        Bundle args = new Bundle();
        args.putStringArray(IMAGE, imagePaths);
        args.putInt(POS, pos);
        args.putInt(TYPE, typeFragment);
        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the fragment gets an empty array, position 0 and type 0. onCreateView
        // then takes the placeholder branch and never indexes the array.
        mImagePaths = getArguments() != null ? getArguments().getStringArray(IMAGE) : new String[0];
        mPos = getArguments() != null ? getArguments().getInt(POS) : 0;
        mType = getArguments() != null ? getArguments().getInt(TYPE) : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image, container, false);
        mImageView = (ImageView) v.findViewById(R.id.ivPhoto);
        if (mType == 1) {
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FullscreenImageActivity.class);
                    intent.putExtra("IMAGE_GALLERY", mImagePaths);
                    // The full array and this page's index are passed, under the same extra names
                    // DoubleImageFragment uses.
                    intent.putExtra("POS_IMAGE_GALLERY", mPos);
                    getActivity().startActivity(intent);
                }
            });
            // mPos must be a valid index into mImagePaths, otherwise this throws.
            showImage(mImagePaths[mPos], mImageView);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            // The placeholder is shown whole with CENTER_INSIDE, and no click listener is set.
            mImageView.setImageResource(R.drawable.loading);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        return v;
    }

    private void showImage(String imageurl, ImageView imageView) {
        Utils.showImage(getActivity(), imageView, imageurl);
    }

    /**
     * Returns the path at mPos whatever the type, so it throws with the empty default array or
     * with any out-of-range mPos.
     */
    public String getImagePath() {
        return mImagePaths[mPos];
    }
}
