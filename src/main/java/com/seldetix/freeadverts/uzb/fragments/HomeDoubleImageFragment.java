/*
 * Shows two banner items side by side; each is loaded from its banner image and opens
 * ItemDetailsActivity with that item when tapped. newInstance stores the left and right
 * NewCategoryData in the arguments, and onCreate reads them back. A null right item hides the
 * right view and leaves it without a listener. Each tap passes the view to
 * ClickManager.disableForTimeout, logs a banner analytics event and starts the details screen for
 * a result with request code 0.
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

public class HomeDoubleImageFragment extends Fragment {
    private ImageView mImageViewLeft;
    private ImageView mImageViewRight;
    /**
     * onCreateView calls getBannerImage on the left item without a null test, so it must be
     * non-null. The right item may be null.
     */
    private NewCategoryData mLeft;
    private NewCategoryData mRight;
    private static final String IMAGE_LEFT = "IMAGE_LEFT";
    private static final String IMAGE_RIGHT = "IMAGE_RIGHT";

    public static HomeDoubleImageFragment newInstance(NewCategoryData left, NewCategoryData right) {
        Bundle args = new Bundle();
        args.putParcelable(IMAGE_LEFT, left);
        args.putParcelable(IMAGE_RIGHT, right);
        HomeDoubleImageFragment fragment = new HomeDoubleImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is not null-checked, so the fragment must come from newInstance.
        mLeft = getArguments().getParcelable(IMAGE_LEFT);
        mRight = getArguments().getParcelable(IMAGE_RIGHT);
    }

    /**
     * Sends one app-tracker event with the open-banner category and big-banner action. It is the
     * same event for left and right taps, so the two sides are not told apart.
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
        View v = inflater.inflate(R.layout.fragment_double_image, container, false);
        mImageViewLeft = (ImageView) v.findViewById(R.id.ivPhotoLeft);
        mImageViewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is null once the fragment is detached, so a late tap does nothing
                // instead of building an intent without a context.
                if (mLeft != null && getActivity() != null) {
                    ClickManager.disableForTimeout(v);
                    sendEventMainBanner();
                    Intent intent = new Intent(getActivity(), ItemDetailsActivity.class);
                    intent.putExtra("ITEM", mLeft);
                    startActivityForResult(intent, 0);
                }
            }
        });
        if (mLeft.getBannerImage() != null) {
            showImage(mLeft.getBannerImage(), mImageViewLeft);
        } else {
            // Fall back to the bundled placeholder drawable, not an upload name
            Utils.showImage(getActivity(), "drawable://" + R.drawable.loading, mImageViewLeft);
        }
        mImageViewRight = (ImageView) v.findViewById(R.id.ivPhotoRight);
        // Without a right item, the view is hidden and never gets a click listener.
        if (mRight == null) {
            mImageViewRight.setVisibility(View.GONE);
        } else {
            showImage(mRight.getBannerImage(), mImageViewRight);
            mImageViewRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at tap time, mirroring the left listener.
                    if (mRight != null && getActivity() != null) {
                        ClickManager.disableForTimeout(v);
                        sendEventMainBanner();
                        Intent intent = new Intent(getActivity(), ItemDetailsActivity.class);
                        intent.putExtra("ITEM", mRight);
                        startActivityForResult(intent, 0);
                    }
                }
            });
        }
        return v;
    }

    /**
     * Forwards to Utils.showImage, which takes the view before the image reference.
     */
    private void showImage(String imageurl, ImageView imageView) {
        Utils.showImage(getActivity(), imageView, imageurl);
    }
}
