/*
 * Collects a name, an email and a password, checks them locally, and then sends a registration
 * request through a Retrofit call whose callbacks this activity implements. On success the
 * returned account fields are written to app settings, and the activity finishes with RESULT_OK.
 * On failure it shows the server's message or a connection-specific message. The Save button is
 * disabled and the progress panel shown from the tap until local validation fails or a callback
 * arrives, and each of those paths restores them.
 */
package com.seldetix.freeadverts.uzb.activities;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.app.ValidFields;
import com.seldetix.freeadverts.uzb.dataclasses.AccountData;
import com.seldetix.freeadverts.uzb.rest.ApiFactory;
import com.seldetix.freeadverts.uzb.rest.Params;
import com.seldetix.freeadverts.uzb.rest.response.LoginResponse;
import com.seldetix.freeadverts.uzb.rest.service.RegistrationService;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class RegistrationActivity extends BaseActivity  implements View.OnClickListener, Callback<LoginResponse> {
    public static final String REG_AND_EDT_ID = "com.ideas.world.vugar.mainactivity.reg_and_edt_id";
    private EditText mFirstName;
    private EditText mLastName;
    private EditText mEmail;
    private EditText mPassword;
    private EditText mConfirmPassword;
    private Button mSave;
    private RelativeLayout mProgressPanel;
    private TextView mPasswordHint;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale must be set before super.onCreate so the layout and strings below are loaded
        // in the saved language.
        Localization.setLocale(AppSettings.getStringValue("LOCALIZACION_KEY", this), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        mFirstName = (EditText) findViewById(R.id.registration_FirstName);
        mLastName = (EditText) findViewById(R.id.registration_LastName);
        mEmail = (EditText) findViewById(R.id.registration_Email);
        mPassword = (EditText) findViewById(R.id.registration_Password);
        mConfirmPassword = (EditText) findViewById(R.id.registration_ConfirmPassword);
        mSave = (Button) findViewById(R.id.registration_Save);
        // The button is disabled and progress is shown before validation, so repeated taps cannot
        // start a second request. mProgressPanel is assigned after this listener is set, but the
        // handler only runs on a click, after onCreate has finished.
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSave.setEnabled(false);
                mProgressPanel.setVisibility(View.VISIBLE);
                // checkFields covers name length, email presence and password rules; the email
                // format is checked only after those pass. Only when both succeed does
                // registration() run, and the button then stays disabled until onResponse or
                // onFailure.
                if (checkFields()) {
                    if (ValidFields.isValidEmail(mEmail.getText().toString())){
                        registration();
                    }else {
                        showMessage(getResources().getString(R.string.error_title),getResources().getString(R.string.invalid_email));
                        // checkFields painted the email green because it was non-empty, so a
                        // format failure repaints it red here.
                        mEmail.setBackgroundResource(R.drawable.rededittext_edit_text_holo_light);
                        mSave.setEnabled(true);
                        mProgressPanel.setVisibility(View.GONE);

                    }
                } else {
                    mSave.setEnabled(true);
                    mProgressPanel.setVisibility(View.GONE);
                }

            }
        });
        mProgressPanel = (RelativeLayout)findViewById(R.id.registration_progress);
        mPasswordHint = (TextView)findViewById(R.id.registration_PasswordHint);
        mActionBarTitle.setText(getResources().getString(R.string.private_office_registration));
        mSave.setText(getResources().getString(R.string.private_office_registration));
        mActionBarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs on the main thread with the result of the enqueued call; isSuccess() distinguishes 2xx
     * responses from server errors.
     */
    @Override
    public void onResponse(Response<LoginResponse> response, Retrofit retrofit) {
        if (response.isSuccess()){
            // The account is saved before setResult and finish, so the caller already finds it in
            // settings when it receives RESULT_OK.
            saveAccountInSettings(response.body().getData());
            mSave.setEnabled(true);
            mProgressPanel.setVisibility(View.GONE);
            setResult(RESULT_OK);
            finish();
        }else {
            mSave.setEnabled(true);
            mProgressPanel.setVisibility(View.GONE);
            // The error body is parsed as JSON and its "message" field is shown when present and
            // non-null; a body without that field shows nothing. A body that cannot be read or
            // parsed falls back to the generic server message.
            try {
                String errorBody = response.errorBody().string();
                JSONObject json = new JSONObject(errorBody);
                if (json.has("message") && !json.isNull("message")) {
                    String errorMessage = json.getString("message");
                    errorMessage(errorMessage);
                }
            } catch (JSONException | IOException e) {
                errorMessage(getString(R.string.server_not_work));
            }
        }
    }

    /**
     * Called when no HTTP response arrived. A ConnectException maps to the lost-internet text, a
     * SocketTimeoutException to the timeout text, and any other throwable to the generic server
     * message.
     */
    @Override
    public void onFailure(Throwable t) {
        mSave.setEnabled(true);
        mProgressPanel.setVisibility(View.GONE);
        if(t instanceof ConnectException) {
            errorMessage(getString(R.string.lost_internet));
        }
        else if(t instanceof SocketTimeoutException) {
            errorMessage(getString(R.string.error_timeout));
        }else {
            errorMessage(getString(R.string.server_not_work));
        }
    }

    /**
     * Required by View.OnClickListener; the Save button registers its own anonymous listener
     * instead of this one.
     */
    @Override
    public void onClick(View v) {

    }
    /**
     * Reads the four fields and sends them with the current locale; the confirmation password is
     * not sent because checkFields already required it to match. enqueue runs asynchronously and
     * reports to onResponse or onFailure on this activity.
     */
    private void registration() {
        String firstName = mFirstName.getText().toString();
        String lastname = mLastName.getText().toString();
        String email = mEmail.getText().toString();
        String password = mPassword.getText().toString();
        RegistrationService service = ApiFactory.registration();
        Call<LoginResponse> registrationCall = service.registration(Localization.getLocale(), Params.getRegistrationParams(firstName, lastname, email, password));
        registrationCall.enqueue(this);
    }

    private void errorMessage(String msg){
        showMessage(getResources().getString(R.string.error_title),msg);
    }

    /**
     * Every check runs even after an earlier one fails, so each bad field is painted red and each
     * failing group can show its own dialog. For example, first name "A" (length 1) with password
     * "abc" shows short_name and then short_password, and the method returns false.
     */
    private boolean checkFields(){
        boolean isResult = true;
        Resources resources = getResources();
        // Names need at least 2 characters; the isEmpty test is covered by the length test.
        if (mFirstName.getText().toString().isEmpty() || mFirstName.getText().toString().length() < 2)
        {
            isResult = false;
            mFirstName.setBackgroundResource(R.drawable.rededittext_edit_text_holo_light);
        }
        else{
            mFirstName.setBackgroundResource(R.drawable.greenedittext_edit_text_holo_light);
        }
        if (mLastName.getText().toString().isEmpty() || mLastName.getText().toString().length() < 2)
        {
            isResult = false;
            mLastName.setBackgroundResource(R.drawable.rededittext_edit_text_holo_light);
        }
        else{
            mLastName.setBackgroundResource(R.drawable.greenedittext_edit_text_holo_light);
        }
        // At this point isResult can only have been cleared by the two name checks, so this
        // message is about names alone.
        if (!isResult){
            showMessage(resources.getString(R.string.error_title),resources.getString(R.string.short_name));
        }
        // Only emptiness is checked here; the format is tested by the caller through
        // ValidFields.isValidEmail.
        if(mEmail.getText().toString().isEmpty()){
            isResult = false;
            mEmail.setBackgroundResource(R.drawable.rededittext_edit_text_holo_light);
            showMessage(resources.getString(R.string.error_title),resources.getString(R.string.not_email));
        }else{
            mEmail.setBackgroundResource(R.drawable.greenedittext_edit_text_holo_light);
        }
        // Both passwords need at least 6 characters; the mismatch check below runs regardless and
        // can repaint the fields red even when the length passed, but never repaints them green.
        if (mPassword.getText().toString().length() < 6 || mConfirmPassword.getText().toString().length() < 6){
            showMessage(resources.getString(R.string.error_title),resources.getString(R.string.short_password));
            isResult = false;
            mPassword.setBackgroundResource(R.drawable.rededittext_edit_text_holo_light);
            mConfirmPassword.setBackgroundResource(R.drawable.rededittext_edit_text_holo_light);
        }else{
            mPassword.setBackgroundResource(R.drawable.greenedittext_edit_text_holo_light);
            mConfirmPassword.setBackgroundResource(R.drawable.greenedittext_edit_text_holo_light);
        }
        if (!mPassword.getText().toString().equals(mConfirmPassword.getText().toString())){
            showMessage(resources.getString(R.string.error_title),resources.getString(R.string.different_password));
            isResult = false;
            mPassword.setBackgroundResource(R.drawable.rededittext_edit_text_holo_light);
            mConfirmPassword.setBackgroundResource(R.drawable.rededittext_edit_text_holo_light);
        }
        return isResult;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stores the returned account under fixed keys; any code reading the session back must use the
     * same key strings.
     */
    private void saveAccountInSettings(AccountData accountData) {
        AppSettings.saveStringValue("key_id", accountData.id, this);
        AppSettings.saveStringValue("key_token", accountData.token, this);
        AppSettings.saveStringValue("key_email", accountData.email, this);
        AppSettings.saveStringValue("key_lastname", accountData.lastName, this);
        AppSettings.saveStringValue("key_firstname", accountData.firstName, this);
    }
}
