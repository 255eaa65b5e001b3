/*
 * Shows the details of one estate advert held as a NewCategoryData parcel in the fragment
 * arguments. onCreate reads that parcel, onViewCreated binds the views, and onActivityCreated runs
 * getInfoAdvert before the fill methods, because fillPrice and fillAddress read the category and
 * region metadata it sets. The isTablet flag chooses between a call button and a phone-number
 * label, and it also chooses between a gallery of single images and a gallery of paired images.
 * Taps on the buttons go to one onClick, which opens email, the map, or CallBackActivity. The
 * fragment also makes an asynchronous view-count request and sends analytics hits.
 */
package com.seldetix.freeadverts.uzb.fragments.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldetix.freeadverts.uzb.AnalyticsTrackers;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.CallBackActivity;
import com.seldetix.freeadverts.uzb.app.AppConfig;
import com.seldetix.freeadverts.uzb.app.Constants;
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.app.UIConfig;
import com.seldetix.freeadverts.uzb.app.Utils;
import com.seldetix.freeadverts.uzb.dataclasses.ContactsData;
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
import com.seldetix.freeadverts.uzb.rest.service.ViewCountService;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

@SuppressLint("ValidFragment")
public class FragmentEstateDetails extends BaseDetailFragment implements View.OnClickListener, Callback<LogoutResponse> {

    /**
     * Set only in getArgumentsData, so it keeps its default of false when the fragment has no
     * arguments. initViews, fillView and setListeners branch on it, and they must agree on which
     * views exist.
     */
    private boolean isTablet;
    /**
     * Bundle key under which newInstance stores the advert parcel and getArgumentsData reads it
     * back.
     */
    public static final String FRAGMENT_ESTATE = "fragment_estate";
    private RelativeLayout mRlCall;
    private TextView mTextCallBtn;
    private TextView mTextMailBtn;
    private RelativeLayout mRlEmail;
    private TextView mTvPrice;
    private TextView mTvTime;
    private CirclePageIndicator mPageIndicator;
    private TextView mTvTitle;
    private TextView mTvDescription;
    private Button mBtnMapSearch;
    private Button mBtnComplain;
    private TextView mTvPhoneNumber;
    private TextView mTvAddress;
    private TextView mTvViewCount;
    private ViewPager mVpGallery;
    /**
     * Replaced on each initAdapters run by one of three anonymous pagers: single images, paired
     * images, or an empty placeholder.
     */
    private FragmentStatePagerAdapter mAdapter;
    private RegionData mRegionInfo;
    private MenuData mAdvertInfo;
    private NewCategoryData mCategoryData;


    /**
     * The caller must use this factory, or supply the same argument key itself; otherwise
     * mCategoryData stays null and every later step that reads it fails.
     */
    public static FragmentEstateDetails newInstance(NewCategoryData data) {
        Bundle args = new Bundle();
        args.putParcelable(FRAGMENT_ESTATE, data);
        FragmentEstateDetails fragment = new FragmentEstateDetails();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read here, before any view exists, so isTablet is already known when
        // initViews runs.
        getArgumentsData();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_estate_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This must come first because fillView, through fillPrice and fillAddress, dereferences
        // mAdvertInfo and mRegionInfo, and those are only set here.
        getInfoAdvert(mCategoryData);
        initAdapters();
        setListeners();
        // Runs after setListeners, so fillView can disable the call and email buttons without the
        // listener step enabling them again.
        fillView();
        updateViewCount();
        sendAnalytics();
    }


    private void fillView() {
        mTvTitle.setText(mCategoryData.getTitle());
        mTvDescription.setText(mCategoryData.getDescription());
        mTvViewCount.setText(String.valueOf(mCategoryData.getViewCount()));
        mTvTime.setText(Utils.getFormatTimeFromPublication(mCategoryData.getTime()));
        fillAddress();
        fillPrice();

        // On phones an advert without a phone number greys out the call button and disables it. On
        // tablets the number is shown as text, and the label is left as inflated when there is no
        // number.
        if (!isTablet) {
            if (mCategoryData.getPhone() == null || mCategoryData.getPhone().isEmpty()) {
                mRlCall.setEnabled(false);
                mRlCall.setBackgroundResource(R.color.grey);
            }

        } else {
            if (mCategoryData.getPhone() != null && !mCategoryData.getPhone().isEmpty()) {
                mTvPhoneNumber.setText(mCategoryData.getPhone());
            }
        }

        // The email button is disabled in the same way whenever the email is null or empty, on
        // both layouts.
        if (mCategoryData.getEmail() == null || mCategoryData.getEmail().isEmpty()) {
            mRlEmail.setEnabled(false);
            mRlEmail.setBackgroundResource(R.color.grey);
        }

    }


    /**
     * The price display depends on the category's price type. NONE always hides the price. RUB
     * hides a price of 0, and otherwise shows, for example, 1500 as "1500 " followed by the rub
     * string. ZP shows the dogovornaya string for -1, hides 0, and appends the rub_mon string to
     * any other value. Any other type leaves the view as inflated.
     */
    private void fillPrice() {
        switch (mAdvertInfo.getTypePrice()) {

            case MenuData.NONE:
                mTvPrice.setVisibility(View.GONE);
                break;
            case MenuData.RUB:
                if (mCategoryData.getPrice() == 0) {
                    mTvPrice.setVisibility(View.GONE);
                } else {
                    mTvPrice.setText(mCategoryData.getPrice() + " " + getResources().getString(R.string.rub));
                }
                break;
            case MenuData.ZP:
                if (mCategoryData.getPrice() == -1) {
                    mTvPrice.setText(getResources().getString(R.string.dogovornaya));
                } else if (mCategoryData.getPrice() == 0) {
                    mTvPrice.setVisibility(View.GONE);
                } else {
                    mTvPrice.setText(mCategoryData.getPrice() + " " + getResources().getString(R.string.rub_mon));
                }
                break;
        }
    }

    /**
     * FULL_ADDRESS shows the region name, followed by " ," and the street address when one is
     * present. ONLY_REGION_ADDRESS shows the region name alone. Any other type leaves the view
     * unchanged.
     */
    private void fillAddress() {
        switch (mAdvertInfo.getTypeAddress()) {

            case MenuData.FULL_ADDRESS:
                if (mCategoryData.getAddress() != null && !mCategoryData.getAddress().isEmpty()) {
                    mTvAddress.setText(mRegionInfo.getName() + " ," + mCategoryData.getAddress());
                } else {
                    mTvAddress.setText(mRegionInfo.getName());
                }
                // When the region type is 2, the ic_metro_smile drawable is added to the left of
                // the text.
                if (mRegionInfo.getType() == 2) {
                    mTvAddress.setCompoundDrawablesWithIntrinsicBounds(com.seldetix.freeadverts.uzb.R.drawable.ic_metro_smile, 0, 0, 0);

                }
                break;
            case MenuData.ONLY_REGION_ADDRESS:
                mTvAddress.setText(mRegionInfo.getName());
                if (mRegionInfo.getType() == 2) {
                    mTvAddress.setCompoundDrawablesWithIntrinsicBounds(com.seldetix.freeadverts.uzb.R.drawable.ic_metro_smile, 0, 0, 0);

                }
                break;
        }

    }

    /**
     * The event hit is sent before the email intent is launched. The advert title serves as the
     * subject.
     */
    private void sendEmail(String email, String subject) {
        sendEventEmail();
        String[] mail = {email};
        ServiceDeviceManager.email(getActivity(), mail, subject);
    }

    private void showInMap(String adress) {

        ServiceDeviceManager.mapSearch(getActivity(), adress);
    }

    /**
     * Sends an email to the address in the email_to_complaints resource. The subject is built from
     * the advert id so the complaint can be matched to its advert.
     */
    private void complaint() {
        sendEventComplain();
        String[] mail = {getResources().getString(R.string.email_to_complaints)};
        ServiceDeviceManager.email(getActivity(), mail, "ID " + mCategoryData.getId() + "  Жалоба");
    }


    /**
     * Records a screen view under the analytics_detail_view name. It runs once per
     * onActivityCreated.
     */
    private void sendAnalytics() {
        Tracker t = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        t.setScreenName(getString(R.string.analytics_detail_view));
        t.send(new HitBuilders.ScreenViewBuilder()
                .build());
    }

    private void sendEventEmail() {
        Tracker t = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        t.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.analytics_event_contacts))
                .setAction(getString(R.string.analytics_event_write))
                .build());
    }

    private void sendEventComplain() {
        Tracker t = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        t.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.analytics_event_contacts))
                .setAction(getString(R.string.analytics_event_complain))
                .build());
    }

    private void initViews(View view) {
        mTvPrice = (TextView) view.findViewById(R.id.tvPrice);
        mTvTime = (TextView) view.findViewById(R.id.tvTime);
        mTvAddress = (TextView) view.findViewById(R.id.tvAdres);
        mTvDescription = (TextView) view.findViewById(R.id.tvDescription);
        mTextMailBtn = (TextView) view.findViewById(R.id.btnMessage_text);
        mTvTitle = (TextView) view.findViewById(R.id.tvTitle);
        mRlEmail = (RelativeLayout) view.findViewById(R.id.btnMessage);
        mBtnMapSearch = (Button) view.findViewById(R.id.btnMap);
        mBtnComplain = (Button) view.findViewById(R.id.btnComplaint);
        mTvViewCount = (TextView) view.findViewById(R.id.tvNumbers);
        mVpGallery = (ViewPager) view.findViewById(R.id.vpGallery);
        mPageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        // Only the views for the current layout are looked up, so on a phone mTvPhoneNumber stays
        // null, and on a tablet mRlCall and mTextCallBtn stay null.
        if (!isTablet) {
            mRlCall = (RelativeLayout) view.findViewById(R.id.btnCall);
            mTextCallBtn = (TextView) view.findViewById(R.id.btnCall_text);
        } else {
            mTvPhoneNumber = (TextView) view.findViewById(R.id.tvPhoneNumber);
        }

    }


    private void setListeners() {
        // mRlCall exists only on phones, so the guard keeps tablets from dereferencing a null
        // view. As a result, btnCall clicks can only arrive from phones.
        if (!isTablet) {
            mRlCall.setOnClickListener(this);
        }
        mBtnComplain.setOnClickListener(this);
        mBtnMapSearch.setOnClickListener(this);
        mRlEmail.setOnClickListener(this);
    }


    private void call() {
        ContactsData contactsData = new ContactsData();
        contactsData.setEmail(mCategoryData.getEmail());
        contactsData.setName(mCategoryData.getName());
        // The single phone string is wrapped in an array because ContactsData holds phones as an
        // array. CallBackActivity is opened with dialog type TYPE_SMS at position 0.
        contactsData.setPhone(new String[]{mCategoryData.getPhone()});
        // The extras tell CallBackActivity which contact to use, which dialog type to open, and
        // which position in the phone array to start from.
        if (contactsData.getPhone() != null && contactsData.getPhone().length > 0) {
            Intent intent = new Intent(getActivity(), CallBackActivity.class);
            intent.putExtra("  com.seldetix.freeadverts.ky.activities.callbackitem", contactsData);
            intent.putExtra("com.seldetix.freeadverts.ky.activities.callbackitem.typedialog", Constants.TYPE_SMS);
            intent.putExtra("com.seldetix.freeadverts.ky.activities.callbackitem.pos", 0);
            startActivity(intent);
        }

    }

    /**
     * Looks up the category and region metadata by the advert's ids. When a lookup returns null, a
     * fallback is used instead. The MenuData fallback makes fillAddress use FULL_ADDRESS and
     * fillPrice use NONE, so the price is hidden. The RegionData fallback has an empty name and
     * type 0, so no drawable is added.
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

    private void getArgumentsData() {
        if (getArguments() != null) {
            mCategoryData = getArguments().getParcelable(FRAGMENT_ESTATE);
            // The tablet check runs here, once the fragment is attached, because UIConfig.isTablet
            // needs the activity.
            isTablet = UIConfig.isTablet(getActivity());
        }
    }

    /**
     * Builds the query text for the map. The region name comes from RegionManager.getNameById, not
     * from mRegionInfo, and the street address is appended after " ," when one is present.
     */
    private String getAddress() {
        String address;
        if (mCategoryData.getAddress() != null && !mCategoryData.getAddress().isEmpty()) {
            address = RegionManager.getInstance().getNameById(mCategoryData.getLocation()) + " ," + mCategoryData.getAddress();
        } else
            address = RegionManager.getInstance().getNameById(mCategoryData.getLocation()).toString();
        return address;
    }

    @Override
    public void onClick(View v) {
        // Called for every tapped view before the id switch, so each of the four buttons goes
        // through ClickManager.
        ClickManager.disableForTimeout(v);
        switch (v.getId()) {
            case R.id.btnMap:
                showInMap(getAddress());
                break;
            case R.id.btnCall:
                call();
                break;
            case R.id.btnMessage:
                sendEmail(mCategoryData.getEmail(), mCategoryData.getTitle());
                break;
            case R.id.btnComplaint:
                complaint();
                break;

        }

    }

    /**
     * Chooses how the gallery pages are built. initAdapters calls UIConfig.isTablet itself instead
     * of reading the isTablet field.
     */
    private void initAdapters() {
        if (mCategoryData.getImages() != null && !mCategoryData.getImages().isEmpty()) {
            // On phones each page is an ImageFragment. It receives the full image array plus its
            // own position, so it can reach any image.
            if (!UIConfig.isTablet(getActivity())) {
                mAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
                    @Override
                    public int getCount() {
                        return mCategoryData.getImages().size();
                    }

                    @Override
                    public Fragment getItem(int position) {
                        return ImageFragment.newInstance(mCategoryData.getImages().toArray(new String[mCategoryData.getImages().size()]), position, 1);
                    }
                };
            } else {
                // On tablets the images are grouped into DoubleImageData entries once, when the
                // adapter is created. The page count comes from
                // DoubleImageData.getDoubleImagesCount, given the number of images.
                mAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
                    ArrayList<DoubleImageData> data = DoubleImageData.createImageList(mCategoryData.getImages().toArray(new String[mCategoryData.getImages().size()]));

                    @Override
                    public int getCount() {
                        return DoubleImageData.getDoubleImagesCount(mCategoryData.getImages().size());
                    }

                    @Override
                    public Fragment getItem(int position) {
                        return DoubleImageFragment.newInstance(data, position, mCategoryData.getImages().toArray(new String[mCategoryData.getImages().size()]));
                    }
                };
            }
            mVpGallery.setAdapter(mAdapter);
            mPageIndicator.setViewPager(mVpGallery);
            // With fewer than two images the indicator is made INVISIBLE rather than GONE, so it
            // still takes up its layout space.
            if (mCategoryData.getImages().size() < 2)
                mPageIndicator.setVisibility(View.INVISIBLE);
            float density = getResources().getDisplayMetrics().density;
            // Sets the dot radius at 5 dp converted to pixels, so a density of 2.0 gives a
            // 10-pixel radius.
            mPageIndicator.setRadius(5 * density);
        } else {
            // With no images, a single page is shown, built from an empty array with a final
            // argument of 0. No indicator is attached in this case.
            mAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
                @Override
                public int getCount() {
                    return 1;
                }

                @Override
                public Fragment getItem(int position) {
                    return ImageFragment.newInstance(new String[]{}, position, 0);
                }
            };
            mVpGallery.setAdapter(mAdapter);
        }

    }

    private void updateViewCount() {
        // The request is queued asynchronously and its result comes back to this fragment's
        // onResponse or onFailure. The displayed view count comes from mCategoryData, not from
        // this request.
        ViewCountService viewCountService = ApiFactory.viewCount();
        Call<LogoutResponse> call = viewCountService.viewCount(Localization.getLocale(), mCategoryData.getId(), AppConfig.getDeviceId());
        call.enqueue(this);
    }

    @Override
    public void onResponse(Response<LogoutResponse> response, Retrofit retrofit) {
        // The error body is examined only when the fragment is still added and the response was
        // not successful. Read and parse exceptions are caught, and nothing is shown to the user.
        if (isAdded() && !response.isSuccess()) {
            try {
                String jsonError = response.errorBody().string();
                JSONObject jsonObject = new JSONObject(jsonError);
                if (jsonObject.has("message") && jsonObject.isNull("message")) {
                }
            } catch (JSONException | IOException e) {
            }
        }
    }

    /**
     * Network failures of the view-count request produce no visible effect.
     */
    @Override
    public void onFailure(Throwable t) {
    }
}
