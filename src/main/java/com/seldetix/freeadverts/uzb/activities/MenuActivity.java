/*
 * Runs the app's main screen: a custom action bar with a title button that toggles a left drawer,
 * a region spinner and a logout label, over a container that holds one fragment at a time. Drawer
 * clicks, the region spinner and the back button pick the fragment that goes into the container,
 * and the chosen region id is handed to the screens that list adverts. The spinner position is
 * kept in AppSettings under "key_region", and the language under "key_language". On a first start
 * the activity asks the server for the current version and shows a non-cancelable update dialog if
 * it differs from the installed one. Logout goes through an asynchronous request whose callbacks
 * are this activity's own onResponse and onFailure.
 */
package com.seldetix.freeadverts.uzb.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.adapters.MenuCategoryAdapter;
import com.seldetix.freeadverts.uzb.adapters.SpinnerTitleAdapter;
import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.app.VmesteApplication;
import com.seldetix.freeadverts.uzb.dataclasses.VersionData;
import com.seldetix.freeadverts.uzb.fragments.AccountFragment;
import com.seldetix.freeadverts.uzb.fragments.AppInfoFragment;
import com.seldetix.freeadverts.uzb.fragments.BaseFragment;
import com.seldetix.freeadverts.uzb.fragments.LoginFragment;
import com.seldetix.freeadverts.uzb.fragments.MainScreenFragment;
import com.seldetix.freeadverts.uzb.fragments.dialog.UpdateDialog;
import com.seldetix.freeadverts.uzb.fragments.list.FavoritesListFragment;
import com.seldetix.freeadverts.uzb.fragments.list.FragmentCategoryList;
import com.seldetix.freeadverts.uzb.fragments.list.SubCategoryFragment;
import com.seldetix.freeadverts.uzb.managers.CategoryManager;
import com.seldetix.freeadverts.uzb.managers.RegionManager;
import com.seldetix.freeadverts.uzb.rest.ApiFactory;
import com.seldetix.freeadverts.uzb.rest.response.LogoutResponse;
import com.seldetix.freeadverts.uzb.rest.response.VersionResponse;
import com.seldetix.freeadverts.uzb.rest.service.VersionService;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MenuActivity extends BaseActivity implements
        AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener,
        View.OnClickListener,
        Callback<LogoutResponse> {

    /**
     * Fragments in the container that implement this get the new region id from onItemSelected,
     * but only when that id is not 0.
     */
    public interface RegionSelected {
        void onRegionSelected(int regionId);
    }

    /**
     * Bundle keys for the spinner position, category position, region id and the two action-bar
     * visibility flags; onSaveInstanceState writes all five, and onRestoreInstanceState reads them
     * back.
     */
    private static final String SAVE_POSITION = "MenuActivity.SAVE_POSITION";
    private static final String SAVE_SELECT_CATEGORY = "MenuActivity.SAVE_SELECT_CATEGORY";
    public static final String SAVE_REGION_ID = "MenuActivity.SAVE_REGION_ID";
    public static final String SAVE_SPINNER_SHOW = "MenuActivity.SAVE_SPINNER_SHOW";
    public static final String SAVE_EXIT_BUTTON_SHOW = "MenuActivity.SAVE_EXIT_BUTTON_SHOW";

    private DrawerLayout mDrawerLayout;
    private ListView mLvCategories;
    private Button mBtnAbTitle;
    private Button mBtnLangLeft;
    private Button mBtnLangRight;
    private Spinner mSpnAbRegions;

    private MenuCategoryAdapter mMenuCategoryAdapter;
    private SpinnerTitleAdapter mRegionSpinnerAdapter;

    /**
     * Id of the region picked in the spinner, read from the adapter item; it is passed to
     * MainScreenFragment and FragmentCategoryList when they are created, so a screen gets the
     * region that was current at that moment.
     */
    public int mRegionId;

    /**
     * Region Position in Spinner
     */
    private int mRegionPosition;

    /**
     * Selected category position in the menu list
     */
    private int mCategoryPosition;

    /**
     * Disabled while a logout request is pending; both logout callbacks enable it again.
     */
    private TextView mTvAbLogout;


    /**
     * Copies of the last setVisibleActionBarElement arguments, kept only so the action bar can be
     * shown the same way after recreation.
     */
    private boolean isShowSpinner;
    private boolean isShowExtButton;

    /**
     * Static tag used when replacing the container; the logout code finds the account screen by
     * the tag "Account", so that tag must match what onItemClick and userLogOut set.
     */
    public static String mStartFragment;

    /**
     * Set by the first back press on the main screen and cleared 2000 ms later; a second press
     * inside that window finishes the activity.
     */
    private boolean doubleBackToExitPressedOnce = false;

    /**
     * Saves both positions, the region id and the visibility flags, so a rotated or recreated
     * activity can rebuild the same action bar.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVE_POSITION, mRegionPosition);
        outState.putInt(SAVE_SELECT_CATEGORY, mCategoryPosition);
        outState.putInt(SAVE_REGION_ID, mRegionId);
        outState.putBoolean(SAVE_SPINNER_SHOW, isShowSpinner);
        outState.putBoolean(SAVE_EXIT_BUTTON_SHOW, isShowExtButton);

    }

    /**
     * Android calls this after onCreate, so these values replace the ones onCreate read; it is
     * also the only place where mRegionId comes back from the bundle.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mRegionPosition = savedInstanceState.getInt(SAVE_POSITION);
        mCategoryPosition = savedInstanceState.getInt(SAVE_SELECT_CATEGORY);
        mRegionId = savedInstanceState.getInt(SAVE_REGION_ID);
        isShowSpinner = savedInstanceState.getBoolean(SAVE_SPINNER_SHOW);
        isShowExtButton = savedInstanceState.getBoolean(SAVE_EXIT_BUTTON_SHOW);
    }

    /**
     * Only request code 97 is handled, and only RESULT_OK shows the success message; any other
     * code or result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 97:
                if (resultCode == RESULT_OK) {
                    showMessage(getString(R.string.help), getString(R.string.successfully_added));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        selectDefaultLocale();
        // The action bar is built before initViews and setListeners, because setListeners uses its
        // title, logout and spinner views. The adapters are set before getRegionPosition, since a
        // spinner selection needs an adapter.
        initActionBar();
        initViews();
        setListeners();
        initAdapters();
        // mCategoryPosition is still 0 here even on recreation, because the saved value is only
        // read below, so this always sets the generic category title.
        setActionBarTitle(mCategoryPosition);
        // Applies the stored spinner position; the resulting selection reaches onItemSelected,
        // which builds the first screen when the container is empty.
        getRegionPosition();
        // Highlights the button that matches the stored language; for any other value, such as an
        // empty one, both buttons keep their layout backgrounds.
        if (AppSettings.getStringValue("key_language", this).equals("tg")) {
            mBtnLangLeft.setBackgroundResource(R.drawable.button_laungaue_pressed);
            mBtnLangRight.setBackgroundResource(R.drawable.button_laungaue_normal);
        } else if (AppSettings.getStringValue("key_language", this).equals("ru")) {
            mBtnLangLeft.setBackgroundResource(R.drawable.button_laungaue_normal);
            mBtnLangRight.setBackgroundResource(R.drawable.button_laungaue_pressed);
        }

        RegionManager.getInstance().getRegionList();

        // With saved state, the flags are restored and reapplied to the action bar; the version
        // check runs only without saved state, so a rotation does not repeat the request.
        if (savedInstanceState != null) {
            mRegionPosition = savedInstanceState.getInt(SAVE_POSITION);
            mCategoryPosition = savedInstanceState.getInt(SAVE_SELECT_CATEGORY);
            isShowSpinner = savedInstanceState.getBoolean(SAVE_SPINNER_SHOW);
            isShowExtButton = savedInstanceState.getBoolean(SAVE_EXIT_BUTTON_SHOW);
            setVisibleActionBarElement(isShowSpinner, isShowExtButton);
        } else {
            checkVersion();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stores the spinner position, not the region id, so on the next start the spinner is set back
     * by index.
     */
    private void saveRegionPosition() {
        AppSettings.saveIntValue("key_region",
                mRegionPosition,
                VmesteApplication.appContext);
    }

    private void getRegionPosition() {
        int position = AppSettings.getIntValue("key_region",
                VmesteApplication.appContext);
        mSpnAbRegions.setSelection(position);
    }

    /**
     * Example: choosing position 3 sets mRegionId to the id of adapter item 3 and saves 3 under
     * "key_region". If the container is still empty, a main screen for that region is added and
     * the method returns. Otherwise the region is forwarded to the current fragment, if that
     * fragment implements RegionSelected.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        mRegionId = mRegionSpinnerAdapter.getItem(position).getId();
        mRegionPosition = position;
        saveRegionPosition();
        // Uses add rather than replace, because there is nothing in the container to replace yet.
        if (getCurrentFragment() == null) {
            setVisibleActionBarElement(true, false);
            Fragment fragment = MainScreenFragment.newInstance(mRegionId);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
            return;
        }

        if (mRegionId != 0 && getCurrentFragment() instanceof RegionSelected) {
            ((RegionSelected) getCurrentFragment()).onRegionSelected(mRegionId);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Row 0 of the list is the language header, so a drawer row maps to category index position -
     * 1. Row 1 is the main screen, rows 2 to 12 are categories, 13 is the account, 14 the
     * favorites and 15 the about screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        mDrawerLayout.closeDrawer(Gravity.LEFT);

        // Hides the keyboard using the clicked row's window token, so a keyboard left open by the
        // previous screen closes together with the drawer.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        // Example: tapping row 5 stores 4, titles the bar with the name of menu item 4 and opens
        // the category at index 4; tapping row 1 stores 0, which gives the generic title.
        mCategoryPosition = position - 1;
        setActionBarTitle(position - 1);

        Fragment fragment;

        // Only the drawer list is handled; clicks from any other list fall into default and do
        // nothing.
        switch (parent.getId()) {
            default:
                break;
            case R.id.left_drawer:
                switch (position) {
                    case 1:
                        setVisibleActionBarElement(true, false);
                        fragment = MainScreenFragment.newInstance(mRegionId);
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container, fragment)
                                .commit();
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                        setVisibleActionBarElement(true, false);
                        openCategoryListFragment(position - 1);
                        break;
                    // The account row hides both the spinner and the logout label. An empty stored
                    // token opens the login screen; any other token opens the account screen under
                    // the tag "Account".
                    case 13:

                        setVisibleActionBarElement(false, false);

                        if (TextUtils.isEmpty(AppSettings.getStringValue("key_token", this))) {
                            fragment = LoginFragment.newInstance(false, false, false);
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.container, fragment, mStartFragment)
                                    .commit();

                        } else {
                            fragment = new AccountFragment();
                            mStartFragment = "Account";
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.container, fragment, mStartFragment)
                                    .commit();
                        }
                        break;
                    case 14:
                        setVisibleActionBarElement(false, false);
                        fragment = new FavoritesListFragment();
                        mStartFragment = "Favorites";
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container, fragment, mStartFragment)
                                .commit();
                        break;
                    case 15:
                        setVisibleActionBarElement(false, false);
                        fragment = new AppInfoFragment();
                        mStartFragment = "About";
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container, fragment, mStartFragment)
                                .commit();
                        break;
                }
                break;
        }

    }


    /**
     * Reads the installed versionName from PackageManager for this package; the checked exception
     * is caught by the caller.
     */
    private String getCurrentVersionName() throws PackageManager.NameNotFoundException {
        return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    }

    /**
     * Asynchronous. Any difference in the version string, older or newer, brings up the dialog:
     * with "1.2" installed, a server answer of "1.3" shows it and "1.2" does not. Failures,
     * unsuccessful responses and null data are all ignored.
     */
    private void checkVersion() {
        VersionService service = ApiFactory.getVersionApp();
        Call<VersionResponse> call = service.version();
        call.enqueue(new Callback<VersionResponse>() {
            @Override
            public void onResponse(Response<VersionResponse> response, Retrofit retrofitClient) {
                if (response.isSuccess()) {
                    VersionData data = response.body().getData();
                    if (data != null) {
                        try {
                            if (!getCurrentVersionName().equals(data.getVersion())) {
                                showUpdateDialog(data.getVersion());

                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * Not cancelable, so the user must act on the dialog rather than dismiss it with back or an
     * outside tap. Added allowing state loss, as the answer can arrive after onSaveInstanceState.
     */
    private void showUpdateDialog(String version) {
        UpdateDialog dialog = UpdateDialog.newInstance(version);
        dialog.setCancelable(false);
        getSupportFragmentManager().beginTransaction().add(dialog, "Update").commitAllowingStateLoss();
    }

    /**
     * Index 0 gives the generic category string; any other index must be valid in
     * CategoryManager's menu list, whose item name becomes the title.
     */
    private void setActionBarTitle(int pos) {
        switch (pos) {
            case 0:
                mBtnAbTitle.setText(getResources().getString(R.string.category));
                break;
            default:
                mBtnAbTitle.setText(CategoryManager.getInstance().getMenuCategoryList().get(pos).getName());
                break;
        }
    }

    /**
     * A category without subcategories opens its advert list for the current region at once; one
     * with subcategories opens SubCategoryFragment. Both receive a one-element list of positions.
     */
    private void openCategoryListFragment(int position) {
        if (CategoryManager.getInstance().getMenuCategoryList().get(position).getSubCategory() == null) {
            startFragment(position, mRegionId);
        } else {
            openSubCategoryListFragment(position);
        }
    }

    /**
     * Unlike startFragment this commits allowing state loss, so it does not throw when run after
     * the activity state has been saved.
     */
    private void openSubCategoryListFragment(int position) {
        setVisibleActionBarElement(true, false);
        ArrayList<Integer> positionList = new ArrayList<>();
        positionList.add(position);
        Fragment fragment = SubCategoryFragment.newInstance(positionList);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss();
    }

    private void startFragment(int categoryPosition, int regionId) {
        ArrayList<Integer> positionList = new ArrayList<>();
        positionList.add(categoryPosition);
        Fragment fragment = FragmentCategoryList.newInstance(positionList, regionId);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }


    /**
     * An empty stored value and "tg" both select "tg"; any other stored value selects "ru". The
     * choice is not written back to AppSettings here.
     */
    private void selectDefaultLocale() {
        if (AppSettings.getStringValue("key_language", this).isEmpty()) {
            Localization.setLocale("tg", this);
        } else {
            if (AppSettings.getStringValue("key_language", this).equals("tg"))
            {
                Localization.setLocale("tg", this);
            }else{
                Localization.setLocale("ru", this);
            }
        }
    }

    /**
     * The action-bar fields are assigned only when a support action bar exists, and setListeners
     * uses them afterwards. The spinner background is tinted white with SRC_ATOP.
     */
    private void initActionBar() {
        if (getSupportActionBar() != null) {
            View customNav = getLayoutInflater().inflate(R.layout.action_bar_layout, null);
            mBtnAbTitle = (Button) customNav.findViewById(R.id.action_bar_text);
            mBtnAbTitle.setText(getResources().getString(R.string.category));
            mTvAbLogout = (TextView) customNav.findViewById(R.id.actionbar_exit);
            mSpnAbRegions = (Spinner) customNav.findViewById(R.id.actionBarSpinner);
            mSpnAbRegions.getBackground()
                    .setColorFilter(getResources().getColor(android.R.color.white),
                            PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setCustomView(customNav);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(false);

        }
    }

    /**
     * The header is added before initAdapters sets the adapter, which older ListView versions
     * require; it is also why drawer positions start at 1.
     */
    private void initViews() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mLvCategories = (ListView) findViewById(R.id.left_drawer);
        View header = getLayoutInflater().inflate(R.layout.language_header_view, null, false);
        mBtnLangLeft = (Button) header.findViewById(R.id.kirgiz);
        mBtnLangRight = (Button) header.findViewById(R.id.rus);
        mLvCategories.addHeaderView(header);
    }

    private void setListeners() {
        mTvAbLogout.setOnClickListener(this);
        mBtnAbTitle.setOnClickListener(this);
        mBtnLangLeft.setOnClickListener(this);
        mBtnLangRight.setOnClickListener(this);
        mLvCategories.setOnItemClickListener(this);
        mSpnAbRegions.setOnItemSelectedListener(this);
    }

    private void initAdapters() {
        initRegionSpinnerAdapter();
        initMenuCategoryAdapter();
    }

    private void initRegionSpinnerAdapter() {
        mRegionSpinnerAdapter = new SpinnerTitleAdapter(RegionManager.getInstance().getRegionList());
        // The adapter is attached first, because attaching it moves the spinner to position 0;
        // then the current position is selected again. In onCreate getRegionPosition then applies
        // the stored position.
        mSpnAbRegions.setAdapter(mRegionSpinnerAdapter);
        mSpnAbRegions.setSelection(mRegionPosition);

    }

    /**
     * A new adapter is built on every call, so buttonSwitcher can show the category list that was
     * reloaded in the new language.
     */
    private void initMenuCategoryAdapter() {
        mMenuCategoryAdapter = new MenuCategoryAdapter();
        mLvCategories.setAdapter(mMenuCategoryAdapter);
    }

    /**
     * The steps are tried in order: first close an open drawer. On the main screen, apply the
     * double-press exit. Any other screen is replaced by the main screen for mRegionId. An empty
     * container gets a MainScreenFragment built without a region id.
     */
    @Override
    public void onBackPressed() {

        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {

                if (getSupportFragmentManager().findFragmentById(R.id.container).getClass().equals(MainScreenFragment.class)) {
                    // Example: a press at 0 s shows the toast and a press at 1.5 s finishes the
                    // activity, while a press at 2.5 s only shows the toast again, because the
                    // flag was cleared at 2 s.
                    if (doubleBackToExitPressedOnce) {
                        finish();
                    } else {
                        this.doubleBackToExitPressedOnce = true;
                        Toast.makeText(this, getResources().getString(R.string.press_back), Toast.LENGTH_SHORT).show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                doubleBackToExitPressedOnce = false;
                            }
                        }, 2000);
                    }

                } else {
                    mBtnAbTitle.setText(getResources().getString(R.string.category));
                    setVisibleActionBarElement(true, false);
                    Fragment fragment = MainScreenFragment.newInstance(mRegionId);
                    mStartFragment = "MainScreen";
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, fragment, mStartFragment)
                            .commit();
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }

            } else {
                mBtnAbTitle.setText(getResources().getString(R.string.category));
                setVisibleActionBarElement(true, false);
                Fragment fragment = new MainScreenFragment();
                mStartFragment = "MainScreen";
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, fragment, mStartFragment)
                        .commit();
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            }
        }
    }


    /**
     * Opens the drawer when it is closed and closes it when it is open; the title button calls
     * this.
     */
    private void navigateSlideOutMenu() {
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            mDrawerLayout.openDrawer(Gravity.LEFT);
        }
    }


    /**
     * Sends the stored token and the current locale; the response comes back to this activity's
     * onResponse or onFailure.
     */
    private void logout() {
        String token = AppSettings.getStringValue("key_token",
                VmesteApplication.appContext);
        retrofit.Call<LogoutResponse> call = ApiFactory.logout()
                .logout(Localization.getLocale(), token);
        call.enqueue(this);
    }

    /**
     * After AppSettings.removeStringValue the token is checked again. An empty token opens the
     * login screen and a non-empty one reopens the account screen. Commits allow state loss
     * because this runs from a network callback that may arrive after the state was saved.
     */
    private void userLogOut() {
        AppSettings.removeStringValue(this);
        Fragment fragment;
        setVisibleActionBarElement(false, false);
        if (TextUtils.isEmpty(AppSettings.getStringValue("key_token", this))) {
            mStartFragment = "Login";
            fragment = LoginFragment.newInstance(false, false, false);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment, mStartFragment)
                    .commitAllowingStateLoss();
        } else {
            fragment = new AccountFragment();
            mStartFragment = "Account";
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment, mStartFragment)
                    .commitAllowingStateLoss();
        }
        mDrawerLayout.closeDrawer(Gravity.LEFT);

    }

    /**
     * Both flags are recorded for onSaveInstanceState before the views are changed. Hidden views
     * use GONE, so they also free their space in the bar.
     */
    public void setVisibleActionBarElement(boolean isShowSpin, boolean isShowExit) {
        isShowSpinner = isShowSpin;
        isShowExtButton = isShowExit;
        if (isShowSpin) {
            mSpnAbRegions.setVisibility(View.VISIBLE);
        } else {
            mSpnAbRegions.setVisibility(View.GONE);
        }
        if (isShowExit) {
            mTvAbLogout.setVisibility(View.VISIBLE);
        } else {
            mTvAbLogout.setVisibility(View.GONE);
        }
    }

    /**
     * A success and an HTTP 401 are both treated as a finished logout, since in both cases the
     * server no longer accepts the token.
     */
    @Override
    public void onResponse(Response<LogoutResponse> response, Retrofit retrofitClient) {
        mTvAbLogout.setEnabled(true);
        if (response.isSuccess()) {
            userLogOut();
            return;
        } else if (response.code() == 401) {
            userLogOut();
            return;
        } else {
            // For other error codes the account screen's buttons are enabled again and its
            // progress is hidden. The error message appears only while a fragment tagged "Account"
            // exists.
            mTvAbLogout.setEnabled(true);
            Fragment privateFragment = getSupportFragmentManager().findFragmentByTag("Account");
            if (privateFragment != null) {
                ((Button) privateFragment.getView()
                        .findViewById(R.id.private_office_enter_my_advert)).setEnabled(true);
                ((Button) privateFragment.getView()
                        .findViewById(R.id.private_office_enter_editing)).setEnabled(true);
                ((RelativeLayout) privateFragment.getView()
                        .findViewById(R.id.private_office_enter_rl_progress))
                        .setVisibility(View.GONE);

                showMessage(getResources().getString(R.string.error_title),
                        getResources().getString(R.string.server_not_work));
            }
        }
    }

    /**
     * Restores the account screen as onResponse does, then picks the message: ConnectException
     * gives the lost-internet text, SocketTimeoutException the timeout text, and anything else the
     * server error. Nothing is shown when no fragment tagged "Account" exists.
     */
    @Override
    public void onFailure(Throwable t) {
        mTvAbLogout.setEnabled(true);
        Fragment privateFragment = getSupportFragmentManager().findFragmentByTag("Account");
        if (privateFragment != null) {
            ((Button) privateFragment.getView()
                    .findViewById(R.id.private_office_enter_my_advert)).setEnabled(true);
            ((Button) privateFragment.getView()
                    .findViewById(R.id.private_office_enter_editing)).setEnabled(true);
            ((RelativeLayout) privateFragment.getView()
                    .findViewById(R.id.private_office_enter_rl_progress))
                    .setVisibility(View.GONE);
            if (t instanceof ConnectException) {
                errorMessage(getString(R.string.lost_internet));

            } else if (t instanceof SocketTimeoutException) {
                errorMessage(getString(R.string.error_timeout));
            } else {
                errorMessage(getString(R.string.server_not_work));
            }

        }
    }


    private void errorMessage(String msg) {
        showMessage(getResources().getString(R.string.error_title),
                msg);
    }

    /**
     * Lets code outside the activity replace the action-bar title text.
     */
    @Override
    public void setBtnAbTitle(String title) {
        mBtnAbTitle.setText(title);
    }

    @Override
    protected void onDestroy() {
        // Both managers are reset before super.onDestroy, so a new activity loads them again from
        // scratch.
        CategoryManager.getInstance().destroy();
        RegionManager.getInstance().destroy();
        super.onDestroy();
    }

    /**
     * The title button hides the keyboard and toggles the drawer, and the two header buttons
     * switch the language. The logout label disables itself and the account screen's buttons and
     * shows that screen's progress before sending the request. The request is sent only while a
     * fragment tagged "Account" exists.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_text:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                navigateSlideOutMenu();
                break;
            case R.id.actionbar_exit:
                mTvAbLogout.setEnabled(false);
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("Account");
                if (fragment != null) {
                    ((Button) fragment.getView()
                            .findViewById(R.id.private_office_enter_my_advert)).setEnabled(false);
                    ((Button) fragment.getView()
                            .findViewById(R.id.private_office_enter_editing)).setEnabled(false);
                    ((RelativeLayout) fragment.getView()
                            .findViewById(R.id.private_office_enter_rl_progress))
                            .setVisibility(View.VISIBLE);
                    logout();
                }
                break;
            case R.id.rus:
                buttonSwitcher(false);
                break;
            case R.id.kirgiz:
                buttonSwitcher(true);
                break;
        }

    }


    /**
     * true selects "tg" and false selects "ru". The managers are reset before the locale changes
     * and are asked for their lists after it, so the lists are loaded under the new locale. Then
     * the title, the header texts, the logout text and the current fragment are refreshed, and
     * both adapters are rebuilt.
     */
    private void buttonSwitcher(boolean activate) {
        RegionManager.getInstance().destroy();
        CategoryManager.getInstance().destroy();
        if (activate) {
            Localization.setLocale("tg", this);
            AppSettings.saveStringValue("key_language", "tg", this);
            mBtnLangLeft.setBackgroundResource(R.drawable.button_laungaue_pressed);
            mBtnLangRight.setBackgroundResource(R.drawable.button_laungaue_normal);
        } else {
            Localization.setLocale("ru", this);
            AppSettings.saveStringValue("key_language", "ru", this);
            mBtnLangLeft.setBackgroundResource(R.drawable.button_laungaue_normal);
            mBtnLangRight.setBackgroundResource(R.drawable.button_laungaue_pressed);
        }
        RegionManager.getInstance().getRegionList();
        CategoryManager.getInstance().getMenuCategoryList();
        setActionBarTitle(mCategoryPosition);
        mBtnLangLeft.setText(getResources().getString(R.string.uzbek_laungauge));
        mBtnLangRight.setText(getResources().getString(R.string.rus_laungauge));
        mTvAbLogout.setText(getResources().getString(R.string.exit));

        if (getCurrentFragment() != null) {
            getCurrentFragment().updateLang();
        }
        // Setting the new spinner adapter reselects mRegionPosition, which can call onItemSelected
        // again with the same region.
        initRegionSpinnerAdapter();
        initMenuCategoryAdapter();
    }

    /**
     * Whatever sits in the container is cast to BaseFragment, so every fragment placed there must
     * extend it; an empty container gives null.
     */
    private BaseFragment getCurrentFragment() {
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            return (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        } else {
            return null;
        }
    }
}
