/*
 * Shows one image, named in the fragment arguments, fitted to the whole page and loaded through
 * Utils.showImage.
 */
package com.seldetix.freeadverts.uzb.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.app.Utils;

/**
 * One page of FullscreenImageActivity: the whole image, fitted to the screen.
 */
public class FullscreenImageFragment extends Fragment {
    private static final String IMAGE = "IMAGE";
    private String mImage;
    private ImageView mImageView;

    /**
     * current (the page the gallery opened at) is not needed by the page itself.
     */
    public static FullscreenImageFragment newInstance(String image, int current) {

        Bundle args = new Bundle();
        args.putString(IMAGE, image);
        FullscreenImageFragment fragment = new FullscreenImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are kept across recreation, so the name is read back here. The arguments exist
        // only when the fragment was built by newInstance.
        mImage = getArguments().getString(IMAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fullscreen_image, container, false);
        mImageView = (ImageView) v.findViewById(R.id.fullscreen_image);
        // FIT_CENTER scales the whole image to fit inside the view and keeps its aspect ratio, so
        // nothing is cropped.
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // onCreateView runs while the fragment is attached, so getActivity gives a usable context
        // here.
        Utils.showImage(getActivity(), mImageView, mImage);
        return v;
    }
}
