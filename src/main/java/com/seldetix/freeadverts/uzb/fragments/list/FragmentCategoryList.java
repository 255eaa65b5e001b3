/*
 * Shows one category's adverts for one region as a paged list that grows when the user scrolls to
 * the end. The category id comes from the position path in the arguments. The region comes from
 * the arguments and can be changed later through onRegionSelected. Each Retrofit page is appended
 * to one list that the adapter shares, and mPage tracks paging state: 0 is the first page, which
 * uses full-screen progress and error panels. A positive mPage is a load-more page that uses the
 * list footer, and -1 means the last page has arrived. Views are bound in onViewCreated before
 * onActivityCreated wires listeners, builds the adapter and starts loading.
 */
package com.seldetix.freeadverts.uzb.fragments.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldetix.freeadverts.uzb.AnalyticsTrackers;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.AdvertAddActivity;
import com.seldetix.freeadverts.uzb.activities.LoginActivity;
import com.seldetix.freeadverts.uzb.activities.MenuActivity;
import com.seldetix.freeadverts.uzb.activities.detail.ItemDetailsActivity;
import com.seldetix.freeadverts.uzb.adapters.NewCategoryListAdapter;
import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.controls.LoadMoreListView;
import com.seldetix.freeadverts.uzb.dataclasses.NewCategoryData;
import com.seldetix.freeadverts.uzb.fragments.BaseFragment;
import com.seldetix.freeadverts.uzb.managers.AnalitycsCategoryManager;
import com.seldetix.freeadverts.uzb.managers.CategoryManager;
import com.seldetix.freeadverts.uzb.rest.ApiFactory;
import com.seldetix.freeadverts.uzb.rest.response.CategoryListResponse;
import com.seldetix.freeadverts.uzb.rest.service.GetCategoryListService;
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

public class FragmentCategoryList extends BaseFragment implements MenuActivity.RegionSelected, View.OnClickListener,
        AdapterView.OnItemClickListener, LoadMoreListView.OnLoadMoreListener, Callback<CategoryListResponse> {
    private static final String SAVE_PAGE = "FragmentCategoryList.SAVE_PAGE";
    private static final String SAVE_POSITION = "FragmentCategoryList.SAVE_POSITION";
    /**
     * Argument key for the position path that getArgumentsData resolves into a category id.
     */
    public static final String POSITIONS = "FragmentCategoryList.POSITIONS";

    private static final String SAVE_CATEGORY_ID = "FragmentCategoryList.SAVE_CATEGORY_ID";
    private static final String SAVE_REGION_ID = "FragmentCategoryList.SAVE_REGION_ID";
    private static final String SAVE_CATEGORY_LIST = "FragmentCategoryList.SAVE_CATEGORY_LIST";
    public static final String REGION_ID = "FragmentCategoryList.REGION_ID";

    private LoadMoreListView mLvCategory;
    private Button mBtnAddAdvert;

    private RelativeLayout mProgressPanel, mContentLayout;
    private TextView mErrorMessage;

    /**
     * Next page to request; it advances only in pagerController after a successful response, and
     * -1 stops all further requests.
     */
    private int mPage = 0;
    /**
     * First visible row, captured from the live list at save time and restored in onCreate.
     */
    private int mPosition = 0;
    private ArrayList<Integer> mPositionList;
    private int mCategory_Id;

    private NewCategoryListAdapter mCategoryAdapter;

    private ProgressBar mProgressBar;
    private LinearLayout mPnlError;
    private Button mBtnRefresh;

    /**
     * Same instance the adapter was given in initAdapters, so it is changed in place and the
     * adapter is notified, never replaced.
     */
    private ArrayList<NewCategoryData> mCategoryList;
    private int mRegion_Id;

    /**
     * Positions form the category path that CategoryManager maps to an id; region_id is stored as
     * REGION_ID.
     */
    public static FragmentCategoryList newInstance(ArrayList<Integer> positions, int region_id) {
        Bundle args = new Bundle();
        args.putIntegerArrayList(POSITIONS, positions);
        args.putInt(REGION_ID, region_id);
        FragmentCategoryList fragment = new FragmentCategoryList();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read first, so restored values below override them, including a region
        // picked after creation.
        getArgumentsData();
        if (savedInstanceState != null) {
            mRegion_Id = savedInstanceState.getInt(SAVE_REGION_ID);
            mPage = savedInstanceState.getInt(SAVE_PAGE);
            mCategory_Id = savedInstanceState.getInt(SAVE_CATEGORY_ID);
            mCategoryList = savedInstanceState.getParcelableArrayList(SAVE_CATEGORY_LIST);
            mPosition = savedInstanceState.getInt(SAVE_POSITION);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(SAVE_REGION_ID, mRegion_Id);
        outState.putInt(SAVE_PAGE, mPage);
        outState.putInt(SAVE_CATEGORY_ID, mCategory_Id);
        // Read from the list view at save time, so the view must still be bound here.
        mPosition = mLvCategory.getFirstVisiblePosition();
        outState.putInt(SAVE_POSITION, mPosition);
        outState.putParcelableArrayList(SAVE_CATEGORY_LIST, mCategoryList);
        super.onSaveInstanceState(outState);
    }

    private void getArgumentsData(){
        mPositionList = getArguments().getIntegerArrayList(POSITIONS);
        // A null or empty path leaves mCategory_Id at its default 0, or at the value later
        // restored from the saved state.
        if (mPositionList != null && !mPositionList.isEmpty()) {
            mCategory_Id = CategoryManager.getInstance().getIdByPositions(mPositionList);
        }

        mRegion_Id = getArguments().getInt(REGION_ID);
    }

    private void sendAnalytics() {
        Tracker tracker = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        // Needs mCategory_Id resolved, which onCreate does before onActivityCreated reaches this
        // call.
        tracker.setScreenName(AnalitycsCategoryManager.getInstance().getNameById(mCategory_Id).toString());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_estate, container, false);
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
        sendAnalytics();
        // After a restore, the saved rows and page are reused and no request is made; later pages
        // come only through load-more.
        if (savedInstanceState == null) {
            startLoading();
        }
    }

    @Override
    public void onRegionSelected(int region_id){
        // Changing the region restarts paging from scratch, ending any load-more in flight. The
        // list is cleared in place because the adapter holds the same instance; a page of the old
        // region that arrives later is dropped in onResponse.
        mPage = 0;
        mRegion_Id = region_id;
        mCategoryList.clear();
        mCategoryAdapter.notifyDataSetChanged();
        mLvCategory.onLoadMoreComplete();
        startLoading();
    }

    private void startLoading() {
        // With mPage at -1 nothing is requested. Page 0 hides the content behind the progress
        // panel until a response arrives.
        if (mPage != -1) {
            if (mPage == 0) {
                mProgressPanel.setVisibility(View.VISIBLE);
                mContentLayout.setVisibility(View.GONE);
            }
            // Because mPage is unchanged by a failure, the retry button requests the same page
            // again.
            loadData(String.valueOf(mCategory_Id), String.valueOf(mRegion_Id), String.valueOf(mPage));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_category_list_add_pub:
                addAdvert();
                break;
            case R.id.btnRefresh:
                startLoading();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewCategoryData data = mCategoryAdapter.getItem(position);
        Intent intent = new Intent(getActivity(), ItemDetailsActivity.class);
        intent.putExtra("ITEM", data);
        // Request code 0 routes any result back to this fragment.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onLoadMore() {
        // When no pages remain, the footer is completed at once so its spinner does not stay
        // visible.
        if (mPage != -1) {
            loadData(String.valueOf(mCategory_Id), String.valueOf(mRegion_Id), String.valueOf(mPage));
        } else {
            mLvCategory.onLoadMoreComplete();
        }
    }

    private void addAdvert() {
        // A missing or empty stored "key_token" sends the user to log in. Otherwise the add screen
        // is started from the host activity with code 97, so its result goes to the activity.
        if (TextUtils.isEmpty(AppSettings.getStringValue("key_token", getActivity()))) {
            Intent i = new Intent(getActivity(), LoginActivity.class);
            startActivity(i);
        } else {
            Intent i = new Intent(getActivity(), AdvertAddActivity.class);
            getActivity().startActivityForResult(i, 97);
        }
    }

    private void initViews(View rootView) {
        mContentLayout = (RelativeLayout) rootView.findViewById(R.id.pnlContent);
        mProgressPanel = (RelativeLayout) rootView.findViewById(R.id.pnlProgressBar);
        mLvCategory = (LoadMoreListView) rootView.findViewById(R.id.lvEstate);
        mErrorMessage = (TextView) rootView.findViewById(R.id.txtError);
        mBtnAddAdvert = (Button) rootView.findViewById(R.id.btn_category_list_add_pub);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.prgProgress);
        mPnlError = (LinearLayout) rootView.findViewById(R.id.pnlError);
        mBtnRefresh = (Button) rootView.findViewById(R.id.btnRefresh);
    }

    private void setListeners() {
        mBtnAddAdvert.setOnClickListener(this);
        mBtnRefresh.setOnClickListener(this);
        mLvCategory.setOnItemClickListener(this);
        mLvCategory.setOnLoadMoreListener(this);
    }

    private void initAdapters() {
        // The adapter is rebuilt each time the activity is created; the list is created only if
        // nothing was restored.
        mCategoryAdapter = new NewCategoryListAdapter(mCategory_Id);
        if (mCategoryList == null){
            mCategoryList = new ArrayList<>();
        }
        mCategoryAdapter.setData(mCategoryList);
        mLvCategory.setAdapter(mCategoryAdapter);
    }

    // A page holds 25 items; a shorter page means there is nothing more to load.
    private void pagerController(int size) {
        // For example, a full page of 25 gives 25 % 25 = 0, so page 1 becomes 2. A page of 13
        // gives 13, so mPage becomes -1.
        if (size % 25 != 0) {
            mPage = -1;
        } else {
            mPage++;
        }
    }

    private void addList(ArrayList<NewCategoryData> data) {
        mCategoryList.addAll(data);
        mCategoryAdapter.notifyDataSetChanged();
    }

    private void loadData(String category_id, String region_id, String page) {
        // Only the first page shows the progress bar and hides the error panel; later pages rely
        // on the list footer.
        if (mPage == 0) {
            mProgressBar.setVisibility(View.VISIBLE);
            mPnlError.setVisibility(View.GONE);
        }

        GetCategoryListService service = ApiFactory.loadCategoryList();
        Call<CategoryListResponse> call = service.getPublication(Localization.getLocale(), category_id, region_id, page);
        // This fragment is the callback, so the result arrives in onResponse or onFailure.
        call.enqueue(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResponse(Response<CategoryListResponse> response, Retrofit retrofit) {
        // The callback can arrive after the fragment has been detached. Resources and views are
        // only touched while it is still added, and only for the region now shown.
        if (isAdded() && String.valueOf(mRegion_Id).equals(response.raw().request().httpUrl().queryParameter("location"))) {
            if (mPage == 0) {
                mProgressPanel.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.VISIBLE);
            } else {
                mLvCategory.onLoadMoreComplete();
            }
            if (response.isSuccess()) {
                // Rows are appended before pagerController runs. The page-0 panel switch above has
                // already used the old mPage value.
                ArrayList<NewCategoryData> data = response.body().getCategoryListData().getCategoryList();
                addList(data);
                pagerController(data.size());
            } else {
                // The error body is parsed as JSON and its "message" field is shown if present and
                // non-null; otherwise nothing is shown. An unreadable or non-JSON body shows the
                // generic server error.
                try {
                    String message = response.errorBody().string();
                    JSONObject object = new JSONObject(message);
                    if (object.has("message") && (!object.isNull("message"))) {
                        showMessage(getResources().getString(R.string.error_title), object.getString("message"));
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
            // A failed first page leaves the error panel with its retry button in place of the list.
            if (mPage == 0) {
                mProgressBar.setVisibility(View.GONE);
                mPnlError.setVisibility(View.VISIBLE);
            } else {
                mLvCategory.onLoadMoreComplete();
            }
            // The exception type picks the text: ConnectException shows the lost-connection text,
            // SocketTimeoutException shows the timeout text, and anything else shows the generic
            // server error.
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

    @Override
    public void updateLang() {
        // After a language change the error text is reset to the lost-connection string, whatever
        // the last error was.
        mErrorMessage.setText(getResources().getString(R.string.lost_internet));
        mBtnAddAdvert.setText(getResources().getString(R.string.advert));
        mBtnRefresh.setText(getResources().getString(R.string.retry));
    }
}
