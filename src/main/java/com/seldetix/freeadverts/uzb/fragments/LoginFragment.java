/*
 * Shows an email-and-password sign-in screen, sends the credentials to the server in the
 * background and sends the user onward according to three flags read from the arguments in
 * onCreate. A click on the login button validates the fields, shows the progress panel and
 * enqueues a login call. The fragment is its own Retrofit callback, so onResponse and onFailure
 * hide the panel and either store the returned account or show an error dialog. After a successful
 * login the flags decide whether the host activity finishes, the advert-adding screen opens, or an
 * account fragment replaces this one. Registration is started for a result, its request code is
 * chosen from the same flags, and onActivityResult branches on that code.
 */
package com.seldetix.freeadverts.uzb.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.AdvertAddActivity;
import com.seldetix.freeadverts.uzb.activities.MenuActivity;
import com.seldetix.freeadverts.uzb.activities.RegistrationActivity;
import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.app.ValidFields;
import com.seldetix.freeadverts.uzb.dataclasses.AccountData;
import com.seldetix.freeadverts.uzb.fragments.dialog.LostPasswordDialog;
import com.seldetix.freeadverts.uzb.rest.ApiFactory;
import com.seldetix.freeadverts.uzb.rest.Params;
import com.seldetix.freeadverts.uzb.rest.response.LoginResponse;
import com.seldetix.freeadverts.uzb.rest.service.LoginService;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class LoginFragment extends BaseFragment
		implements View.OnClickListener, Callback<LoginResponse> {

    /**
     * Argument keys read in onCreate. isAdvert chooses between the advert paths and the account
     * screen after login, and isAdvertDetail narrows the advert path to only finishing the host
     * activity. isAdvertDetail also selects request code 88 for registration, while isLogin only
     * chooses between codes 77 and 99 there.
     */
    public static final String IS_ADVERT = "LoginFragment.IS_ADVERT";
    public static final String IS_LOGIN = "LoginFragment.IS_LOGIN";
    public static final String IS_ADVERT_DETAIL = "LoginFragment.IS_ADVERT_DETAIL";

    private EditText mEdtEmail;
    private EditText mEdtPassword;
    private TextView mTxtLostPass;
    private Button mBtnLogin;
    private Button mBtnRegistration;
    private RelativeLayout mPnlProgress;

    private boolean isAdvert;
    private boolean isLogin;
    private boolean isAdvertDetail;

    /**
     * Stores the flags as arguments rather than constructor parameters, because the system
     * recreates fragments through the empty constructor and then restores the arguments.
     */
    public static LoginFragment newInstance(boolean isAdvert, boolean isLogin, boolean isAdvertDetail){
        Bundle args = new Bundle();
        args.putBoolean(IS_ADVERT, isAdvert);
        args.putBoolean(IS_LOGIN, isLogin);
        args.putBoolean(IS_ADVERT_DETAIL, isAdvertDetail);
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return  fragment;
    }

    public LoginFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there are no arguments, all three flags stay false, so a successful login takes the
        // account-fragment path.
        if (getArguments() != null) {
            isAdvert = getArguments().getBoolean(IS_ADVERT);
            isLogin = getArguments().getBoolean(IS_LOGIN);
            isAdvertDetail = getArguments().getBoolean(IS_ADVERT_DETAIL);
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_private_office, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onViewCreated, so the fields filled in initViews are already set when the
		// listeners are attached.
		setListeners();
	}

	private void initViews(View view) {
		mPnlProgress = (RelativeLayout) view.findViewById(R.id.pnlProgressAccount);
	    mEdtEmail      = (EditText) view.findViewById(R.id.private_office_Email);
	    mEdtPassword   = (EditText) view.findViewById(R.id.private_office_Password);
	    mTxtLostPass   = (TextView) view.findViewById(R.id.private_office_Lostpass);
		mBtnLogin     = (Button) view.findViewById(R.id.private_office_Enter);
		mBtnRegistration  = (Button) view.findViewById(R.id.private_office_Registration);
	}

	private void setListeners(){
		mTxtLostPass.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);
		mBtnRegistration.setOnClickListener(this);
	}

	@Override
	public void onResponse(Response<LoginResponse> response, Retrofit retrofit) {
		// The callback can arrive after the fragment has been detached. Without this guard,
		// getString would throw and getActivity would return null.
		if (isAdded()) {
			mPnlProgress.setVisibility(View.GONE);
            if (response.isSuccess()) {
                successLogin(response.body().getData());
            } else {
                try {
                    // An error body is parsed as JSON, and only a present, non-null "message"
                    // value is shown. A JSON body without one just hides the progress panel and
                    // shows no dialog.
                    String errorString = response.errorBody().string();
                    JSONObject jsonObject = new JSONObject(errorString);

                    if (jsonObject.has("message") && !jsonObject.isNull("message")) {
                        errorString = jsonObject.getString("message");
                        errorLogin(errorString);
                    }
                } catch (JSONException | IOException e) {
                    // An unreadable body or text that is not valid JSON falls back to the generic
                    // server-error text.
                    errorLogin(getString(R.string.server_not_work));
                }
            }
		}
	}

	@Override
	public void onFailure(Throwable t) {
		if (isAdded()) {
			mPnlProgress.setVisibility(View.GONE);
            // Failures are mapped by exception type: a refused connection shows the no-internet
            // text, a timeout shows the timeout text, and anything else shows the server-error
            // text.
            if (t instanceof ConnectException) {
                errorLogin(getString(R.string.lost_internet));
            } else if (t instanceof SocketTimeoutException) {
                errorLogin(getString(R.string.error_timeout));
            } else {
                errorLogin(getString(R.string.server_not_work));
            }
		}
	}

    /**
     * Sends the field text exactly as typed, without trimming. The answer comes back to this same
     * fragment's onResponse or onFailure.
     */
    private void loginInServer() {
        String email = mEdtEmail.getText().toString();
        String password = mEdtPassword.getText().toString();
        LoginService service = ApiFactory.login();
        Call<LoginResponse> call = service.login(Localization.getLocale(), Params.getLoginParams(email, password));
        call.enqueue(this);
    }
	
	/**
	 * The account is saved first so that the token is already in settings when the next screen
	 * reads it. With isAdvert, isAdvertDetail only finishes the host activity, and without it the
	 * method opens advert adding and then finishes. Without isAdvert, the account fragment takes
	 * the container and MenuActivity's start tag becomes "Account".
	 */
	private void successLogin(AccountData accountData){
        saveAccountInSettings(accountData);
		if(isAdvert){
			if(isAdvertDetail){
				mBtnLogin.setEnabled(true);
				mBtnRegistration.setEnabled(true);
				mTxtLostPass.setEnabled(true);
                getActivity().finish();
			} else {
				mBtnLogin.setEnabled(true);
				mBtnRegistration.setEnabled(true);
				mTxtLostPass.setEnabled(true);
				Intent i = new Intent(getActivity(), AdvertAddActivity.class);
			    startActivity(i);
			    getActivity().finish();
			}
		} else {
			mBtnLogin.setEnabled(true);
			mBtnRegistration.setEnabled(true);
			mTxtLostPass.setEnabled(true);
			Fragment accountFragment = new AccountFragment();
			MenuActivity.mStartFragment = "Account";
			// commitAllowingStateLoss lets the replace go through even when the answer arrives
			// after the activity has saved its state. The cost is that this transaction may not be
			// restored.
			getActivity().getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.container, accountFragment, "Account")
					.commitAllowingStateLoss();
		}
	}
	
	private void errorLogin(String error){
		showMessage(getActivity().getResources().getString(R.string.error_title), error);
	}
	
	/**
	 * A non-empty key_token is what onActivityResult here, and the main screen's advert button,
	 * treat as being logged in.
	 */
	private void saveAccountInSettings(AccountData accountData){
        AppSettings.saveStringValue("key_id", accountData.id, getActivity());
        AppSettings.saveStringValue("key_token", accountData.token, getActivity());
        AppSettings.saveStringValue("key_email", accountData.email, getActivity());
        AppSettings.saveStringValue("key_lastname", accountData.lastName, getActivity());
        AppSettings.saveStringValue("key_firstname", accountData.firstName, getActivity());
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.private_office_Lostpass:
			FragmentManager fm = getFragmentManager();
			LostPasswordDialog lostDialog = new LostPasswordDialog();
			lostDialog.show(fm, "LOST");
			break;
		case R.id.private_office_Enter:
            // TextUtils.isEmpty only checks for null or zero length, so text made only of spaces
            // passes this check.
            boolean emptyEmailField = TextUtils.isEmpty(mEdtEmail.getText());
            boolean emptyPasswordField = TextUtils.isEmpty(mEdtPassword.getText());

            // Both fields turn red whichever one is empty.
            if (emptyEmailField || emptyPasswordField) {
                showMessage(getActivity().getResources().getString(R.string.error_title),
                        getActivity().getResources().getString(R.string.not_email_password));
                mEdtEmail.setBackgroundResource(R.drawable.rededittext_edit_text_holo_light);
                mEdtPassword.setBackgroundResource(R.drawable.rededittext_edit_text_holo_light);
                return;
            }

            boolean isValidEmail = ValidFields.isValidEmail(mEdtEmail.getText().toString());

            // Only an email that passes ValidFields reaches the network, and the password is only
            // checked for being non-empty. A red email field next to a green password field shows
            // which input failed.
            if (isValidEmail) {
                hideKeyboard(getActivity());
                mEdtEmail.setBackgroundResource(R.drawable.greenedittext_edit_text_holo_light);
                mEdtPassword.setBackgroundResource(R.drawable.greenedittext_edit_text_holo_light);
                mPnlProgress.setVisibility(View.VISIBLE);
                loginInServer();
            } else {
                mEdtEmail.setBackgroundResource(R.drawable.rededittext_edit_text_holo_light);
                mEdtPassword.setBackgroundResource(R.drawable.greenedittext_edit_text_holo_light);
                showMessage(getActivity().getResources().getString(R.string.error_title),
                        getActivity().getResources().getString(R.string.invalid_email));
            }
            break;
		case R.id.private_office_Registration:
			mTxtLostPass.setEnabled(true);
			mBtnLogin.setEnabled(true);
			Intent i = new Intent(getActivity(), RegistrationActivity.class);
			i.putExtra("com.ideas.world.sample.mainactivity.reg_and_edt_id", true);
			// Picks 88 when opened from an advert detail, otherwise 77 for isLogin and 99 for the
			// rest. onActivityResult handles exactly these three codes.
			if(!isAdvertDetail){
				if(isLogin){
					startActivityForResult(i, 77);
				} else {
					startActivityForResult(i, 99);
				}
			} else {
				startActivityForResult(i, 88);
			}
		    break;
		}
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 77 ignores resultCode and opens advert adding only if registration left a token.
        // Code 99 requires RESULT_OK, then shows a fresh login fragment when there is no token or
        // the account fragment when there is one. Code 88 always finishes the host activity.
        switch (requestCode) {
            case 77:
                if (!TextUtils.isEmpty(AppSettings.getStringValue("key_token", getActivity()))) {
                    // finish only schedules the end of the activity, so getActivity still works
                    // for starting the next screen on the following lines.
                    getActivity().finish();
					Intent i = new Intent(getActivity(), AdvertAddActivity.class);
					startActivity(i);
                }
                break;
            case 99:
                if (resultCode == Activity.RESULT_OK) {
                    if (TextUtils.isEmpty(AppSettings.getStringValue("key_token", getActivity()))) {
                        MenuActivity.mStartFragment = "Login";
                        // All flags are false, which gives the plain menu login screen.
                        Fragment privateOficce = newInstance(false, false, false);
                        getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container, privateOficce, "Login")
                                .commit();
                    } else {
                        MenuActivity.mStartFragment = "Account";
                        Fragment privateOfficeEnter = new AccountFragment();
                        getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container, privateOfficeEnter, "Account")
                                .commit();
                    }
                }
                break;
            case 88:
                getActivity().finish();
                break;
        }
    }

    public static void hideKeyboard(Activity activity) {
        // Returns quietly when the activity, its window or its decor view is null, so callers may
        // pass getActivity() without checking it.
        if (null == activity || null == activity.getWindow() || null == activity.getWindow().getDecorView()) {
            return;
        }

        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // The decor view's token covers the whole window, so the keyboard is hidden whichever
        // field has focus.
        inputManager.hideSoftInputFromWindow(
                activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
	public void updateLang() {
		mEdtEmail.setHint(getResources().getString(R.string.private_office_email));
		mEdtPassword.setHint(getResources().getString(R.string.private_office_password));
		mTxtLostPass.setText(getResources().getString(R.string.private_office_lost_password));
		mBtnLogin.setText(getResources().getString(R.string.private_office_enter));
		mBtnRegistration.setText(getResources().getString(R.string.private_office_registration));
	}
}
