/*
 * Shows a single banner item's image and opens ItemDetailsActivity with that item when the image
 * is tapped. newInstance stores the NewCategoryData in the arguments, onCreate reads it back, and
 * onCreateView loads its banner image through Utils.showImage.
 */
package com.seldetix.freeadverts.uzb.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seldetix.freeadverts.uzb.AnalyticsTrackers;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.detail.ItemDetailsActivity;
import com.seldetix.freeadverts.uzb.app.Utils;
import com.seldetix.freeadverts.uzb.dataclasses.NewCategoryData;
import com.seldetix.freeadverts.uzb.managers.ClickManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class HomeImageFragment extends Fragment {
    private NewCategoryData mData;
    private ImageView mImageView;
    private static final String BANNER_IMAGE = "BANNER_IMAGE";

    public static HomeImageFragment newInstance(NewCategoryData data) {

        Bundle args = new Bundle();
        args.putParcelable(BANNER_IMAGE, data);
        HomeImageFragment fragment = new HomeImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mData must be present, because onCreateView calls getBannerImage on it before any null
        // test.
        mData = getArguments().getParcelable(BANNER_IMAGE);
    }

    /**
     * Same open-banner and big-banner event that the double-banner fragment sends.
     */
    private void sendEventMainBanner() {
        // Get tracker.
        Tracker t = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        t.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.analytics_event_open_banner))
                .setAction(getString(R.string.analytics_event_big_banner))
                .build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image, container, false);
        mImageView = (ImageView) v.findViewById(R.id.ivPhoto);
        showImage(mData.getBannerImage(), mImageView);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps once the fragment has no activity. Otherwise it passes the view to
                // ClickManager.disableForTimeout and starts the details screen for a result with
                // request code 0.
                if (mData != null && getActivity() != null) {
                    ClickManager.disableForTimeout(v);
                    Intent intent = new Intent(getActivity(), ItemDetailsActivity.class);
                    intent.putExtra("ITEM", mData);
                    startActivityForResult(intent, 0);
                    // The event is sent after the activity is started, the reverse of the
                    // double-banner fragment's order.
                    sendEventMainBanner();
                }
            }
        });
        return v;
    }

    private void showImage(String imageurl, ImageView imageView) {
        Utils.showImage(getActivity(), imageView, imageurl);
    }
}
