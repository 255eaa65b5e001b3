/*
 * Runs the second step of posting an advert. It resolves the chosen category from the position
 * list in its arguments, shapes the form for that category's price and address types, checks the
 * input and posts it to the server. onCreate reads the arguments and restores the image lists,
 * then onActivityCreated resolves the category, fills the views and sets the listeners. The region
 * and metro spinners set mRegionId, which is sent with the advert and also picks the phone prefix.
 * Images are edited in AddImagesActivity and come back through onActivityResult. The submit button
 * runs checkField and then sendPublication, and this fragment also receives the Retrofit response
 * or failure.
 */
package com.seldetix.freeadverts.uzb.fragments.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.seldetix.freeadverts.uzb.AnalyticsTrackers;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.adapters.DemoHelperAdapter;
import com.seldetix.freeadverts.uzb.activities.AddImagesActivity;
import com.seldetix.freeadverts.uzb.activities.BaseHelperActivity;
import com.seldetix.freeadverts.uzb.activities.DemoHelperActivity;
import com.seldetix.freeadverts.uzb.activities.LoginActivity;
import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.app.Utils;
import com.seldetix.freeadverts.uzb.app.VmesteApplication;
import com.seldetix.freeadverts.uzb.dataclasses.MenuData;
import com.seldetix.freeadverts.uzb.dataclasses.RegionData;
import com.seldetix.freeadverts.uzb.managers.CategoryManager;
import com.seldetix.freeadverts.uzb.managers.ClickManager;
import com.seldetix.freeadverts.uzb.managers.RegionManager;
import com.seldetix.freeadverts.uzb.rest.ApiFactory;
import com.seldetix.freeadverts.uzb.rest.Params;
import com.seldetix.freeadverts.uzb.rest.response.LogoutResponse;
import com.seldetix.freeadverts.uzb.rest.service.AddPublicationService;
import com.example.woolf.gallery.models.Image;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Acts as its own listener for the spinners, buttons, price radio group and phone focus, and as
 * the callback of the publish call, so each handler tells its sources apart by view id.
 */
public class NewAddAdvertDetailFragment extends BaseAddAdvertFragment
  implements AdapterView.OnItemSelectedListener,
  View.OnClickListener,
  Callback<LogoutResponse>,
  RadioGroup.OnCheckedChangeListener,
  View.OnFocusChangeListener {

  /**
   * Request code for AddImagesActivity; onActivityResult only accepts results that carry this
   * code.
   */
  public static final int ADD_IMAGE_ACTIVITY = 764;
  /**
   * POSITIONS keys the fragment arguments, while IMAGES and REMOVE_IMAGES key the saved instance
   * state.
   */
  private static final String POSITIONS = "NewAddAdvertFragment.POSITIONS";
  private static final String IMAGES = "NewAddAdvertDetailFragment.IMAGES";
  private static final String REMOVE_IMAGES = "NewAddAdvertDetailFragment.REMOVE_IMAGES";


  private MenuData    mTypeAdvert;
  /**
   * Category positions passed to newInstance; getAdvertType turns them into mCategoryId.
   */
  private ArrayList<Integer> mPositions;
  /**
   * Images to upload and images marked for removal. Both go to AddImagesActivity and come back
   * from it whole, and both are kept across recreation through onSaveInstanceState.
   */
  private ArrayList<Image>   mImages;
  private ArrayList<Image>   mRemoveImages;
  private int         mCountImages;
  private int         mCategoryId;
  /**
   * Region sent with the advert. It is set only when a leaf region or a metro item is selected,
   * and it stays 0 until then.
   */
  private int         mRegionId;



  /**
   * The only shown way to supply POSITIONS, which onCreate reads unconditionally.
   */
  public static NewAddAdvertDetailFragment newInstance(ArrayList<Integer> positions){
    NewAddAdvertDetailFragment fragment = new NewAddAdvertDetailFragment();
    Bundle bundle = new Bundle();
    bundle.putIntegerArrayList(POSITIONS, positions);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Saves the image lists so a recreated fragment gets them back in onCreate instead of starting
    // empty.
    outState.putParcelableArrayList(IMAGES, mImages);
    outState.putParcelableArrayList(REMOVE_IMAGES, mRemoveImages);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Must run before onActivityCreated needs mPositions. If the fragment was built without
    // newInstance, getArguments() returns null and this throws.
    getArgumentsData();
    // A fresh start gets empty lists, so updateImagesCount can call size() without a null check.
    if (savedInstanceState == null){
      mImages = new ArrayList<Image>();
      mRemoveImages = new ArrayList<Image>();
    } else {
      mImages = savedInstanceState.getParcelableArrayList(IMAGES);
      mRemoveImages = savedInstanceState.getParcelableArrayList(REMOVE_IMAGES);
    }
    super.onCreate(savedInstanceState);
    // Runs on each creation, including recreation, whenever the stored key_demo_add flag reads
    // false. It starts the helper through the activity, so its result goes to the activity and not
    // to onActivityResult here.
    showDemoHelper();
  }

  private void showDemoHelper(){
    if (!AppSettings.getBooleanValue("key_demo_add", VmesteApplication.appContext)){
      Intent intent = new Intent(getActivity(), DemoHelperActivity.class);
      intent.putExtra("DemoHelperActivity.TYPE", DemoHelperAdapter.ADD);
      getActivity().startActivityForResult(intent, BaseHelperActivity.ADD);
    }
  }


  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Order matters: fillView reads mTypeAdvert, so getAdvertType must run first, and
    // updateImagesCount needs the lists that onCreate set up.
    getAdvertType();
    initRegionAdapter(null);
    fillView();
    updateImagesCount();
    setListeners();
    sendAnalytics();
  }

  private void getArgumentsData(){
    mPositions = getArguments().getIntegerArrayList(POSITIONS);
  }

  private void getAdvertType(){
    mCategoryId = CategoryManager.getInstance().getIdByPositionsFromAddAdvert(mPositions);
    mTypeAdvert = CategoryManager.getInstance().getDataFromId(mCategoryId);
  }

  private void setListeners(){
    mSpnCityEntityes.setOnItemSelectedListener(this);
    mSpnMetroEntityes.setOnItemSelectedListener(this);
    mBtnAddAdvert.setOnClickListener(this);
    mBtnAddImages.setOnClickListener(this);
    mEtContactTelephone.setOnFocusChangeListener(this);
  }

  private void fillView(){
    // Price type values other than these three leave the price views as the layout defines them.
    switch (mTypeAdvert.getTypePrice()){
      case MenuData.NONE:
        mRgSelectTypeZp.setVisibility(View.GONE);
        mLlPrice.setVisibility(View.GONE);
        break;
      case MenuData.RUB:
        mRgSelectTypeZp.setVisibility(View.GONE);
        mTvCurrency.setText(getString(R.string.rub));
        break;
      case MenuData.ZP:
        mRgSelectTypeZp.setVisibility(View.VISIBLE);
        mRgSelectTypeZp.setOnCheckedChangeListener(this);
        mTvCurrency.setText(getString(R.string.rub_mon));
        break;
    }

    switch (mTypeAdvert.getTypeAddress()){
      case MenuData.FULL_ADDRESS:
        mEtAddress.setVisibility(View.VISIBLE);
        break;
    case MenuData.ONLY_REGION_ADDRESS:
        mEtAddress.setVisibility(View.GONE);
        break;
    }

    // Stored here, but openImageActivity reads the limit from mTypeAdvert directly.
    mCountImages = mTypeAdvert.getCountImages();

    // Header shows the name of the resolved category, not of the positions themselves.
    mTvHeader.setText(CategoryManager.getInstance().getNameById(mCategoryId).toString());
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    switch (parent.getId()){
      case R.id.sp_advert_city:
        // A city that has subregions fills the metro spinner and leaves mRegionId untouched until
        // a metro item is chosen. A city without subregions becomes the region itself and clears
        // the metro spinner.
        RegionData entity = mRegionSpinnerAdapter.getItem(position);
        if (entity.getSubCategory() != null){
          // The metro logo is VISIBLE only for entries of type 2 and INVISIBLE for other types
          // with subregions, so the layout keeps its space. It is GONE when there are no
          // subregions.
          if (entity.getType() == 2){
            mImgMetroLogo.setVisibility(View.VISIBLE);
          } else {
            mImgMetroLogo.setVisibility(View.INVISIBLE);
          }
          initMetroAdapter(entity.getSubCategory(), 0);
        } else {
          mRegionId = entity.getId();
          mImgMetroLogo.setVisibility(View.GONE);
          destroyMetroAdapter();
        }
        break;

      case R.id.sp_advert_metro:
        RegionData metro = mMetroSpinnerAdapter.getItem(position);
        mRegionId = metro.getId();
        break;
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {    }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled result keeps the current lists. A successful one replaces both with what the
    // activity returned, rather than merging them.
    if (resultCode == Activity.RESULT_OK && requestCode == ADD_IMAGE_ACTIVITY){
      mImages = data.getParcelableArrayListExtra("IMAGES");
      Log.i("Images1", "Images1 = " + mImages.size());
      mRemoveImages = data.getParcelableArrayListExtra("REMOVE_IMAGES");
      updateImagesCount();
    }
  }

  private void updateImagesCount(){
    // With 3 images the button shows the images label followed by 3. With none it falls back to
    // the add-image prompt.
    if (mImages.size() > 0){
      mBtnAddImages.setText(getResources().getString(R.string.images) + mImages.size());
    } else {
      mBtnAddImages.setText(getResources().getString(R.string.add_image));
    }
  }

  @Override
  public void onClick(View v) {
    // ClickManager.disableForTimeout is called on every click before the dispatch.
    ClickManager.disableForTimeout(v);
    switch (v.getId()){
      case  R.id.btn_add_advert_image:
        openImageActivity();
        break;

      case R.id.btn_advert_submit: // Publication to Server
        if (checkField()){
          sendPublication();
        }
        break;
    }
  }

  private void openImageActivity(){
    Intent intent = new Intent(getActivity(), AddImagesActivity.class);
    // When mImages is null the activity starts with no extras at all, including no image limit.
    if (mImages != null){
      intent.putExtra("IMAGES", mImages);
      intent.putExtra("REMOVE_IMAGES", mRemoveImages);
      intent.putExtra("IMAGE_COUNT", mTypeAdvert.getCountImages());
    }
    startActivityForResult(intent, ADD_IMAGE_ACTIVITY);
  }

  private boolean isEmptyField(){
    // updateEmpty keeps true once it is set, but each check below is still called because its
    // argument is evaluated before the call.
    boolean isEmpty = false;
    isEmpty = updateEmpty(isEmpty, isEmptyDescription(mEtDescription));
    isEmpty = updateEmpty(isEmpty, isEmptyEditText(mEtTitle));
    isEmpty = updateEmpty(isEmpty, isEmptyEditText(mEtContactName));
    return isEmpty;
  }



  /**
   * Required fields are checked first and contacts second. Only when both pass does this return
   * true, and each failing path has already shown its own message.
   */
  private boolean checkField(){
    boolean canSend = false;
    if (!isEmptyField()){
      if (!checkPhoneAndEmail()){
        canSend = true;
      }
    } else {
      showMessage(getResources().getString(R.string.error_title), getResources().getString(R.string.fill_fields));
    }
    return canSend;
  }

  private void sendAnalytics(){
    Tracker tracker = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
    tracker.setScreenName(getString(R.string.analytics_add_advert));
    tracker.send(new HitBuilders.ScreenViewBuilder().build());
  }

  private void sendEventPublication(){
    Tracker tracker = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
    tracker.send(new HitBuilders.EventBuilder().setCategory(getString(R.string.analytics_add_advert))
      .setAction(getString(R.string.analytics_event_published))
      .build());
  }

  private void sendEventAddImages(int count){
    Tracker tracker = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
    tracker.send(new HitBuilders.EventBuilder().setCategory(getString(R.string.analytics_add_advert))
      .setAction(getString(R.string.analytics_event_added_images) + " " + count)
      .build());
  }

  /**
   * Returns true on error, the opposite sense of checkField. For example, a valid email with an
   * empty phone returns false, an invalid email returns true after showing invalid_email, and two
   * empty fields return true after asking for either one. The phone is checked only when it is not
   * blank.
   */
  private boolean checkPhoneAndEmail(){
    boolean isError = true;
    if (mEtContactEmail.getText().toString().trim().isEmpty() && mEtContactTelephone.getText().toString().trim().isEmpty()){
      showMessage(getResources().getString(R.string.error_title), getResources().getString(R.string.fill_email_or_phone));
    } else if (!mEtContactEmail.getText().toString().trim().isEmpty()){
      if (isEmptyEmailAdress(mEtContactEmail)){
        showMessage(getResources().getString(R.string.error_title), getResources().getString(R.string.invalid_email));
      } else if (!mEtContactTelephone.getText().toString().trim().isEmpty()){
        if (isEmptyPhoneNumber(mEtContactTelephone)){
          showMessage(getResources().getString(R.string.error_title), getResources().getString(R.string.invalid_number));
        } else {
          isError = false;
        }
      } else {
        isError = false;
      }
    } else if (!mEtContactTelephone.getText().toString().trim().isEmpty()){
      if (isEmptyPhoneNumber(mEtContactTelephone)){
        showMessage(getResources().getString(R.string.error_title), getResources().getString(R.string.invalid_number));
      } else if (!mEtContactEmail.getText().toString().trim().isEmpty()){
        if (isEmptyEmailAdress(mEtContactEmail)){
          showMessage(getResources().getString(R.string.error_title), getResources().getString(R.string.invalid_email));
        } else {
          isError = false;
        }
      } else {
        isError = false;
      }
    } else {
      isError = false;
    }
    return isError;
  }



  private boolean updateEmpty(boolean oldValue, boolean value){
    // Works as a sticky OR: (false, true) gives true and (true, false) stays true.
    return oldValue ? oldValue : value;
  }

  private void sendPublication(){
    // Loading is started here and finished in onResponse or onFailure, but only if the fragment is
    // still added.
    startLoading();
    AddPublicationService service = ApiFactory.addPublication();
    String token = AppSettings.getStringValue("key_token", VmesteApplication.appContext);
    // The address is sent only for FULL_ADDRESS, the type where the field is shown in fillView.
    String address = null;
    if (mTypeAdvert.getTypeAddress() == MenuData.FULL_ADDRESS){
      address = mEtAddress.getText().toString();
    }
    // An empty price field is sent as null. When the hidden-price radio button is chosen, the
    // field holds "-1" and that string is sent instead.
    HashMap<String, RequestBody> params = Params.getAddAdvertParams(mEtTitle.getText().toString()
      , mEtDescription.getText().toString()
      , mEtContactName.getText().toString()
      , mEtContactEmail.getText().toString()
      , mEtContactTelephone.getText().toString()
      , address
      , mCategoryId
      , mRegionId
      , (mEtPrice.getText().toString().isEmpty() ? null : mEtPrice.getText().toString())
      , mImages, null);
    // Enqueued asynchronously, and the result comes back to onResponse or onFailure on this
    // fragment.
    Call<LogoutResponse> call = service.addPublication(Localization.getLocale(), token, params);
    call.enqueue(this);
  }

  @Override
  public void onResponse(Response<LogoutResponse> response, Retrofit retrofit) {
    // The callback can arrive after the fragment has left its activity, when getActivity() would
    // be null. In that case the whole result is ignored, including finishLoading.
    if (isAdded()){
      finishLoading();
      if (response.isSuccess()){
        sendEventPublication();
        // The image-count event is sent only when at least one image went with the advert.
        if (mImages != null && !mImages.isEmpty()){
          sendEventAddImages(mImages.size());
        }
        getActivity().setResult(Activity.RESULT_OK, new Intent());
        Utils.clearPhotoDirectory();
        // Finishes any activity this activity started with request code 97, then closes this
        // activity with RESULT_OK.
        getActivity().finishActivity(97);
        getActivity().finish();
      } else {
        if (response.code() == 401){
          // On 401 the stored credentials are removed, and the login screen opens with a flag that
          // marks it as started from this screen.
          AppSettings.removeStringValue(VmesteApplication.appContext);
          Toast.makeText(getActivity(), getResources().getString(R.string.advert_not_aftorized), Toast.LENGTH_LONG).show();
          Intent intent = new Intent(getActivity(), LoginActivity.class);
          intent.putExtra("LoginActivity.LOGIN_ADVERT_DETAIL", true);
          startActivity(intent);
        } else {
          try {
            // errorBody().string() can throw IOException, and a non-JSON body throws
            // JSONException. Both lead to the generic server message.
            String json = response.errorBody().string();
            JSONObject jsonObj = new JSONObject(json);
            // The server message is shown if the error body has a non-null "message" field.
            // Otherwise, and for unreadable or non-JSON bodies, a generic error is shown.
            if (jsonObj.has("message") && !jsonObj.isNull("message")) {
              errorMessage(jsonObj.getString("message"));
            } else {
              errorMessage(getString(R.string.server_not_work));
            }
          } catch (JSONException e) {
            errorMessage(getString(R.string.server_not_work));
          } catch (IOException e) {
            errorMessage(getString(R.string.server_not_work));
          }
        }
      }
    }
  }

  @Override
  public void onFailure(Throwable t) {
    if (isAdded()){
      finishLoading();
      // Connection and timeout failures get their own messages; any other Throwable shows the
      // generic server error.
      if (t instanceof ConnectException){
        errorMessage(getString(R.string.lost_internet));
      } else if (t instanceof SocketTimeoutException){
        errorMessage(getString(R.string.error_timeout));
      } else {
        errorMessage(getString(R.string.server_not_work));
      }
    }
  }

  private void errorMessage(String message){
    showMessage(getActivity().getResources().getString(R.string.error_title), message);
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    switch (checkedId){
      case R.id.rb_set_price:
        mLlAdvertSetPrice.setVisibility(View.VISIBLE);
        // Showing the price row clears the field, so a leftover "-1" is not sent as the price.
        mEtPrice.setText("");
        break;

      case R.id.rb_set_price_invisible:
        mLlAdvertSetPrice.setVisibility(View.GONE);
        // Hiding the price row stores "-1", so sendPublication sends "-1" as the price instead of
        // null.
        mEtPrice.setText("-1");
        break;
    }
  }





  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    switch (v.getId()){
      case R.id.et_advert_contact_number: // Check phone code
        // When an empty phone field gains focus, it is prefilled with a country code chosen by the
        // current region, and the cursor is placed after it. Leaving the field with only that code
        // in it empties it again.
        if (hasFocus){
          if (mEtContactTelephone.getText().toString().trim().isEmpty()){
            if (RegionManager.getInstance().isUzbRegion(mRegionId)){
              mEtContactTelephone.setText("+998");
              mEtContactTelephone.setSelection(mEtContactTelephone.getText().length());
            } else {
              mEtContactTelephone.setText("+7");
              mEtContactTelephone.setSelection(mEtContactTelephone.getText().length());
            }
          }
        } else {
          // Length 2 or less covers a bare "+7" or a field shortened by hand, and "+998" matches
          // only that exact text. "+7912" stays, and so does "+998 " with a trailing space.
          if (mEtContactTelephone.getText().length() <= 2 || mEtContactTelephone.getText().toString().equals("+998")){
            mEtContactTelephone.setText("");
          }
        }
        break;
    }
  }
}
