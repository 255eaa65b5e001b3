/*
 * Shows the saved favourite adverts in a list and opens an item's detail screen on tap. On each
 * view creation and each return from a detail screen, updateFavorites copies the values of the
 * FavoritesManager favourites map into a new list and passes it to the adapter. That way changes
 * made on the detail screen show up. The progress layout is hidden at once, since the list is
 * filled within the same call. A screen view is sent to analytics once the activity is created.
 */
package com.seldetix.freeadverts.uzb.fragments.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.seldetix.freeadverts.uzb.AnalyticsTrackers;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.detail.ItemDetailsActivity;
import com.seldetix.freeadverts.uzb.adapters.FavoritesListAdapter;
import com.seldetix.freeadverts.uzb.app.VmesteApplication;
import com.seldetix.freeadverts.uzb.controls.LoadMoreListView;
import com.seldetix.freeadverts.uzb.dataclasses.NewCategoryData;
import com.seldetix.freeadverts.uzb.fragments.BaseFragment;
import com.seldetix.freeadverts.uzb.managers.FavoritesManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.util.ArrayList;

public class FavoritesListFragment extends BaseFragment {

    private RelativeLayout mProgressLayout, mContentLayout;
    private ArrayList<NewCategoryData> mFavoritesList;
    private LoadMoreListView mFavoritesListView;
    private int mCount = 0;
    private FavoritesListAdapter mAdapter;
    private Gson gson;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is fetched with the application context, matching the call in
        // updateFavorites.
        FavoritesManager.getInstance(VmesteApplication.appContext);
        mFavoritesList = new ArrayList<>();
        gson = new Gson();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_loadmore_list, container, false);
        mContentLayout = (RelativeLayout) v.findViewById(R.id.newsContent);
        mProgressLayout = (RelativeLayout) v.findViewById(R.id.newsRlProgress);
        mContentLayout.setVisibility(View.VISIBLE);
        mProgressLayout.setVisibility(View.GONE);
        mFavoritesListView = (LoadMoreListView) v.findViewById(R.id.newsListView);
        mFavoritesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from the adapter, so the position refers to the list last passed to
                // setFavorites.
                NewCategoryData itemData = mAdapter.getItem(position);
                Intent i = new Intent(getActivity(), ItemDetailsActivity.class);
                i.putExtra("ITEM", itemData);
                // It is started for a result so that onActivityResult can reload the list when the
                // detail screen closes. Request code 0 and the result code are not checked.
                startActivityForResult(i, 0);
            }
        });
        mAdapter = new FavoritesListAdapter();
        // The adapter first gets the empty list from onCreate, and updateFavorites below replaces
        // it with the current favourites.
        mAdapter.setData(mFavoritesList);
        mFavoritesListView.setAdapter(mAdapter);
        updateFavorites();
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sendAnalytics();
    }

    private void sendAnalytics() {
        Tracker mTracker = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        mTracker.setScreenName(getString(R.string.analytics_favorites));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void updateFavorites() {
        ArrayList<NewCategoryData> list = new ArrayList<>();
        // The list order follows the iteration order of the map's values, and no sorting is done
        // here.
        for(NewCategoryData itemData : FavoritesManager.getInstance(VmesteApplication.appContext).getFavorites().values()){
            list.add(itemData);
        }
        setFavorites(list);
    }

    private void setFavorites(ArrayList<NewCategoryData> items) {
        if(items != null){
            mAdapter.setData(items);
            mAdapter.notifyDataSetChanged();
            // Marks the load-more list view's load as complete, as the whole favourites set is
            // given in one go.
            mFavoritesListView.onLoadMoreComplete();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void updateLang() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any return from the detail screen, whatever the result code, so changes
        // made to the favourites there are shown.
        updateFavorites();
    }

}
