/*
 * Displays one page of paired images. Entry mPos of a DoubleImageData list gives a left image and
 * an optional right image, both loaded through Utils.showImage. When the right image is null, its
 * view is hidden and the left image is shown whole instead of cropped. Tapping either image opens
 * FullscreenImageActivity on the flat image array, at an index that getRealLeftPos or
 * getRealRightPos derives from the page number.
 */
package com.seldetix.freeadverts.uzb.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.FullscreenImageActivity;
import com.seldetix.freeadverts.uzb.app.Utils;
import com.seldetix.freeadverts.uzb.dataclasses.DoubleImageData;

import java.util.ArrayList;

public class DoubleImageFragment extends Fragment implements View.OnClickListener {
    /**
     * Pairs of image references, of which only the entry at mPos is shown.
     */
    private ArrayList<DoubleImageData> mData;
    private ImageView mImageViewLeft;
    private ImageView mImageViewRight;
    private static final String IMAGE = "IMAGE";
    private static final String POS = "POS";

    private int mPos;
    private static final String IMAGEARRAY = "IMAGEARRAY";
    /**
     * Flat gallery, passed unchanged to the fullscreen screen.
     */
    private String[] mImagesArray;

    public static DoubleImageFragment newInstance(ArrayList<DoubleImageData> data, int pos, String[] imageArray) {

        Bundle args = new Bundle();
        args.putParcelableArrayList(IMAGE, data);
        args.putInt(POS, pos);
        args.putStringArray(IMAGEARRAY, imageArray);
        DoubleImageFragment fragment = new DoubleImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read without a null check, so the fragment must be created through
        // newInstance.
        mData = getArguments().getParcelableArrayList(IMAGE);
        mPos = getArguments().getInt(POS);
        mImagesArray = getArguments().getStringArray(IMAGEARRAY);

        // Logs both references of every pair, including null right images.
        for (DoubleImageData im : mData) {
            Log.i("IMG", "IMG = " + im.getLeftImage());
            Log.i("IMG", "IMG = " + im.getRightImage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_double_image, container, false);
        mImageViewLeft = (ImageView) v.findViewById(R.id.ivPhotoLeft);

        showImage(mData.get(mPos).getLeftImage(), mImageViewLeft);

        mImageViewLeft.setOnClickListener(this);
        mImageViewRight = (ImageView) v.findViewById(R.id.ivPhotoRight);
        mImageViewRight.setOnClickListener(this);

        // With no right image, the right view is hidden and the left image uses CENTER_INSIDE, so
        // it is not cropped. With two images, the left one is cropped to fill its view.
        if (mData.get(mPos).getRightImage() == null) {
            mImageViewRight.setVisibility(View.GONE);
            mImageViewLeft.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            showImage(mData.get(mPos).getRightImage(), mImageViewRight);
            mImageViewLeft.setScaleType(ImageView.ScaleType.CENTER_CROP);
            
        }
        return v;
    }

    private void showImage(String imageurl, ImageView imageView) {

        Utils.showImage(getActivity(), imageView, imageurl);
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent();

        // Any click not on the left image is treated as the right one, since only these two views
        // use this listener.
        if (v == mImageViewLeft) {
            intent.setClass(getActivity(), FullscreenImageActivity.class);
            intent.putExtra("IMAGE_GALLERY", mImagesArray);
            intent.putExtra("POS_IMAGE_GALLERY", getRealLeftPos());

        } else {

            intent.setClass(getActivity(), FullscreenImageActivity.class);
            intent.putExtra("IMAGE_GALLERY", mImagesArray);
            intent.putExtra("POS_IMAGE_GALLERY", getRealRightPos());
        }
        getActivity().startActivity(intent);
    }

    /**
     * Maps page mPos to the gallery index of its left image: 2*mPos for pages 0 to 2, so page 1
     * gives 2. Any other page gives 0.
     */
    private int getRealLeftPos() {
        int pos = 0;

        if (mPos == 0) {
            pos = 0;
        }
        if (mPos == 1) {
            pos = 2;
        }
        if (mPos == 2) {
            pos = 4;
        }

        return pos;
    }

    /**
     * Maps the page to its right image: 2*mPos+1 for pages 0 to 2, so page 2 gives 5. Any other
     * page gives 0.
     */
    private int getRealRightPos() {
        int pos = 0;

        if (mPos == 0) {
            pos = 1;
        }
        if (mPos == 1) {
            pos = 3;
        }
        if (mPos == 2) {
            pos = 5;
        }

        return pos;
    }
}
