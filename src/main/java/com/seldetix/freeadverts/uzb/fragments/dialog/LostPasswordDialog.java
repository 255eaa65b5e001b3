/*
 * Asks the user for an email address and sends a password recovery request for it. A tap on OK
 * disables both buttons, checks the field and hands the address to recoveryPassword, which
 * enqueues an asynchronous call with the current locale and this fragment as callback. onResponse
 * shows a success toast or the server's error and closes the dialog. onFailure shows a network
 * message and re-enables the buttons, so the dialog stays open. Both callbacks do nothing once the
 * fragment is no longer added, since they need its activity and resources.
 */
package com.seldetix.freeadverts.uzb.fragments.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.rest.ApiFactory;
import com.seldetix.freeadverts.uzb.rest.response.LogoutResponse;
import com.seldetix.freeadverts.uzb.rest.service.RecoveryPasswordService;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * It is both the click listener for its two buttons and the Retrofit callback, so results arrive
 * on the same instance whose views they update.
 */
public class LostPasswordDialog extends BaseDialogFragment implements View.OnClickListener, Callback<LogoutResponse> {

    private TextView mTitle;
    private Button mOk, mCancel;
    private EditText mEmail;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // OK and Cancel are plain buttons from the layout, not AlertDialog buttons, so a tap does
        // not dismiss the dialog by itself. The dialog closes only through Cancel or after a
        // server response.
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_lost_password, null);
        mEmail = (EditText) v.findViewById(R.id.dialog_lost_email);
        mTitle = (TextView) v.findViewById(R.id.dialog_lost_title);
        mOk = (Button) v.findViewById(R.id.dialog_lost_ok);
        mOk.setOnClickListener(this);
        mCancel = (Button) v.findViewById(R.id.dialog_lost_cancel);
        mCancel.setOnClickListener(this);
        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .create();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_lost_ok:
                // Both buttons are disabled before the request so a second tap cannot send a
                // duplicate. In this method they are re-enabled only when the field is empty or
                // blank.
                mOk.setEnabled(false);
                mCancel.setEnabled(false);
                if (!mEmail.getText().toString().trim().isEmpty()) {
                    recoveryPassword(mEmail.getText().toString());
                } else {
                    mOk.setEnabled(true);
                    mCancel.setEnabled(true);
                    Toast.makeText(getActivity(), getResources().getString(R.string.not_email), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.dialog_lost_cancel:
                // Cancel is disabled while a request is pending, so this branch can only close the
                // dialog when no call is in flight.
                getDialog().dismiss();
                break;
        }
    }

    private void recoveryPassword(String email) {
        // onClick already turns away input made only of spaces.
        if (email == null || email.trim().length() == 0)
            return;
        RecoveryPasswordService apiService = ApiFactory.recoveryPassword();
        Call<LogoutResponse> call = apiService.recoveryPassword(
                Localization.getLocale(),
                email
        );
        // enqueue returns at once, and the result comes back through onResponse or onFailure on
        // this fragment.
        call.enqueue(this);
    }

    @Override
    public void onResponse(Response<LogoutResponse> response, Retrofit retrofit) {
        if (isAdded()) {
            // isSuccess is true for HTTP 2xx codes, and any other status, for example 404, takes
            // the error branch.
            if (response.isSuccess()) {
                successRecoveryPassword();
                getDialog().dismiss();
            } else {
                // The error body is read as JSON with a "message" field. A body without one, or one
                // that cannot be read or parsed, falls back to the generic server error.
                try {
                    String msgerror = response.errorBody().string();
                    JSONObject error = new JSONObject(msgerror);
                    // A body of {"message":"Email not found"} shows that text. A body of
                    // {"message":null} or {"error":"x"} shows the generic server error.
                    if (error.has("message") && !(error.isNull("message"))) {
                        errorRecoveryPassword(error.getString("message"));
                    } else {
                        errorRecoveryPassword(getResources().getString(R.string.server_not_work));
                    }
                    // On an HTTP error the dialog closes after the toast, unlike network failures
                    // in onFailure, which keep it open.
                    getDialog().dismiss();
                } catch (JSONException | IOException e) {
                    errorRecoveryPassword(getResources().getString(R.string.server_not_work));
                    getDialog().dismiss();
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (isAdded()) {
            // Network failures map to three messages: no connection, timeout, and anything else.
            // The buttons come back so the user can try again or cancel.
            mOk.setEnabled(true);
            mCancel.setEnabled(true);
            if (t instanceof ConnectException) {
                errorRecoveryPassword(getString(R.string.lost_internet));
            } else if (t instanceof SocketTimeoutException) {
                errorRecoveryPassword(getString(R.string.error_timeout));
            } else {
                errorRecoveryPassword(getString(R.string.server_not_work));
            }
        }
    }

    private void errorRecoveryPassword(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    private void successRecoveryPassword() {
        Toast.makeText(getActivity(), getResources().getString(R.string.recovery_password), Toast.LENGTH_SHORT).show();
    }
}
