/*
 * Lists the signed-in user's own adverts page by page, sending the stored "key_token" with each
 * request, and opens a detail screen for a tapped row. Paging follows the same mPage scheme as the
 * category list: 0 for the first page, incremented after each full 25-item page, and -1 after a
 * short one. onActivityCreated always calls loadList, even after a restore. Returning from any
 * activity this fragment started clears the list and reloads from page 0. A 401 response logs the
 * user out and ends the host activity.
 */
package com.seldetix.freeadverts.uzb.fragments.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.seldetix.freeadverts.uzb.AnalyticsTrackers;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.detail.MyAdvertDetailsActivity;
import com.seldetix.freeadverts.uzb.adapters.FavoritesListAdapter;
import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.Constants;
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.app.UIConfig;
import com.seldetix.freeadverts.uzb.app.VmesteApplication;
import com.seldetix.freeadverts.uzb.controls.LoadMoreListView;
import com.seldetix.freeadverts.uzb.dataclasses.NewCategoryData;
import com.seldetix.freeadverts.uzb.fragments.BaseFragment;
import com.seldetix.freeadverts.uzb.rest.ApiFactory;
import com.seldetix.freeadverts.uzb.rest.response.CategoryListResponse;
import com.seldetix.freeadverts.uzb.rest.service.GetMyPublicationService;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MyAdvertListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        LoadMoreListView.OnLoadMoreListener, Callback<CategoryListResponse> {
    private static final String PAGE = "MyAdvertListFragment.PAGE";
    private static final String LIST = "MyAdvertListFragment.LIST";
    /**
     * Next page to send; the field default of 0 means a fresh fragment starts with the first page.
     */
    private int mPage;
    private Button mRefresh;
    private LoadMoreListView mLvAdvert;

    private RelativeLayout mProgressPanel, mContentLayout;
    private LinearLayout mErrorLayout;
    private ProgressBar mProgressBar;

    private FavoritesListAdapter mAdapter;
    /**
     * Stays null until it is restored or the first successful page arrives; addToList creates it
     * on demand.
     */
    private ArrayList<NewCategoryData> mMyAdwertList;


    /**
     * Clears in place so the adapter empties, then resets mPage so loadList shows the first-page
     * panels again.
     */
    private void reloadList(){
        mMyAdwertList.clear();
        mAdapter.notifyDataSetChanged();
        mPage = 0;
        loadList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Orientation and the locale stored under "LOCALIZACION_KEY" are reapplied before
        // reloading, so the new page is requested with the restored locale.
        UIConfig.setupOrientation(getActivity());
        Localization.setLocale(AppSettings.getStringValue("LOCALIZACION_KEY", getActivity()), getActivity());
        // The reload happens whatever the result code. The toast needs both RESULT_OK and a
        // non-null data intent.
        reloadList();
        if (resultCode == Activity.RESULT_OK && data != null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.operation_completed), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved list can be null if no page had loaded yet.
        outState.putParcelableArrayList(LIST,mMyAdwertList);
        outState.putInt(PAGE, mPage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null){
            // The restored list is handed to the adapter when initMyAdvertAdapter creates it, so it
            // shows even when no further page is loaded.
            mMyAdwertList = savedInstanceState.getParcelableArrayList(LIST);
            mPage = savedInstanceState.getInt(PAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loadmore_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListeners();
        initAdapters();
        // After a restore this requests the saved mPage and appends it to the restored rows; a
        // saved -1 requests nothing.
        loadList();
        sendAnalytics();
    }

    private void sendAnalytics() {
        Tracker tracker = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        tracker.setScreenName(getString(R.string.analytics_my_adverts));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void loadMyAdvert() {
        // The token is read through the application context, and the service call receives it as
        // the header argument.
        String header = AppSettings.getStringValue("key_token", VmesteApplication.appContext);
        GetMyPublicationService service = ApiFactory.getMyPublication();
        Call<CategoryListResponse> call = service.loadPublication(Localization.getLocale(), header, mPage);
        call.enqueue(this);
    }

    @Override
    public void updateLang() {

    }

    private void setListeners() {
        mRefresh.setOnClickListener(this);
        mLvAdvert.setOnItemClickListener(this);
        mLvAdvert.setOnLoadMoreListener(this);

    }

    private void initViews(View view) {
        mContentLayout = (RelativeLayout) view.findViewById(R.id.newsContent);
        mProgressPanel = (RelativeLayout) view.findViewById(R.id.newsRlProgress);
        mErrorLayout = (LinearLayout) view.findViewById(R.id.newsLlError);
        mProgressBar = (ProgressBar) view.findViewById(R.id.newsProgressBar);
        mRefresh = (Button) view.findViewById(R.id.newsBtnRefresh);
        mLvAdvert = (LoadMoreListView) view.findViewById(R.id.newsListView);
    }

    private void initAdapters() {
        initMyAdvertAdapter();
    }

    private void initMyAdvertAdapter() {
        mAdapter = new FavoritesListAdapter();
        mAdapter.setData(mMyAdwertList);
        mLvAdvert.setAdapter(mAdapter);
    }

    private void loadList() {
        // A page of -1 makes this a no-op for the refresh button, load-more and onActivityCreated
        // alike.
        if (mPage != -1) {
            if (mPage == 0) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressPanel.setVisibility(View.VISIBLE);
                mErrorLayout.setVisibility(View.GONE);
            }
            loadMyAdvert();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newsBtnRefresh:
                loadList();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewCategoryData datas = mAdapter.getItem(position);
        Intent intent = new Intent(getActivity(), MyAdvertDetailsActivity.class);
        intent.putExtra("MY_ADVERT", datas);
        // Request code 11 brings the result back to onActivityResult, which reloads the whole
        // list.
        startActivityForResult(intent, 11);
    }

    @Override
    public void onLoadMore() {
        // loadList repeats the -1 check and skips the first-page panels when mPage is above 0.
        if (mPage != -1) {
            loadList();
        } else {
            mLvAdvert.onLoadMoreComplete();
        }
    }

    @Override
    public void onResponse(Response<CategoryListResponse> response, Retrofit retrofit) {
        if (isAdded()) {
            if (mPage == 0) {
                mProgressPanel.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.VISIBLE);
            } else {
                mLvAdvert.onLoadMoreComplete();
            }
            if (response.isSuccess()) {
                ArrayList<NewCategoryData> data = response.body().getCategoryListData().getCategoryList();
                // Paging here advances before the rows are added, which is the reverse of the
                // category list. Neither step depends on the other; a null list counts as an empty
                // page.
                pagerController(data == null ? 0 : data.size());
                addToList(data);
                // Points the adapter at the list again, which matters when addToList has only now
                // created the list after the adapter got null.
                mAdapter.setData(mMyAdwertList);
            }
            else {if (response.code() == 401) {

                // Session expired: drop the stored token and tell the host activity.
                Toast.makeText(getActivity(), getResources().getString(R.string.advert_not_aftorized), Toast.LENGTH_LONG).show();
                // A 401 clears the stored values and finishes the host with RESULT_LOGOUT. The
                // caller has to treat that code as a logout.
                AppSettings.removeStringValue(VmesteApplication.appContext);
                getActivity().setResult(Constants.RESULT_LOGOUT);
                getActivity().finish();
            } else
                try {
                    // Unlike the category list, a body without a usable "message" still shows the
                    // generic server error.
                    String message = response.errorBody().string();
                    JSONObject object = new JSONObject(message);
                    if (object.has("message") && (!object.isNull("message"))) {
                        showMessage(getResources().getString(R.string.error_title), object.getString("message"));
                    } else {
                        showMessage(getResources().getString(R.string.error_title), getString(R.string.server_not_work));
                    }
                } catch (JSONException | IOException e) {
                    showMessage(getResources().getString(R.string.error_title), getString(R.string.server_not_work));
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (isAdded()) {
            // A failed first page hides the progress panel and shows the content area; the dialog
            // below gives the reason.
            if (mPage == 0) {
                mProgressPanel.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.VISIBLE);
            } else {
                mLvAdvert.onLoadMoreComplete();
            }
            if (t instanceof ConnectException) {
                errorMessage(getString(R.string.lost_internet));
            } else if (t instanceof SocketTimeoutException) {
                errorMessage(getString(R.string.error_timeout));
            } else {
                errorMessage(getString(R.string.server_not_work));
            }
        }
    }

    private void errorMessage(String error) {
        showMessage(getResources().getString(R.string.error_title), error);
    }

    private void addToList(ArrayList<NewCategoryData> list) {
        // Creates the list lazily when no saved list was restored.
        if (mMyAdwertList == null) {
            mMyAdwertList = new ArrayList<>();
        }
        // A null page adds nothing and skips the adapter notification.
        if (list != null) {
            mMyAdwertList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    // A page holds 25 items; a shorter page means there is nothing more to load.
    private void pagerController(int size) {
        // For example, 25 rows give 25 % 25 = 0 and mPage goes from 0 to 1. Eight rows give 8, so
        // mPage becomes -1 and loading stops.
        if (size % 25 != 0) {
            mPage = -1;
        } else {
            mPage++;
        }
    }
}
