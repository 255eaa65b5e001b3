/*
 * Edits an existing advert: the advert's data arrives as a fragment argument, is shown in the form
 * widgets inherited from BaseAddAdvertFragment, and is sent back as a multipart edit request when
 * the user saves. The category's menu entry decides how the price and address fields look, and the
 * region spinners set the region id used in the request. The image lists mImages and mRemoveImages
 * are shared by three paths: the saved instance state, the result of AddImagesActivity, and the
 * request parameters. This fragment is also the Retrofit callback for the edit call, so the server
 * response and network errors come back to it.
 */
package com.seldetix.freeadverts.uzb.fragments.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.AddImagesActivity;
import com.seldetix.freeadverts.uzb.activities.LoginActivity;
import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.app.VmesteApplication;
import com.seldetix.freeadverts.uzb.dataclasses.MenuData;
import com.seldetix.freeadverts.uzb.dataclasses.NewCategoryData;
import com.seldetix.freeadverts.uzb.dataclasses.RegionData;
import com.seldetix.freeadverts.uzb.managers.CategoryManager;
import com.seldetix.freeadverts.uzb.managers.ClickManager;
import com.seldetix.freeadverts.uzb.managers.RegionManager;
import com.seldetix.freeadverts.uzb.rest.ApiFactory;
import com.seldetix.freeadverts.uzb.rest.Params;
import com.seldetix.freeadverts.uzb.rest.response.LogoutResponse;
import com.seldetix.freeadverts.uzb.rest.service.EditPublicationService;
import com.example.woolf.gallery.models.Image;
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
 * Each listener interface is implemented here and dispatched on the view id, so one instance
 * handles both spinners, both buttons, the price radio group and the phone field's focus.
 */
public class EditingAdvertDetailFragment extends BaseAddAdvertFragment implements AdapterView.OnItemSelectedListener,
        View.OnClickListener, Callback<LogoutResponse>, RadioGroup.OnCheckedChangeListener, View.OnFocusChangeListener {

    /**
     * Bundle keys: DATA is used for the arguments and the saved state, while IMAGES and
     * REMOVE_IMAGES are used only for the saved state.
     */
    private final static String DATA = "EditingAdvertDetailFragment.DATA";
    private final static String IMAGES = "EditingAdvertDetailFragment.IMAGES";
    private final static String REMOVE_IMAGES = "EditingAdvertDetailFragment.REMOVE_IMAGES";
    /**
     * Request code for AddImagesActivity, checked again in onActivityResult before the returned
     * lists are taken.
     */
    public final static int ADD_IMAGE_ACTIVITY = 764;

    private NewCategoryData mCategoryData;
    private ArrayList<Image> mImages;
    private ArrayList<Image> mRemoveImages;
    /**
     * The category comes from the advert data; it selects mTypeAdvert, the header text and the
     * category sent in the request.
     */
    private int mCategoryId;
    /**
     * Set only in onItemSelected. A city with no sub entries sets it directly, and for other
     * cities the metro selection sets it. It stays 0 until a selection happens.
     */
    private int mRegionId;
    private int mCountImages;

    /**
     * Spinner positions for the advert's saved location. Index 0 is used as the city position and
     * index 1, when present, as the metro position to preselect.
     */
    private ArrayList<Integer> mPositions;


    /**
     * The category's menu entry, which gives the price type, the address type and the image limit.
     */
    private MenuData mTypeAdvert;

    /**
     * Stores the advert under DATA so that getArgumentsData can read it back in onActivityCreated.
     */
    public static EditingAdvertDetailFragment newInstance(NewCategoryData data) {

        EditingAdvertDetailFragment editingAdvertDetailFragment = new EditingAdvertDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(DATA, data);
        editingAdvertDetailFragment.setArguments(args);
        return editingAdvertDetailFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters. getAdvertType needs mCategoryData from the arguments, and fillView
        // needs mTypeAdvert. updateImagesCount needs the list that is restored from the saved state
        // or else created by fillView in fillImages.
        super.onActivityCreated(savedInstanceState);
        getArgumentsData();
        if (savedInstanceState != null) {
            // Lists restored here are not null, so fillImages leaves them as they are and the
            // user's earlier image edits survive recreation.
            mImages = savedInstanceState.getParcelableArrayList(IMAGES);
            mRemoveImages = savedInstanceState.getParcelableArrayList(REMOVE_IMAGES);
        }
        getAdvertType();
        initRegionAdapter(mPositions);
        fillView();
        updateImagesCount();
        setListeners();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(DATA, mCategoryData);
        outState.putParcelableArrayList(IMAGES, mImages);
        outState.putParcelableArrayList(REMOVE_IMAGES, mRemoveImages);
        super.onSaveInstanceState(outState);
    }

    private void getArgumentsData() {
        // Expects arguments set by newInstance; without them getArguments returns null and this
        // throws.
        mCategoryData = getArguments().getParcelable(DATA);
    }

    private void getAdvertType() {
        mCategoryId = mCategoryData.getCategory();
        // The location is turned into spinner positions before initRegionAdapter uses them in
        // onActivityCreated.
        mPositions = RegionManager.getInstance().getPositionsById(mCategoryData.getLocation());
        mTypeAdvert = CategoryManager.getInstance().getDataFromId(mCategoryId);
    }

    private void setListeners() {
        mSpnCityEntityes.setOnItemSelectedListener(this);
        mSpnMetroEntityes.setOnItemSelectedListener(this);

        mBtnAddAdvert.setOnClickListener(this);
        mBtnAddImages.setOnClickListener(this);
        mEtContactTelephone.setOnFocusChangeListener(this);
    }

    private void fillView() {


        // NONE hides all price input. RUB shows a plain price. ZP shows a radio group where a
        // price of -1 means the price is hidden.
        switch (mTypeAdvert.getTypePrice()) {
            case MenuData.NONE:
                mRgSelectTypeZp.setVisibility(View.GONE);
                mLlPrice.setVisibility(View.GONE);
                break;
            case MenuData.RUB:
                mRgSelectTypeZp.setVisibility(View.GONE);
                mTvCurrency.setText(getString(R.string.rub));
                mEtPrice.setText(String.valueOf(mCategoryData.getPrice()));

                break;
            case MenuData.ZP:
                mRgSelectTypeZp.setVisibility(View.VISIBLE);
                mRgSelectTypeZp.setOnCheckedChangeListener(this);
                mTvCurrency.setText(getString(R.string.rub_mon));

                // -1 is the hidden-price value, the same one that onCheckedChanged writes into the
                // price field.
                if (mCategoryData.getPrice() == -1) {
                    mRbSelectPriceInvisible.setChecked(true);
                } else {
                    mRbSelectPrice.setChecked(true);
                    mEtPrice.setText(String.valueOf(mCategoryData.getPrice()));
                }

                break;
        }


        // With ONLY_REGION_ADDRESS the address field is hidden, and sendPublication sends a null
        // address for it.
        switch (mTypeAdvert.getTypeAddress()) {
            case MenuData.FULL_ADDRESS:
                mEtAddress.setVisibility(View.VISIBLE);
                mEtAddress.setText(mCategoryData.getAddress());
                break;
            case MenuData.ONLY_REGION_ADDRESS:
                mEtAddress.setVisibility(View.GONE);
                break;
        }
        mCountImages = mTypeAdvert.getCountImages();
        mEtTitle.setText(mCategoryData.getTitle());
        mEtDescription.setText(mCategoryData.getDescription());
        mEtContactName.setText(mCategoryData.getName());
        mEtContactTelephone.setText(mCategoryData.getPhone());
        mEtContactEmail.setText(mCategoryData.getEmail());


        // The header shows the category name, and the submit button is relabelled as save because
        // this form edits rather than creates.
        mTvHeader.setText(CategoryManager.getInstance().getNameById(mCategoryId).toString());
        mBtnAddAdvert.setText(getResources().getString(R.string.registration_save));
        // Must run after the other fields are filled and before updateImagesCount, which reads
        // mImages.size() and so needs a non-null list.
        fillImages();
    }

    private void updateImagesCount() {
        // For example, with 3 images the button shows the images string followed by 3. With none
        // it shows the add-image prompt.
        if (mImages.size() > 0) {
            mBtnAddImages.setText(getResources().getString(R.string.images) + mImages.size());
        } else {
            mBtnAddImages.setText(getResources().getString(R.string.add_image));
        }
    }

    /**
     * The list is created here only if it is null, and only then the advert's existing images are
     * added to it; a restored list already holds the user's edits. Each server image becomes an
     * Image built from its stored value.
     */
    private void fillImages() {
        if (mImages != null) {
            return;
        }
        mImages = new ArrayList<>(6);

        // A null or empty server list leaves an empty list of capacity 6, so the button shows the
        // add-image prompt.
        if (mCategoryData.getImages() != null && !mCategoryData.getImages().isEmpty()) {
            for (int i = 0; i < mCategoryData.getImages().size(); i++) {
                mImages.add(new Image("0", mCategoryData.getImages().get(i), 1));
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.sp_advert_city:
                RegionData data = mRegionSpinnerAdapter.getItem(position);
                // A city that has sub entries gets a metro spinner and leaves mRegionId to the
                // metro selection. A city without them sets mRegionId itself and removes the metro
                // spinner.
                if (data.getSubCategory() != null) {

                    // Type 2 shows the metro logo. Other types use INVISIBLE, which keeps the
                    // logo's space, while a city with no sub entries uses GONE.
                    if (data.getType() == 2) {
                        mImgMetroLogo.setVisibility(View.VISIBLE);
                    } else {
                        mImgMetroLogo.setVisibility(View.INVISIBLE);
                    }

                    // When a saved location includes a second position and its city is the one
                    // selected, that metro entry is preselected. Otherwise the first entry is
                    // selected.
                    if (mPositions != null && mPositions.size() > 1 && mPositions.get(0) == position) {
                        initMetroAdapter(data.getSubCategory(), mPositions.get(1));
                    } else {
                        initMetroAdapter(data.getSubCategory(), 0);
                    }
                } else {
                    mRegionId = data.getId();
                    mImgMetroLogo.setVisibility(View.GONE);
                    destroyMetroAdapter();
                }

                break;
            case R.id.sp_advert_metro:
                RegionData metro = mMetroSpinnerAdapter.getItem(position);
                // A metro selection replaces the region id, so the request carries the metro
                // entry's id rather than the city's.
                mRegionId = metro.getId();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {

        ClickManager.disableForTimeout(v);

        switch (v.getId()) {
            case R.id.btn_add_advert_image:
                openImageActivity();
                break;
            // Submit sends the request only when checkField returns true.
            case R.id.btn_advert_submit:
                // checkField shows its own message for each failed check.
                if (checkField()) {
                    sendPublication();

                }

                break;
        }
    }


    private boolean checkField() {
        // Starts as an error, so an empty required field makes checkField return false without
        // checking the contacts.
        boolean isError = true;
        if (!isEmptyField()) {
            isError = checkPhoneAndEmail();
        } else {
            showMessage(getResources().getString(R.string.error_title), getResources().getString(R.string.fill_fields));
        }

        // Inverted because the helpers report errors, while checkField reports whether the form
        // may be sent.
        return !isError;
    }

    /**
     * Returns true on an error. At least one of email and phone is required, and each one that is
     * filled must pass its check. The branches exclude each other, so at most one message is shown
     * per submit.
     */
    private boolean checkPhoneAndEmail() {
        boolean isError = true;
        if (mEtContactEmail.getText().toString().trim().isEmpty() && mEtContactTelephone.getText().toString().trim().isEmpty()) {
            showMessage(getResources().getString(R.string.error_title), getResources().getString(R.string.fill_email_or_phone));
        } else {
            if (!mEtContactEmail.getText().toString().trim().isEmpty()) {
                if (isEmptyEmailAdress(mEtContactEmail)) {
                    showMessage(getResources().getString(R.string.error_title), getResources().getString(R.string.invalid_email));
                } else {
                    if (!mEtContactTelephone.getText().toString().trim().isEmpty()) {
                        if (isEmptyPhoneNumber(mEtContactTelephone)) {
                            showMessage(getResources().getString(R.string.error_title), getResources().getString(R.string.invalid_number));
                        } else {
                            isError = false;
                        }
                    } else {
                        isError = false;
                    }
                }
            } else {
                if (!mEtContactTelephone.getText().toString().trim().isEmpty()) {
                    if (isEmptyPhoneNumber(mEtContactTelephone)) {
                        showMessage(getResources().getString(R.string.error_title), getResources().getString(R.string.invalid_number));
                    } else {
                        if (!mEtContactEmail.getText().toString().trim().isEmpty()) {
                            if (isEmptyEmailAdress(mEtContactEmail)) {
                                showMessage(getResources().getString(R.string.error_title), getResources().getString(R.string.invalid_email));
                            } else {
                                isError = false;
                            }
                        } else {
                            isError = false;
                        }
                    }
                }
            }
        }

        return isError;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or unrelated result leaves the current lists and the button text unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == ADD_IMAGE_ACTIVITY) {
            // These extra keys match the ones openImageActivity sends, so the activity returns the
            // edited lists under the same names.
            mImages = data.getParcelableArrayListExtra("IMAGES");
            mRemoveImages = data.getParcelableArrayListExtra("REMOVE_IMAGES");
            updateImagesCount();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void openImageActivity() {
        Intent intent = new Intent(getActivity(), AddImagesActivity.class);

        // After onActivityCreated the list is normally set, by restore or by fillImages. The image
        // limit is sent only together with the lists.
        if (mImages != null) {
            intent.putExtra("IMAGES", mImages);
            intent.putExtra("REMOVE_IMAGES", mRemoveImages);
            intent.putExtra("IMAGE_COUNT", mTypeAdvert.getCountImages());
        }
        startActivityForResult(intent, ADD_IMAGE_ACTIVITY);

    }


    private boolean isEmptyField() {
        // All three checks run, so each field's own check is always evaluated. updateEmpty keeps
        // the result true once any field is empty.
        boolean isEmpty = false;
        isEmpty = updateEmpty(isEmpty, isEmptyDescription(mEtDescription));
        isEmpty = updateEmpty(isEmpty, isEmptyEditText(mEtTitle));
        isEmpty = updateEmpty(isEmpty, isEmptyEditText(mEtContactName));
        return isEmpty;
    }

    private boolean updateEmpty(boolean oldValue, boolean newValue) {
        // Works as a logical OR: false with true gives true, true with false stays true, and false
        // with false gives false.
        return !oldValue ? newValue : oldValue;
    }

    private void sendPublication() {
        // The matching finishLoading is called in onResponse or onFailure, but only while the
        // fragment is still added.
        startLoading();
        EditPublicationService service = ApiFactory.editPublication();
        // The stored token is sent as a request header. A 401 reply later removes the stored value
        // and sends the user to log in.
        String header = AppSettings.getStringValue("key_token", VmesteApplication.appContext);

        // Fields that are hidden for this category are sent as null. For a ZP advert with a hidden
        // price, the price sent is the "-1" text written by onCheckedChanged.
        String address = mTypeAdvert.getTypeAddress() == MenuData.FULL_ADDRESS ? mEtAddress.getText().toString() : null;
        String price = mTypeAdvert.getTypePrice() != MenuData.NONE ? mEtPrice.getText().toString() : null;


        HashMap<String, RequestBody> params = Params.getAddAdvertParams(
                mEtTitle.getText().toString(),
                mEtDescription.getText().toString(),
                mEtContactName.getText().toString(),
                mEtContactEmail.getText().toString(),
                mEtContactTelephone.getText().toString(),
                address,
                mCategoryId,
                mRegionId,
                price,
                mImages,
                mRemoveImages
        );

        // The advert's own id selects which publication the server updates. The locale goes with
        // the token and the parameters.
        Call<LogoutResponse> call = service.editPublication(
                Localization.getLocale(),
                header,
                mCategoryData.getId(),
                params
        );

        // The request runs asynchronously, and its result comes back to onResponse or onFailure on
        // this fragment.
        call.enqueue(this);

    }

    @Override
    public void onResponse(Response<LogoutResponse> response, Retrofit retrofit) {

        // The callback can arrive after the fragment has been detached. Without this guard,
        // getActivity and getResources would fail.
        if (isAdded()) {
            finishLoading();

            if (response.isSuccess()) {
                // A successful edit gives the caller RESULT_OK and closes the host activity.
                getActivity().setResult(Activity.RESULT_OK, new Intent());
                getActivity().finishActivity(97);
                getActivity().finish();
            } else {
                // On 401 the stored value is removed, a toast explains it, and LoginActivity is
                // opened with a flag. The loading state has already been cleared above.
                if (response.code() == 401) {
                    AppSettings.removeStringValue(VmesteApplication.appContext);
                    Toast.makeText(getActivity(), getResources().getString(R.string.advert_not_aftorized), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("LoginActivity.LOGIN_ADVERT_DETAIL", true);
                    startActivity(intent);
                } else {
                    // The error body is read as JSON, and its "message" field is shown when
                    // present. If it is missing, or the body cannot be read or parsed, a generic
                    // server error is shown.
                    try {
                        String message = response.errorBody().string();

                        JSONObject jsonObject = new JSONObject(message);
                        if (jsonObject.has("message") && !jsonObject.isNull("message")) {
                            errorMessage(jsonObject.getString("message"));
                        } else {
                            errorMessage(getString(R.string.server_not_work));
                        }
                    } catch (JSONException | IOException e) {
                        errorMessage(getString(R.string.server_not_work));
                    }
                }
            }
        }
    }


    @Override
    public void onFailure(Throwable t) {

        if (isAdded()) {
            finishLoading();

            // Each failure type gets its own message: a refused connection reports lost internet,
            // a timeout reports a timeout, and anything else reports a server error.
            if (t instanceof ConnectException) {
                errorMessage(getString(R.string.lost_internet));
            } else if (t instanceof SocketTimeoutException) {
                errorMessage(getString(R.string.error_timeout));
            } else {
                errorMessage(getString(R.string.server_not_work));
            }
        }
    }

    private void errorMessage(String message) {
        // Uses getActivity, so it is called only from the callbacks after their isAdded check or
        // from other code running while the fragment is attached.
        showMessage(getActivity().getResources().getString(R.string.error_title), message);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Choosing to show the price clears the field for new input. Choosing to hide it writes
        // "-1", which fillView and sendPublication treat as the hidden price.
        if (checkedId == R.id.rb_set_price) {
            mLlAdvertSetPrice.setVisibility(View.VISIBLE);
            mEtPrice.setText("");
        } else if (checkedId == R.id.rb_set_price_invisible) {
            mLlAdvertSetPrice.setVisibility(View.GONE);
            mEtPrice.setText("-1");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_advert_contact_number:
                // When an empty phone field gains focus, it is prefilled with the dialling prefix
                // for the selected region: +998 for a region that isUzbRegion accepts, and +7
                // otherwise. Leaving the field with only that prefix in it empties it again.
                if (hasFocus && mEtContactTelephone.getText().toString().trim().isEmpty()) {
                    // The prefix depends on mRegionId, which stays 0 until a region or metro entry
                    // is selected.
                    if (RegionManager.getInstance().isUzbRegion(mRegionId)) {
                        mEtContactTelephone.setText("+998");
                    } else {
                        mEtContactTelephone.setText("+7");
                    }
                } else if (!hasFocus && (mEtContactTelephone.getText().toString().equals("+998")
                        || mEtContactTelephone.getText().toString().equals("+7"))) {
                    mEtContactTelephone.setText("");
                }
                break;
        }
    }
}
