package com.seldetix.freeadverts.uzb.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.seldetix.freeadverts.uzb.AnalyticsTrackers;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.adapters.DemoHelperAdapter;
import com.seldetix.freeadverts.uzb.app.UIConfig;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Shows a paged set of help screens; the extra TYPE picks both the adapter content and the
 * analytics screen name.
 */
public class DemoHelperActivity extends AppCompatActivity {

    public static final String TYPE = "DemoHelperActivity.TYPE";
    private ViewPager mVpDemoHelper;
    private DemoHelperAdapter mHelperAdapter;

    private CirclePageIndicator mPageIndicator;
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_helper);

        // getData must run before initAdapter, because the adapter is built from mType and would
        // otherwise always get 0.
        UIConfig.setupOrientation(this);
        getData();
        initView();
        initAdapter();
        checkType();
    }

    private void initView() {
        mVpDemoHelper = (ViewPager) findViewById(R.id.vp_demo_helper);
        mPageIndicator = (CirclePageIndicator) findViewById(R.id.indicator_demo_helper);
    }

    private void getData() {
        if (getIntent() != null){
            // A missing TYPE extra, or no extras at all, reads as 0 and is treated like an explicit
            // type 0.
            mType = getIntent().getIntExtra(TYPE, 0);
            sendAnalytics(mType);
        }

    }

    private void initAdapter() {
        mHelperAdapter = new DemoHelperAdapter(getSupportFragmentManager(), mType);
        mVpDemoHelper.setAdapter(mHelperAdapter);
        mPageIndicator.setViewPager(mVpDemoHelper);
    }

    private void checkType() {
        // The MY type hides the page dots, while the pager itself still works.
        if(mType == DemoHelperAdapter.MY){
            mPageIndicator.setVisibility(View.GONE);
        }
    }

    private void sendAnalytics(int type) {
        Tracker tracker = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        // MY reports one screen name and every other value reports the other, so new types are
        // counted with the ADD case.
        if(type == DemoHelperAdapter.MY){
            tracker.setScreenName(getString(R.string.analytics_my_demohelper_screen));
        } else {
            tracker.setScreenName(getString(R.string.analytics_add_demohelper_screen));
        }
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
