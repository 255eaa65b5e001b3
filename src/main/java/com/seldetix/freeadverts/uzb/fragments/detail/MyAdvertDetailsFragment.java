/*
 * Shows one of the user's own adverts in a detail screen, with its text fields, price, address and
 * image gallery, and offers map search, editing, date refresh and removal. The advert arrives as a
 * parcelable argument read in onCreate. onActivityCreated then resolves its category and region,
 * builds the gallery, wires the buttons and fills the views, all after initViews has run in
 * onViewCreated. Refresh and removal send a request carrying the stored token and locale, and both
 * report to this fragment's onResponse and onFailure. Success closes the host activity with
 * RESULT_OK, a 401 sends the user to login, and other failures show an error dialog.
 */
package com.seldetix.freeadverts.uzb.fragments.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldetix.freeadverts.uzb.AnalyticsTrackers;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.adapters.DemoHelperAdapter;
import com.seldetix.freeadverts.uzb.activities.BaseHelperActivity;
import com.seldetix.freeadverts.uzb.activities.DemoHelperActivity;
import com.seldetix.freeadverts.uzb.activities.LoginActivity;
import com.seldetix.freeadverts.uzb.activities.detail.EditingAdvertDetailActivity;
import com.seldetix.freeadverts.uzb.activities.detail.MyAdvertDetailsActivity;
import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.app.UIConfig;
import com.seldetix.freeadverts.uzb.app.Utils;
import com.seldetix.freeadverts.uzb.app.VmesteApplication;
import com.seldetix.freeadverts.uzb.dataclasses.DoubleImageData;
import com.seldetix.freeadverts.uzb.dataclasses.MenuData;
import com.seldetix.freeadverts.uzb.dataclasses.MenuHelperData;
import com.seldetix.freeadverts.uzb.dataclasses.NewCategoryData;
import com.seldetix.freeadverts.uzb.dataclasses.RegionData;
import com.seldetix.freeadverts.uzb.fragments.DoubleImageFragment;
import com.seldetix.freeadverts.uzb.fragments.ImageFragment;
import com.seldetix.freeadverts.uzb.managers.CategoryManager;
import com.seldetix.freeadverts.uzb.managers.ClickManager;
import com.seldetix.freeadverts.uzb.managers.RegionManager;
import com.seldetix.freeadverts.uzb.managers.ServiceDeviceManager;
import com.seldetix.freeadverts.uzb.rest.ApiFactory;
import com.seldetix.freeadverts.uzb.rest.response.LogoutResponse;
import com.seldetix.freeadverts.uzb.rest.service.RemoveMyPublicationService;
import com.seldetix.freeadverts.uzb.rest.service.UpdateDataMyPublicationService;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.viewpagerindicator.CirclePageIndicator;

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

/**
 * Serves as the click listener for all four buttons and as the Retrofit callback for both the
 * update and the remove request, so the response handlers treat either request the same way.
 */
@SuppressLint("ValidFragment")
public class MyAdvertDetailsFragment extends BaseDetailFragment implements View.OnClickListener, Callback<LogoutResponse> {
    /**
     * Bundle key under which newInstance stores the advert and getArgumentsData reads it back.
     */
    public static final String FRAGMENT_ESTATE = "fragment_estate";

    private Button mBtnMapSearch, mBtnEdit, mBtnUpdate, mBtnRemove;
    private ViewPager mVpGallery;
    private CirclePageIndicator mPageIndicator;
    private FragmentStatePagerAdapter mAdapter;
    private RelativeLayout mRlProgress;
    private TextView mTvTitle, mTvAddress, mTvDescription, mTvPrice, mTvTime, mTvViewCount;
    /**
     * The advert being shown, set only from the arguments in onCreate; every later step reads it.
     */
    private NewCategoryData mCategoryData;
    /**
     * Category settings that decide how address and price are shown; getInfoAdvert replaces an
     * unknown category with a default, so this is non-null once onActivityCreated has run.
     */
    private MenuData mAdvertInfo;
    /**
     * Region of the advert's location, likewise replaced by a placeholder when the id is unknown.
     */
    private RegionData mRegionInfo;


    /**
     * Passes the advert through the arguments Bundle rather than a constructor, so the framework
     * can restore it when it re-creates the fragment.
     */
    public static MyAdvertDetailsFragment newInstance(NewCategoryData data) {
        Bundle args = new Bundle();
        args.putParcelable(FRAGMENT_ESTATE, data);
        MyAdvertDetailsFragment fragment = new MyAdvertDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 97 is the one editing() uses; a non-null result intent passes RESULT_OK up
        // to whatever started the host activity.
        if (requestCode == 97) {
            if (data != null) {
                getActivity().setResult(Activity.RESULT_OK, new Intent());
            }
        }
        // Runs for every request code, so returning from any activity started through this
        // fragment closes the detail screen, with or without the OK result.
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgumentsData();
        showDemoHelper();
    }

    private void showDemoHelper() {
        // While the "key_demo_my" flag is false, the guide is launched each time this fragment is
        // created.
        boolean demoSeen = AppSettings.getBooleanValue("key_demo_my", VmesteApplication.appContext);
        if (demoSeen == false) {
            Intent intent = new Intent(getActivity(), DemoHelperActivity.class);
            intent.putExtra("DemoHelperActivity.TYPE", DemoHelperAdapter.MY);
            // Started through the activity with BaseHelperActivity.MY as the request code, so its
            // result is delivered to the host activity and not to onActivityResult here.
            getActivity().startActivityForResult(intent, BaseHelperActivity.MY);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_advert_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before fillView, because fillAddress and fillPrice read mAdvertInfo and
        // mRegionInfo.
        getInfoAdvert(mCategoryData);
        ((MyAdvertDetailsActivity) getActivity()).setBtnAbTitle("");
        initAdapters();
        setListeners();
        fillView();
    }

    private void fillView() {
        mTvTitle.setText(mCategoryData.getTitle());
        mTvDescription.setText(mCategoryData.getDescription());
        Log.i("Time", "Time = " + mCategoryData.getTime());
        mTvTime.setText(Utils.getFormatTimeFromPublication(mCategoryData.getTime()));
        mTvViewCount.setText(String.valueOf(mCategoryData.getViewCount()));
        fillAddress();
        fillPrice();
    }

    private void fillPrice() {
            // NONE hides both the price and the map button. RUB hides the price at 0 and otherwise
            // shows, for example, 1500 as "1500 " plus the rub string. ZP shows the negotiable
            // text for -1, hides the price at 0, and otherwise appends the per-month string. Any
            // other type leaves both views as inflated.
            switch (mAdvertInfo.getTypePrice()) {
                case MenuData.NONE:
                    mTvPrice.setVisibility(View.GONE);
                    mBtnMapSearch.setVisibility(View.GONE);
                    break;
                case MenuData.RUB:
                    if (mCategoryData.getPrice() == 0) {
                        mTvPrice.setVisibility(View.GONE);
                        break;
                    }
                    mTvPrice.setText(mCategoryData.getPrice() + " " + getResources().getString(R.string.rub));
                    break;
                case MenuData.ZP:
                    if (mCategoryData.getPrice() == -1) {
                        mTvPrice.setText(getResources().getString(R.string.dogovornaya));
                        break;
                    }
                    if (mCategoryData.getPrice() == 0) {
                        mTvPrice.setVisibility(View.GONE);
                        break;
                    }
                    mTvPrice.setText(mCategoryData.getPrice() + " " + getResources().getString(R.string.rub_mon));
                    break;
        }
    }


    private void fillAddress() {
        // FULL_ADDRESS joins the region name and street with " ,", so region "A" with address "B"
        // shows "A ,B"; a null or empty street shows the region alone. ONLY_REGION_ADDRESS always
        // shows the region only. In both cases a region of type 2 gets the ic_metro_smile drawable
        // on the left, and other address types leave the view untouched.
        switch (mAdvertInfo.getTypeAddress()) {
            case MenuData.FULL_ADDRESS:
                if (mCategoryData.getAddress() != null && !mCategoryData.getAddress().isEmpty()) {
                    mTvAddress.setText(mRegionInfo.getName() + " ," + mCategoryData.getAddress());
                } else {
                    mTvAddress.setText(mRegionInfo.getName());
                }
                if (mRegionInfo.getType() == 2) {
                    mTvAddress.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_metro_smile, 0, 0, 0);
                }
                break;
            case MenuData.ONLY_REGION_ADDRESS:
                mTvAddress.setText(mRegionInfo.getName());
                if (mRegionInfo.getType() == 2) {
                    mTvAddress.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_metro_smile, 0, 0, 0);
                }
                break;
        }
    }

    private void showInMap(String address) {
        ServiceDeviceManager.mapSearch(getActivity(), address);
    }

    private void initViews(View view) {
        mTvPrice = (TextView) view.findViewById(R.id.tvMyPrice);
        mTvTime = (TextView) view.findViewById(R.id.tvMyTime);
        mTvAddress = (TextView) view.findViewById(R.id.tvMyAdres);
        mTvDescription = (TextView) view.findViewById(R.id.tvMyDescription);
        mBtnEdit = (Button) view.findViewById(R.id.btnMyRedakt);
        mBtnUpdate = (Button) view.findViewById(R.id.btnMyUpdate);
        mBtnRemove = (Button) view.findViewById(R.id.btnMyRemove);
        mTvTitle = (TextView) view.findViewById(R.id.tvMyTitle);
        mBtnMapSearch = (Button) view.findViewById(R.id.btnMyMap);
        mVpGallery = (ViewPager) view.findViewById(R.id.vpMyGallery);
        mPageIndicator = (CirclePageIndicator) view.findViewById(R.id.Myindicator);
        mRlProgress = (RelativeLayout) view.findViewById(R.id.pnlProgressBar);
        mTvViewCount = (TextView) view.findViewById(R.id.tvMyNumbers);
    }

    private void setListeners() {
        mBtnMapSearch.setOnClickListener(this);
        mBtnEdit.setOnClickListener(this);
        mBtnUpdate.setOnClickListener(this);
        mBtnRemove.setOnClickListener(this);
    }

    /**
     * Shows the progress overlay, then enqueues an asynchronous delete with the locale, the
     * "key_token" value as header and the advert id. The overlay is hidden again only in the
     * callbacks, and only while the fragment is still added.
     */
    private void removePublication() {
        mRlProgress.setVisibility(View.VISIBLE);
        RemoveMyPublicationService service = ApiFactory.removePublication();
        String lang = Localization.getLocale();
        String header = AppSettings.getStringValue("key_token", VmesteApplication.appContext);
        Call<LogoutResponse> call = service.removePublication(lang, header, mCategoryData.getId());
        call.enqueue(this);
    }

    /**
     * Same request shape as removePublication but refreshes the advert's date; both calls share
     * the one callback pair.
     */
    private void updateDate() {
        mRlProgress.setVisibility(View.VISIBLE);
        UpdateDataMyPublicationService service = ApiFactory.updateDatePublication();
        String lang = Localization.getLocale();
        String header = AppSettings.getStringValue("key_token", VmesteApplication.appContext);
        Call<LogoutResponse> call = service.updateData(lang, header, mCategoryData.getId());
        call.enqueue(this);
    }

    /**
     * Looks both ids up in the shared managers. An unknown category or region is replaced by a
     * value built from constants, so the fill steps always have objects to read.
     */
    private void getInfoAdvert(NewCategoryData data) {
        mAdvertInfo = CategoryManager.getInstance().getDataFromId(data.getCategory());
        mRegionInfo = RegionManager.getInstance().getDataFromId(data.getLocation());
        if (mAdvertInfo == null) {
            mAdvertInfo = new MenuData(0, "", null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE));
        }
        if (mRegionInfo == null) {
            mRegionInfo = new RegionData(0, "", 0, null);
        }
    }

    /**
     * Leaves mCategoryData unset when the fragment was created without arguments.
     */
    private void getArgumentsData() {
        if (getArguments() != null) {
            mCategoryData = getArguments().getParcelable(FRAGMENT_ESTATE);
        }
    }

    /**
     * Builds the map query like fillAddress, with the same " ," separator, but looks the region
     * name up again through RegionManager instead of using mRegionInfo.
     */
    private String getAddress() {
        if (mCategoryData.getAddress() != null && !mCategoryData.getAddress().isEmpty()) {
            return RegionManager.getInstance().getNameById(mCategoryData.getLocation()) + " ," + mCategoryData.getAddress();
        } else {
            return RegionManager.getInstance().getNameById(mCategoryData.getLocation()).toString();
        }
    }

    @Override
    public void onClick(View v) {
        ClickManager.disableForTimeout(v);
        // Edit, update and remove each log an analytics event before acting; the map button logs
        // none.
        switch (v.getId()) {
            case R.id.btnMyMap:
                showInMap(getAddress());
                break;
            case R.id.btnMyRedakt:
                sendEventEditing();
                editing();
                break;
            case R.id.btnMyUpdate:
                sendEventUpdate();
                updateDate();
                break;
            case R.id.btnMyRemove:
                sendEventDelete();
                removePublication();
                break;
        }
    }

    /**
     * Logs under the my-advert category with the edit action; the three event senders differ only
     * in the action string.
     */
    private void sendEventEditing() {
        Tracker tracker = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.analytics_event_my_advert))
                .setAction(getString(R.string.analytics_event_edit_advert))
                .build());
    }

    private void sendEventDelete() {
        Tracker tracker = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.analytics_event_my_advert))
                .setAction(getString(R.string.analytics_event_remove_advert))
                .build());
    }

    private void sendEventUpdate() {
        Tracker tracker = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.analytics_event_my_advert))
                .setAction(getString(R.string.analytics_event_update_advert))
                .build());
    }

    private void editing() {
        Intent intent = new Intent(getActivity(), EditingAdvertDetailActivity.class);
        intent.putExtra("EditingAdvertDetailActivity.DATA", mCategoryData);
        // Started from the fragment rather than the activity, so the result comes back to this
        // fragment's onActivityResult with code 97.
        startActivityForResult(intent, 97);
    }


    private void initAdapters() {
        // With images, phones get one ImageFragment per image, each given the full array and its
        // position. Tablets get DoubleImageFragment pages whose count comes from
        // getDoubleImagesCount.
        if (mCategoryData.getImages() != null && !mCategoryData.getImages().isEmpty()) {
            if (!UIConfig.isTablet(getActivity())) {
                mAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

                    @Override
                    public int getCount() {
                        return mCategoryData.getImages().size();
                    }

                    @Override
                    public Fragment getItem(int position) {
                        return ImageFragment.newInstance(mCategoryData.getImages().toArray(new String[mCategoryData.getImages().size()]), (position), 1);
                    }
                };
            } else {
                mAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
                    // Built once when the adapter is created, whereas the image array passed to
                    // each page is rebuilt on every getItem call.
                    ArrayList<DoubleImageData> data = DoubleImageData.createImageList(mCategoryData.getImages().toArray(new String[mCategoryData.getImages().size()]));

                    @Override
                    public int getCount() {
                        return DoubleImageData.getDoubleImagesCount(mCategoryData.getImages().size());
                    }

                    @Override
                    public Fragment getItem(int position) {

                        return DoubleImageFragment.newInstance(data, (position), mCategoryData.getImages().toArray(new String[mCategoryData.getImages().size()]));
                    }
                };
            }

            mVpGallery.setAdapter(mAdapter);
            mPageIndicator.setViewPager(mVpGallery);
            // With fewer than two images the indicator is INVISIBLE rather than GONE, so it keeps
            // its layout space.
            if (mCategoryData.getImages().size() < 2) {
                mPageIndicator.setVisibility(View.INVISIBLE);
            }
            // Converts 5 dp to pixels; a density of 2.0 gives a radius of 10 px.
            final float density = getResources().getDisplayMetrics().density;
            mPageIndicator.setRadius(5 * density);
        } else {
            // Without images the gallery shows a single page built from an empty array, and the
            // page indicator is never attached.
            mAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

                @Override
                public int getCount() {
                    return 1;
                }

                @Override
                public Fragment getItem(int position) {
                    return ImageFragment.newInstance(new String[]{}, (position), 0);
                }
            };
            mVpGallery.setAdapter(mAdapter);
        }

    }

    @Override
    public void onResponse(Response<LogoutResponse> response, Retrofit retrofit) {
        // The call may complete after the fragment has been detached, when getActivity() would be
        // null, so the response is ignored then.
        if (isAdded()) {
            mRlProgress.setVisibility(View.GONE);
            if (response.isSuccess()) {
                getActivity().setResult(Activity.RESULT_OK, new Intent());
                // Finishes any activity this host started with request code 11, then closes the
                // host itself with RESULT_OK.
                getActivity().finishActivity(11);
                getActivity().finish();
            } else {
                // A 401 clears the stored string values through AppSettings.removeStringValue,
                // warns with a toast and opens LoginActivity with the advert-detail flag set; the
                // detail screen stays open.
                if ((response.code()) == 401) {
                    AppSettings.removeStringValue(VmesteApplication.appContext);
                    Toast.makeText(getActivity(), getResources().getString(R.string.advert_not_aftorized), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("LoginActivity.LOGIN_ADVERT_DETAIL", true);
                    startActivity(intent);
                } else {
                    try {
                        // Other codes are read as a JSON error body. A non-null "message" field is
                        // shown as given, a body without one shows nothing, and a read or parse
                        // failure shows the generic server error.
                        String message = response.errorBody().string();
                        JSONObject jsonObject = new JSONObject(message);
                        if (jsonObject.has("message") && !jsonObject.isNull("message")) {
                            showMessage(getResources().getString(R.string.error_title), jsonObject.getString("message"));
                        }
                    } catch (JSONException | IOException e) {
                        showMessage(getResources().getString(R.string.error_title), getString(R.string.server_not_work));
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (isAdded()) {
            mRlProgress.setVisibility(View.GONE);
            // Maps a ConnectException to the lost-internet text, a SocketTimeoutException to the
            // timeout text, and any other failure to the generic server error.
            if (t instanceof ConnectException) {
                errorMessage(getString(R.string.lost_internet));
            } else if (t instanceof SocketTimeoutException) {
                errorMessage(getString(R.string.error_timeout));
            } else {
                errorMessage(getString(R.string.server_not_work));
            }
        }
    }

    /**
     * Shows the given text under the standard error title.
     */
    private void errorMessage(String error) {
        showMessage(getResources().getString(R.string.error_title), error);
    }
}
