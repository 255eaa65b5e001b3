/*
 * Changes the signed-in user's password. A tap on Save validates the three fields locally, and if
 * they pass, the old and new passwords are sent with the stored token and the current locale. A
 * progress overlay stays up until the Retrofit callback. onResponse and onFailure hide the overlay
 * and then either store the returned account and close, log the user out on 401, or show an error
 * dialog.
 */
package com.seldetix.freeadverts.uzb.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.Constants;
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.app.VmesteApplication;
import com.seldetix.freeadverts.uzb.dataclasses.AccountData;
import com.seldetix.freeadverts.uzb.managers.ClickManager;
import com.seldetix.freeadverts.uzb.rest.ApiFactory;
import com.seldetix.freeadverts.uzb.rest.Params;
import com.seldetix.freeadverts.uzb.rest.response.LoginResponse;
import com.seldetix.freeadverts.uzb.rest.service.ChangePasswordService;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

public class ChangePasswordActivity extends BaseActivity
        implements View.OnClickListener, retrofit.Callback<LoginResponse> {

    /**
     * checkPasswords validates these three inputs and turns each field's background red or green.
     */
    private EditText mEtOldPassword;
    private EditText mEtNewPassword;
    private EditText mEtConfirmPassword;

    private Button mBtnSave;
    private ProgressBar mPbLoading;
    private RelativeLayout mRlProgress;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initViews();
        setListeners();
        getSupportActionBar().setTitle("");
        mActionBarTitle.setText(getResources().getString(R.string.change_password));
        mActionBarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResponse(Response<LoginResponse> response, Retrofit retrofit)
    {
        // The overlay is hidden before any branch, so no outcome leaves it on screen.
        mRlProgress.setVisibility(View.GONE);

        if (response.isSuccess())
        {
            saveAccountInSettings(response.body().getData());
            Toast.makeText(ChangePasswordActivity.this,
                    getResources().getString(R.string.change_password_ok), Toast.LENGTH_SHORT).show();
            finish();
        }
        else{
            // 401 means the stored session is no longer valid: credentials are cleared and result
            // RESULT_LOGOUT tells the caller that the user has been logged out.
            if (response.code() == 401)
            {
                AppSettings.removeStringValue(VmesteApplication.appContext);
                Toast.makeText(this, getResources().getString(R.string.advert_not_aftorized), Toast.LENGTH_LONG).show();
                AppSettings.removeStringValue(VmesteApplication.appContext);
                setResult(Constants.RESULT_LOGOUT);
                finish();
            }
            else
            {
                try
                {
                    // Only a JSON error body with a non-null "message" produces a dialog, and
                    // valid JSON without that field shows nothing. An unreadable body or invalid
                    // JSON gives the generic server message instead.
                    String errorBody = response.errorBody().string();
                    JSONObject errorJson = new JSONObject(errorBody);
                    if (errorJson.has("message") && !errorJson.isNull("message"))
                    {
                        showMessage(getResources().getString(R.string.error_title),
                                errorJson.getString("message"));
                    }
                } catch (JSONException | IOException e) {
                    showMessage(getResources().getString(R.string.error_title),
                            getString(R.string.server_not_work));
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable t)
    {
        mRlProgress.setVisibility(View.GONE);
        // Failures are split by exception type: no connection, timeout, and anything else reported
        // as a server failure.
        if (t instanceof ConnectException)
            errorMessage(getString(R.string.lost_internet));
        else if (t instanceof SocketTimeoutException)
            errorMessage(getString(R.string.error_timeout));
        else errorMessage(getString(R.string.server_not_work));
    }

    private void errorMessage(String message)
    {
        showMessage(getResources().getString(R.string.error_title), message);
    }

    /**
     * Overwrites each stored account field with the value from the response, under the keys the
     * rest of the code reads, such as key_token, which changePassword sends on the next attempt.
     */
    private void saveAccountInSettings(AccountData data)
    {
        AppSettings.saveStringValue("key_id", data.id, ChangePasswordActivity.this);
        AppSettings.saveStringValue("key_token", data.token, ChangePasswordActivity.this);
        AppSettings.saveStringValue("key_email", data.email, ChangePasswordActivity.this);
        AppSettings.saveStringValue("key_lastname", data.lastName, ChangePasswordActivity.this);
        AppSettings.saveStringValue("key_firstname",data.firstName, ChangePasswordActivity.this);
    }

    private void initViews()
    {
        mEtOldPassword = (EditText) findViewById(R.id.et_change_pass_old);
        mEtNewPassword = (EditText) findViewById(R.id.et_change_pass_new);
        mEtConfirmPassword = (EditText) findViewById(R.id.et_change_pass_confirm);
        mBtnSave = (Button) findViewById(R.id.btn_change_pass_save);
        mRlProgress = (RelativeLayout) findViewById(R.id.rl_change_pass_pb);
        mPbLoading = (ProgressBar) findViewById(R.id.pb_change_pass);
    }

    private void setListeners()
    {
        mBtnSave.setOnClickListener(this);
    }


    @Override
    public void onClick(View v)
    {
        // Only this view is blocked for the timeout; the click below is still handled.
        ClickManager.disableForTimeout(v);

        switch (v.getId())
        {
            case R.id.btn_change_pass_save:
                // The request is sent only when checkPasswords returns true; otherwise
                // checkPasswords has already shown an error dialog.
                if (checkPasswords())
                    changePassword();
                break;
        }
    }

    /**
     * invalid is true when the field is invalid: red background for an error, green otherwise.
     */
    private void checkField(EditText editText, boolean invalid)
    {
        if (!invalid)
        {
            editText.setBackgroundResource(R.drawable.greenedittext_edit_text_holo_light);
        }
        else
        {
            editText.setBackgroundResource(R.drawable.rededittext_edit_text_holo_light);
        }
    }

    /**
     * Only the old and new passwords are sent; the confirmation is used for the local checks
     * alone. The overlay is shown right after enqueue and hidden by whichever callback arrives.
     */
    private void changePassword()
    {
        String token = AppSettings.getStringValue("key_token", VmesteApplication.appContext);
        String oldPassword = mEtOldPassword.getText().toString();
        String newPassword = mEtNewPassword.getText().toString();

        ChangePasswordService service = ApiFactory.changePassword();
        Call<LoginResponse> call = service.changePassword(
                Localization.getLocale(),
                token,
                Params.getPasswordParams(oldPassword, newPassword));
        call.enqueue(this);
        mRlProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Every field needs at least 6 characters, and only when all three pass are the new password
     * and the confirmation compared. Example: with old "abc" and new and confirm both "secret1",
     * the old field turns red, the others turn green, the short-password dialog appears and false
     * is returned.
     */
    private boolean checkPasswords()
    {
        boolean valid = false;

        // This first pass colors each field by length alone, so a short field is red even when the
        // matching check is never reached.
        checkField(mEtOldPassword, mEtOldPassword.getText().toString().length() < 6);
        checkField(mEtNewPassword, mEtNewPassword.getText().toString().length() < 6);
        checkField(mEtConfirmPassword, mEtConfirmPassword.getText().toString().length() < 6);

        if (mEtOldPassword.getText().toString().length() >= 6 &&
                mEtNewPassword.getText().toString().length() >= 6 &&
                mEtConfirmPassword.getText().toString().length() >= 6)
        {
            // On a mismatch both the new field and the confirmation turn red, overriding their
            // green from the length pass. Example: confirm "secret2" against new "secret1" gives
            // the different-password dialog. The old password is never compared with the new one.
            checkField(mEtConfirmPassword,
                    !mEtConfirmPassword.getText().toString().
                            equals(mEtNewPassword.getText().toString()));
            checkField(mEtNewPassword,
                    !mEtConfirmPassword.getText().toString().
                            equals(mEtNewPassword.getText().toString()));

            if (!mEtNewPassword.getText().toString().
                    equals(mEtConfirmPassword.getText().toString()))
            {
                showMessage(getResources().getString(R.string.error_title),
                        getResources().getString(R.string.different_password));
            }
            else valid = true;
        }
        else
            showMessage(getResources().getString(R.string.error_title),
                    getResources().getString(R.string.short_password));
        return valid;
    }
}
