/*
 * Lets the signed-in user edit first name, last name and email. The fields are filled from stored
 * settings, checked locally, then sent with the stored token and the current locale through an
 * asynchronous call whose result arrives in onResponse or onFailure. While a request is pending,
 * the save button is disabled and the progress overlay is shown; each branch that ends an attempt
 * re-enables the button and hides the overlay. On success the server's account data replaces the
 * stored values and RESULT_OK is returned, while other errors show a dialog.
 */
package com.seldetix.freeadverts.uzb.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.Constants;
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.app.ValidFields;
import com.seldetix.freeadverts.uzb.app.VmesteApplication;
import com.seldetix.freeadverts.uzb.dataclasses.AccountData;
import com.seldetix.freeadverts.uzb.rest.ApiFactory;
import com.seldetix.freeadverts.uzb.rest.Params;
import com.seldetix.freeadverts.uzb.rest.response.LoginResponse;
import com.seldetix.freeadverts.uzb.rest.service.EditingService;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class EditingActivity extends BaseActivity
        implements View.OnClickListener, Callback<LoginResponse> {

    private EditText mEtFirsName;
    private EditText mEtLastName;
    private EditText mEtEmail;
    private Button mBtnSave;
    private RelativeLayout mRlProgress;

    private String mEmailStr;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored language setting is applied before super.onCreate, ahead of every layout
        // inflation and string lookup in this method.
        Localization.setLocale(AppSettings.getStringValue("LOCALIZACION_KEY", this),this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing);

        mEtFirsName = (EditText) findViewById(R.id.et_editing_firstname);
        mEtLastName = (EditText) findViewById(R.id.et_editing_lastname);
        mEtEmail = (EditText) findViewById(R.id.et_editing_email);
        mBtnSave = (Button) findViewById(R.id.btn_editing_save);
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled and the progress overlay shown before validation, so a
                // second tap cannot start a second request; each failing branch below has to undo
                // both.
                mBtnSave.setEnabled(false);
                mRlProgress.setVisibility(View.VISIBLE);
                if(checkFields()){
                    // The email format is checked only after checkFields passes, so an empty email
                    // never reaches this check.
                    if(ValidFields.isValidEmail(mEtEmail.getText().toString())){
                        editProfile();
                    }else{
                        showMessage(getResources().getString(R.string.error_title), getResources().getString(R.string.invalid_email));
                        mEtEmail.setBackgroundResource(R.drawable.rededittext_edit_text_holo_light);
                        mBtnSave.setEnabled(true);
                        mRlProgress.setVisibility(View.GONE);
                    }
                } else {
                    mBtnSave.setEnabled(true);
                    mRlProgress.setVisibility(View.GONE);
                }
            }
        });
        // This is assigned after the click listener is registered, which works because the
        // listener can only run once onCreate has returned.
        mRlProgress = (RelativeLayout) findViewById(R.id.rl_editing_pb);

        // Prefilled from the same keys that saveAccountInSettings writes after a successful save.
        mEtFirsName.setText(AppSettings.getStringValue("key_firstname", this));
        mEtLastName.setText(AppSettings.getStringValue("key_lastname", this));
        mEtEmail.setText(AppSettings.getStringValue("key_email", this));

        mBtnSave.setText(getResources().getString(R.string.registration_save));
        // mActionBarTitle comes from BaseActivity, and tapping it closes the screen without saving
        // anything.
        mActionBarTitle.setText(getResources().getString(R.string.private_office_enter_editing));
        mActionBarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResponse(Response<LoginResponse> response, Retrofit retrofit) {
        // Only a successful status leads to saving and closing; any other status stays on this
        // screen unless it is 401.
        if(response.isSuccess()) {
            mRlProgress.setVisibility(View.GONE);
            mBtnSave.setEnabled(true);
            // The account returned by the server, including its token, overwrites the stored
            // values rather than the text typed into the fields.
            saveAccountInSettings(response.body().getData());
            // The result is set before finish so the caller receives RESULT_OK.
            setResult(RESULT_OK);
            finishActivity(Constants.ACTIVITY_EDITING);
            finish();
        } else {
            mBtnSave.setEnabled(true);
            mRlProgress.setVisibility(View.GONE);
            if(response.code() == 401){
                Toast.makeText(this, getResources().getString(R.string.advert_not_aftorized), Toast.LENGTH_LONG).show();
                // On 401 the stored values are cleared, and RESULT_LOGOUT tells the caller
                // that the session is no longer authorized.
                AppSettings.removeStringValue(VmesteApplication.appContext);
                // tells the caller that the session is no longer authorized
                setResult(Constants.RESULT_LOGOUT);
                finish();
            } else {
                // The error body is read as JSON, and only a non-null "message" is shown. For
                // example, {"message":"Email taken"} shows that text, while valid JSON without
                // "message" shows nothing. A body that is not JSON or cannot be read shows the
                // generic server error.
                try {
                    String error = response.errorBody().string();
                    JSONObject jsonObject = new JSONObject(error);

                    if (jsonObject.has("message") && !jsonObject.isNull("message")) {
                        errorMessage(jsonObject.getString("message"));
                    }

                } catch (JSONException e) {
                    errorMessage(getString(R.string.server_not_work));
                } catch (IOException e) {
                    errorMessage(getString(R.string.server_not_work));
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        mBtnSave.setEnabled(true);
        mRlProgress.setVisibility(View.GONE);
        // Failures map to messages: a ConnectException shows lost internet, a
        // SocketTimeoutException shows the timeout message, and anything else shows the generic
        // server error.
        if(t instanceof ConnectException) {
            errorMessage(getString(R.string.lost_internet));
        } else if (t instanceof SocketTimeoutException) {
            errorMessage(getString(R.string.error_timeout));
        } else {
            errorMessage(getString(R.string.server_not_work));
        }
    }

    private void errorMessage(String message){
        showMessage(getResources().getString(R.string.error_title), message);
    }

    /**
     * Checks names and email: each name needs at least 2 characters and
     * cannot be whitespace only. Every field is marked red or green, so all errors show at once.
     */
    private boolean checkFields() {
        boolean isResult = true;

        // The trim test rejects whitespace-only names, and the length test uses the untrimmed
        // text. So "A" fails, "  " fails, and " a" passes with length 2.
        if((mEtFirsName.getText().toString().trim().length() == 0) || (mEtFirsName.getText().toString().length() < 2)) {
            isResult = false;
            mEtFirsName.setBackgroundResource(R.drawable.rededittext_edit_text_holo_light);
        } else {
            mEtFirsName.setBackgroundResource(R.drawable.greenedittext_edit_text_holo_light);
        }

        if ((mEtLastName.getText().toString().trim().length() == 0) || (mEtLastName.getText().toString().length() < 2)) {
            isResult = false;
            mEtLastName.setBackgroundResource(R.drawable.rededittext_edit_text_holo_light);
        } else {
            mEtLastName.setBackgroundResource(R.drawable.greenedittext_edit_text_holo_light);
        }
        // The short-name dialog depends only on the name checks above, so an empty email alone
        // turns its field red without showing a dialog.
        if(!isResult){
            showMessage(getResources().getString(R.string.error_title), getResources().getString(R.string.short_name));
        }
        // Here the email is checked only for emptiness; the format is checked by the click handler
        // afterward.
        if (mEtEmail.getText().toString().isEmpty()) {
            isResult = false;
            mEtEmail.setBackgroundResource(R.drawable.rededittext_edit_text_holo_light);
        } else {
            mEtEmail.setBackgroundResource(R.drawable.greenedittext_edit_text_holo_light);
        }

        return isResult;
    }

    private void editProfile(){
        // The token comes from settings through the application context, and editProfile sends it
        // with the locale and the typed fields.
        String token = AppSettings.getStringValue("key_token", VmesteApplication.appContext);
        String firsName = mEtFirsName.getText().toString();
        String lastName = mEtLastName.getText().toString();
        String email = mEtEmail.getText().toString();

        EditingService service = ApiFactory.editProfile();
        Call<LoginResponse> call = service.editProfile(Localization.getLocale(), token, Params.getEditingParams(firsName, lastName, email));
        // enqueue returns immediately; the result comes back to this activity through onResponse
        // or onFailure.
        call.enqueue(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * All five keys are overwritten, including the token, so later requests use whatever token the
     * server returned.
     */
    private void saveAccountInSettings(AccountData data) {
        AppSettings.saveStringValue("key_id", data.id, this);
        AppSettings.saveStringValue("key_token", data.token, this);
        AppSettings.saveStringValue("key_email", data.email, this);
        AppSettings.saveStringValue("key_lastname", data.lastName, this);
        AppSettings.saveStringValue("key_firstname", data.firstName, this);
    }

    private void saveAccount() {
        AppSettings.saveStringValue("key_email", mEtEmail.getText().toString(), this);
        AppSettings.saveStringValue("key_lastname", mEtLastName.getText().toString(), this);
        AppSettings.saveStringValue("key_firstname", mEtFirsName.getText().toString(), this);
    }

}
