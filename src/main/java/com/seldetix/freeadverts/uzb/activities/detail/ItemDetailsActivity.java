/*
 * Shows the details of one advert passed under the "ITEM" extra and lets the user mark it as a
 * favorite from a custom action bar. onCreate follows a fixed order: read the item, inflate the
 * custom bar that supplies the title and favorites icon, set the icon from FavoritesManager,
 * attach listeners, then add the details fragment. Favorite toggles change the FavoritesManager
 * singleton, and a background task writes it out each time the activity pauses. Adding a favorite
 * also sends an analytics event.
 */
package com.seldetix.freeadverts.uzb.activities.detail;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldetix.freeadverts.uzb.AnalyticsTrackers;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.BaseActivity;
import com.seldetix.freeadverts.uzb.app.VmesteApplication;
import com.seldetix.freeadverts.uzb.dataclasses.NewCategoryData;
import com.seldetix.freeadverts.uzb.fragments.detail.FragmentEstateDetails;
import com.seldetix.freeadverts.uzb.managers.FavoritesManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ItemDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mFavorites;
    private NewCategoryData mCategoryData;
    private long mId;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // The order matters: fillView needs mId from getData, and both fillView and setListeners
        // need the views that initActionBar inflates.
        getData();
        initActionBar();
        fillView();
        setListeners();
        startFragment();
    }

    private void getData() {
        // There is no null check, so launching without extras or without an "ITEM" parcelable
        // throws here.
        mCategoryData = getIntent().getExtras().getParcelable("ITEM");
        mId = mCategoryData.getId();
    }

    private void initActionBar() {
        if (getSupportActionBar() != null) {
            View view = getLayoutInflater().inflate(
                    R.layout.detail_category_action_bar_layout, null);
            // Replaces the inherited mActionBarTitle with the custom view's title, so
            // setBtnAbTitle and the click handler act on the title that is actually shown.
            mActionBarTitle = (TextView) view
                    .findViewById(R.id.detail_category_actionbar_text);
            mActionBarTitle.setText(getResources().getString(R.string.list));
            mFavorites = (ImageView) view.findViewById(R.id.detail_category_actionbar_favorites);
            getSupportActionBar().setCustomView(view);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    private void fillView() {
        FavoritesManager.getInstance(getApplicationContext());
        // The icon reflects whether mId is currently stored as a favorite: the white icon when
        // present, the unchecked icon otherwise.
        if (FavoritesManager.getInstance(VmesteApplication.appContext).isKeyExists(mId)) {
            mFavorites.setImageResource(R.drawable.ic_favorites_white);
        } else {
            mFavorites.setImageResource(R.drawable.ic_favorites_uncheced2);
        }
    }

    private void setListeners() {
        mFavorites.setOnClickListener(this);
        mActionBarTitle.setOnClickListener(this);
    }

    private void sendEventFavorites() {
        Tracker tracker = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.analytics_event_add_to_favorites))
                .setAction(getString(R.string.analytics_event_add_to_favorites))
                .build());
    }

    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
    }

    /**
     * Favorites are saved on every pause, off the main thread, so toggles made here persist even
     * if the process is killed after leaving the screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        new SaveFavorites().execute();
    }

    /**
     * No savedInstanceState check is made here, so each onCreate replaces the container's fragment
     * with a fresh one built from mCategoryData.
     */
    private void startFragment() {
        setBtnAbTitle(getResources().getString(R.string.list));
        FragmentEstateDetails realEstateFragment = FragmentEstateDetails.newInstance(mCategoryData);
        this.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, realEstateFragment).commit();
    }

    @Override
    public void setBtnAbTitle(String title) {
        mActionBarTitle.setText(title);
    }

    /**
     * The title and the favorites icon share this listener, so the view id decides the action: the
     * title closes the screen and the icon toggles the favorite.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_category_actionbar_text:
                finish();
                break;
            case R.id.detail_category_actionbar_favorites:
                favoritesClick();
                break;
            default:
                break;
        }
    }

    /**
     * Toggles by mId. If it is present, it is removed, the unchecked icon is shown and a toast
     * follows. Otherwise the whole mCategoryData is stored under mId, an analytics event is sent,
     * and the white icon and a toast are shown. The change stays in memory until onPause saves it.
     */
    private void favoritesClick() {
        if (FavoritesManager.getInstance(VmesteApplication.appContext).isKeyExists(mId)) {
            FavoritesManager.getInstance(VmesteApplication.appContext).removeFromFavorites(mId);
            mFavorites.setImageResource(R.drawable.ic_favorites_uncheced2);
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.remove_favorites), Toast.LENGTH_SHORT).show();
        } else {
            mFavorites.setImageResource(R.drawable.ic_favorites_white);
            FavoritesManager.getInstance(VmesteApplication.appContext).addToFavorites(mId, mCategoryData);
            sendEventFavorites();
            mFavorites.setImageResource(R.drawable.ic_favorites_white);
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.add_favorites), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs saveFavorites on a background thread and returns no result.
     */
    private class SaveFavorites extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            FavoritesManager.getInstance(VmesteApplication.appContext).saveFavorites();
            return null;
        }
    }
}
