/*
 * Shows the home screen for one region: an auto-scrolling pager of main banners above a grid of
 * small banners, filled from a server list that MainScreenManager caches per region. For a
 * non-zero region, startLoading shows any cached list at once, or a progress panel when there is
 * none, and then requests a fresh list. The fragment is its own Retrofit callback and ignores
 * answers for any region other than the current one. fillList splits the items by banner type into
 * two lists that feed the two adapters, and those lists, together with the region id, are kept
 * across recreation. The buttons open login or advert adding depending on the stored token, or
 * retry the load, and a tap on the grid opens that item's details.
 */
package com.seldetix.freeadverts.uzb.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.seldetix.freeadverts.uzb.AnalyticsTrackers;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.AdvertAddActivity;
import com.seldetix.freeadverts.uzb.activities.LoginActivity;
import com.seldetix.freeadverts.uzb.activities.MenuActivity;
import com.seldetix.freeadverts.uzb.activities.detail.ItemDetailsActivity;
import com.seldetix.freeadverts.uzb.adapters.MainBannersAdapter;
import com.seldetix.freeadverts.uzb.adapters.SmallBannersAdapter;
import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.app.UIConfig;
import com.seldetix.freeadverts.uzb.app.VmesteApplication;
import com.seldetix.freeadverts.uzb.dataclasses.NewCategoryData;
import com.seldetix.freeadverts.uzb.managers.MainScreenManager;
import com.seldetix.freeadverts.uzb.rest.ApiFactory;
import com.seldetix.freeadverts.uzb.rest.response.MainScreenListResponse;
import com.seldetix.freeadverts.uzb.rest.service.GetMainScreenListService;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MainScreenFragment extends BaseFragment implements View.OnClickListener,
        MenuActivity.RegionSelected,
        Callback<MainScreenListResponse>,
        AdapterView.OnItemClickListener {

    /**
     * REGION_ID is the argument key. The SAVE_ keys carry the region and both lists through
     * onSaveInstanceState and onCreate.
     */
    private static final String REGION_ID = "MainScreenFragment.REGION_ID";
    private static final String SAVE_REGION_ID = "MainScreenFragment.SAVE_REGION_ID";
    private static final String SAVE_MAIN_LIST = "MainScreenFragment.SAVE_MAIN_LIST";
    private static final String SAVE_SMALL_LIST = "MainScreenFragment.SAVE_SMALL_LIST";

    private MainBannersAdapter mMainBannersAdapter;
    private SmallBannersAdapter mSmallBannersAdapter;
    private RelativeLayout mRlProgressLayout;
    private LinearLayout mLlPanelError;
    private RelativeLayout mRlContentLayout;
    private Button mBtnRefresh;
    private Button mBtnAdvertAdd;
    private TextView mTvErrorMessage;
    private ProgressBar mPbLoading;
    private GridView mGvReclameView;
    private AutoScrollViewPager mVpPhotos;
    /**
     * Zero means no region has been chosen, and startLoading does nothing for it. onResponse
     * compares each answer against this value.
     */
    private int mRegionId;
    /**
     * Created lazily by fillList and reused after that. The list stays null until an item of its
     * type arrives, and it is passed to the adapter even when null.
     */
    private ArrayList<NewCategoryData> mMainBannerList;
    private ArrayList<NewCategoryData> mSmallBannerList;

    public MainScreenFragment() {
    }

    public static MainScreenFragment newInstance(int regionId) {
        MainScreenFragment fragment = new MainScreenFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(REGION_ID, regionId);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // NewCategoryData must be Parcelable for these puts. A null list is stored as null and
        // comes back as null.
        outState.putInt(SAVE_REGION_ID, mRegionId);
        outState.putParcelableArrayList(SAVE_MAIN_LIST, mMainBannerList);
        outState.putParcelableArrayList(SAVE_SMALL_LIST, mSmallBannerList);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument gives the starting region. Saved state is read afterwards and wins, so a
        // region picked later through onRegionSelected survives recreation.
        getArgumentsData();

        if (savedInstanceState != null) {
            mRegionId = savedInstanceState.getInt(SAVE_REGION_ID);
            mMainBannerList = savedInstanceState.getParcelableArrayList(SAVE_MAIN_LIST);
            mSmallBannerList = savedInstanceState.getParcelableArrayList(SAVE_SMALL_LIST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        return rootView;
    }

    @Override
    public void onRegionSelected(int region_id) {
        // Callback of MenuActivity.RegionSelected. The id is stored before loading because
        // onResponse and loadSaveBanners both read mRegionId.
        mRegionId = region_id;
        startLoading(region_id);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
    }

    private void sendEventSmallBanner() {
        // Sends one analytics event for an opened small banner, taking its category and action
        // text from string resources.
        Tracker tracker = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.analytics_event_open_banner))
                .setAction(getString(R.string.analytics_event_small_banner)).build());
    }

    private void startLoading(int regionId) {
        // For example, region 5 with a cached list shows the cached banners immediately and then
        // requests region 5 again to refresh them. With no cache, only the progress panel is
        // visible until the answer arrives.
        if (regionId != 0) {

            if (MainScreenManager.getInstance().checkEmptyList(regionId)) {
                mRlProgressLayout.setVisibility(View.VISIBLE);
                mRlContentLayout.setVisibility(View.GONE);
            } else {
                mRlProgressLayout.setVisibility(View.GONE);
                mRlContentLayout.setVisibility(View.VISIBLE);
                loadSaveBanners();
            }

            loadBannerList(regionId);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListeners();
        // The adapters are created here, after initUI has found the views, and before either
        // startLoading or the restore branch uses them.
        initAdapters();
        // After recreation the saved lists go straight into the new adapters, and no load starts.
        if (savedInstanceState == null) {
            startLoading(mRegionId);
        } else {
            mSmallBannersAdapter.setData(mSmallBannerList);
            mMainBannersAdapter.setData(mMainBannerList);
        }
    }

    private void loadSaveBanners() {
        // Reads the cache for mRegionId rather than for a parameter. Every caller sets mRegionId,
        // or already holds it, before getting here.
        ArrayList<NewCategoryData> list = MainScreenManager.getInstance().getMainScreenList(mRegionId);
        fillList(list);
    }

    private void setListeners() {
        mBtnAdvertAdd.setOnClickListener(this);
        mBtnRefresh.setOnClickListener(this);
        mGvReclameView.setOnItemClickListener(this);
    }

    private void initUI(View v) {
        mRlContentLayout = (RelativeLayout) v.findViewById(R.id.home_screen_content);
        mRlProgressLayout = (RelativeLayout) v.findViewById(R.id.home_screen_rl_progress);
        mLlPanelError = (LinearLayout) v.findViewById(R.id.home_screen_ll_error);
        mBtnRefresh = (Button) v.findViewById(R.id.home_screen_btn_refresh);
        mTvErrorMessage = (TextView) v.findViewById(R.id.home_screen_text);
        mPbLoading = (ProgressBar) v.findViewById(R.id.home_screen_progress);
        mGvReclameView = (GridView) v.findViewById(R.id.gridView1);
        mVpPhotos = (AutoScrollViewPager) v.findViewById(R.id.vpImage);
        mBtnAdvertAdd = (Button) v.findViewById(R.id.btnAdvert);
    }

    private void initAdapters() {
        initSmallAdapter();
        initMainAdapter();
    }

    private void initSmallAdapter() {
        mSmallBannersAdapter = new SmallBannersAdapter();
        mGvReclameView.setAdapter(mSmallBannersAdapter);
    }

    private void initMainAdapter() {
        mMainBannersAdapter = new MainBannersAdapter(getChildFragmentManager(),
                UIConfig.isTablet(VmesteApplication.appContext));
        mVpPhotos.setAdapter(mMainBannersAdapter);
        // The pager moves every 3000 ms, and setCycle lets it wrap from the last page back to the
        // first.
        mVpPhotos.setInterval(3000);
        mVpPhotos.startAutoScroll();
        mVpPhotos.setCycle(true);
    }

    /**
     * Auto-scroll stops in onPause and restarts in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        mVpPhotos.stopAutoScroll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mVpPhotos.startAutoScroll();
    }

    @Override
    public void onResponse(Response<MainScreenListResponse> response, Retrofit retrofit) {
        // The answer of a region left meanwhile is dropped; the current region's request follows.
        if (isAdded() && String.valueOf(mRegionId).equals(response.raw().request().httpUrl().queryParameter("location"))) {
            if (response.isSuccess()) {
                mRlProgressLayout.setVisibility(View.GONE);
                mRlContentLayout.setVisibility(View.VISIBLE);
                // One response holds both banner types. fillList splits them, and saveBannerList
                // then stores the whole list or clears the cache when it is empty.
                ArrayList<NewCategoryData> data = response.body().getCategoryDataList();
                fillList(data);
                saveBannerList(mRegionId, data);
            } else {
                // An HTTP error shows the error panel with the spinner hidden, and leaves the
                // content layout's visibility as it was.
                mRlProgressLayout.setVisibility(View.VISIBLE);
                mLlPanelError.setVisibility(View.VISIBLE);
                mPbLoading.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (isAdded()) {
            // With nothing cached, the error panel replaces the content. With a cache, the saved
            // banners are drawn again and the error panel is hidden.
            if (MainScreenManager.getInstance().checkEmptyList(mRegionId)) {
                mRlProgressLayout.setVisibility(View.VISIBLE);
                mLlPanelError.setVisibility(View.VISIBLE);
                mPbLoading.setVisibility(View.INVISIBLE);
                mRlContentLayout.setVisibility(View.GONE);
            } else {
                mRlProgressLayout.setVisibility(View.GONE);
                mRlContentLayout.setVisibility(View.VISIBLE);
                mPbLoading.setVisibility(View.VISIBLE);
                mLlPanelError.setVisibility(View.GONE);
                loadSaveBanners();
            }
        }
    }

    private void fillList(ArrayList<NewCategoryData> banners) {
        // The existing list objects are emptied and reused, and they are handed to the adapters
        // again at the end of this method.
        clearBannerList();

        if (banners != null && !banners.isEmpty()) {
            // Only non-empty input is cached for mRegionId. Items whose type is neither "main" nor
            // "small" are dropped.
            MainScreenManager.getInstance().saveList(mRegionId, banners);

            for (int i = 0; i < banners.size(); i++) {
                if (banners.get(i).getBannerType().equals("main")) {
                    addToMainList(banners.get(i));
                } else if (banners.get(i).getBannerType().equals("small")) {
                    addToSmallList(banners.get(i));
                }
            }
        }
        // The adapters are updated even for null or empty input, which leaves them holding the
        // cleared lists, or null.
        mSmallBannersAdapter.setData(mSmallBannerList);
        mMainBannersAdapter.setData(mMainBannerList);
    }

    private void addToMainList(NewCategoryData data) {
        if (mMainBannerList == null) {
            mMainBannerList = new ArrayList<>();
        }

        mMainBannerList.add(data);
    }

    private void addToSmallList(NewCategoryData data) {
        if (mSmallBannerList == null) {
            mSmallBannerList = new ArrayList<>();
        }

        mSmallBannerList.add(data);
    }

    private void clearBannerList() {
        // Clearing is skipped while the adapters do not exist yet.
        if (mMainBannerList != null && mMainBannersAdapter != null) {
            mMainBannerList.clear();
        }

        if (mSmallBannerList != null && mSmallBannersAdapter != null) {
            mSmallBannerList.clear();
        }
    }

    private void loadBannerList(int regionId) {
        GetMainScreenListService service = ApiFactory.loadMainScreenList();
        // onResponse matches answers by comparing the request's "location" query parameter with
        // String.valueOf(mRegionId), the same string form used here.
        Call<MainScreenListResponse> call = service.getMainScreenPublication(
                Localization.getLocale(), String.valueOf(regionId));
        call.enqueue(this);
    }

    private void saveBannerList(int regionId, ArrayList<NewCategoryData> list) {
        // An empty or null answer clears that region's cache instead of keeping the old banners.
        if (list != null && !list.isEmpty()) {
            MainScreenManager.getInstance().saveList(regionId, list);
        } else {
            MainScreenManager.getInstance().clearList(regionId);
        }
    }

    @Override
    public void updateLang() {
        mBtnAdvertAdd.setText(getResources().getString(R.string.advert));
        mTvErrorMessage.setText(getResources().getString(R.string.lost_internet));
        mBtnRefresh.setText(getResources().getString(R.string.retry));
        ((MenuActivity) getActivity()).setBtnAbTitle(getResources().getString(R.string.category));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAdvert:
                // Without a stored token, the login screen opens. With a token, advert adding
                // starts from the activity with code 97, so the activity receives that result
                // instead of this fragment.
                if (TextUtils.isEmpty(AppSettings.getStringValue("key_token", getActivity()))) {
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(getActivity(), AdvertAddActivity.class);
                    getActivity().startActivityForResult(i, 97);
                }
                break;
            case R.id.home_screen_btn_refresh:
                // The spinner replaces the error panel before the current region reloads. For
                // region 0, startLoading sends no request.
                mRlProgressLayout.setVisibility(View.VISIBLE);
                mLlPanelError.setVisibility(View.GONE);
                mPbLoading.setVisibility(View.VISIBLE);
                startLoading(mRegionId);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.gridView1:
                sendEventSmallBanner();
                // This adapter backs the grid, so the position indexes it directly. The item is
                // passed whole as the "ITEM" extra.
                NewCategoryData data = mSmallBannersAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), ItemDetailsActivity.class);
                intent.putExtra("ITEM", data);
                startActivityForResult(intent, 0);
                break;
        }
    }

    /**
     * Public, but also called from onCreate. Without arguments, mRegionId stays 0 unless saved
     * state sets it.
     */
    public void getArgumentsData() {
        if (getArguments() != null) {
            mRegionId = getArguments().getInt(REGION_ID);
        }
    }
}
