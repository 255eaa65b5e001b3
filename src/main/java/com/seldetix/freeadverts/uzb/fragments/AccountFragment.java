/*
 * Shows the signed-in account's name and e-mail, read from AppSettings, and offers buttons that
 * open the editing, my-adverts and change-password activities for a result. Each button starts its
 * activity with its own request code, and onActivityResult turns the returned result code into one
 * of two outcomes: LoginFragment replaces this screen, or a new AccountFragment is built with
 * fresh data. Both outcomes replace the content of R.id.container in the host. A screen view is
 * sent to analytics once the host activity is created.
 */
package com.seldetix.freeadverts.uzb.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.seldetix.freeadverts.uzb.AnalyticsTrackers;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.ChangePasswordActivity;
import com.seldetix.freeadverts.uzb.activities.EditingActivity;
import com.seldetix.freeadverts.uzb.activities.MenuActivity;
import com.seldetix.freeadverts.uzb.activities.MyAdvertActivity;
import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.Constants;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AccountFragment extends BaseFragment {

	private TextView mTxtAccountName;
	private TextView mTxtAccountEmail;
	private Button mPrivateOfficeEnterEditing;
	private Button mPrivateOfficeEnterMyAdvert;
	private TextView mTvChangePassword;
	/**
	 * User id read from settings under "key_id" each time the view is built.
	 */
	private String mId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MenuActivity) getActivity()).setVisibleActionBarElement(false, true);

		View view = inflater.inflate(R.layout.fragment_private_office_enter,
				container, false);

		mTxtAccountName = (TextView) view
				.findViewById(R.id.private_office_enter_name);
		mTxtAccountEmail = (TextView) view
				.findViewById(R.id.private_office_enter_email);
		mPrivateOfficeEnterEditing = (Button) view
				.findViewById(R.id.private_office_enter_editing);
		mPrivateOfficeEnterMyAdvert = (Button) view
				.findViewById(R.id.private_office_enter_my_advert);
		mTvChangePassword = (TextView) view
				.findViewById(R.id.private_office_enter_change_password);

		// Each name part stays an empty string unless its setting is non-empty, so a null setting
		// shows nothing instead of the word null. For example, "Ann" with no surname gives "Ann "
		// with a trailing space.
		String first_name = "";
		String last_name = "";
		if (!TextUtils.isEmpty(AppSettings.getStringValue("key_firstname", getActivity()))) {
			first_name = AppSettings.getStringValue("key_firstname", getActivity());
		}
		if (!TextUtils.isEmpty(AppSettings.getStringValue("key_lastname", getActivity()))) {
			last_name = AppSettings.getStringValue("key_lastname", getActivity());
		}
		mTxtAccountName.setText(first_name + " " + last_name);
		mTxtAccountEmail.setText(AppSettings.getStringValue("key_email", getActivity()));
		mId = AppSettings.getStringValue("key_id",getActivity());

		mPrivateOfficeEnterEditing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), EditingActivity.class);
				// The request codes are matched in onActivityResult.
				startActivityForResult(i, Constants.EDITING_ACCOUNT);
			}
		});

		mPrivateOfficeEnterMyAdvert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), MyAdvertActivity.class);
				startActivityForResult(i, Constants.MY_ADVERT);
			}
		});

		mTvChangePassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
				startActivityForResult(intent, Constants.CHANGE_PASSWORD);
			}
		});


		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Called from onActivityCreated, so a new screen view is sent each time the fragment is
		// created again with its activity.
		sendAnalytics();
	}

	/**
	 * Sets the screen name before sending, so the hit built by ScreenViewBuilder is recorded under
	 * the analytics_account string.
	 */
	private void sendAnalytics() {
		Tracker tracker = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
		tracker.setScreenName(getString(R.string.analytics_account));
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * RESULT_LOGOUT from the editing or change-password screen means the session is gone, so the
	 * login screen replaces this one; RESULT_OK from editing reloads this screen with the updated
	 * data.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case Constants.EDITING_ACCOUNT:
				switch (resultCode){
					case Constants.RESULT_LOGOUT:
						showLoginFragment();
						break;
					case Activity.RESULT_OK:
						reloadAccountFragment();
						break;
					default:
						break;
				}
				// Returns here so the shared RESULT_LOGOUT check below does not open the login screen a
				// second time.
				return;
			// Falls through to the check below, so a RESULT_LOGOUT result from the my-adverts screen also
			// leads to login.
			case Constants.MY_ADVERT:
				break;
			case Constants.CHANGE_PASSWORD:
				if (resultCode == Constants.RESULT_LOGOUT) {
					showLoginFragment();
				}
				// Returns here so the shared RESULT_LOGOUT check below does not open the login screen a
				// second time.
				return;
			default:
				// Request codes this fragment did not start are ignored.
				return;
		}
		// Reached only after the MY_ADVERT case.
		if (resultCode == Constants.RESULT_LOGOUT) {
			showLoginFragment();
		}
	}

	/**
	 * Acts only while a token is stored. A new AccountFragment tagged "Account" replaces this one
	 * so that its views read the updated settings, and then a confirmation dialog is shown. With
	 * no token nothing changes and no message appears.
	 */
	private void reloadAccountFragment() {
		if (!TextUtils.isEmpty(AppSettings.getStringValue("key_token", getActivity()))) {
			Fragment privateOfficeEnter = new AccountFragment();
			getFragmentManager().beginTransaction()
					.replace(R.id.container, privateOfficeEnter, "Account").commit();
			showMessage(getResources().getString(R.string.ok),getResources()
					.getString(R.string.update_data));
		}
	}

	/**
	 * commitAllowingStateLoss keeps the replace from throwing if the activity's state has already
	 * been saved when the result arrives. The action bar flags change only when the host is a
	 * MenuActivity.
	 */
	private void showLoginFragment() {
		Fragment fragment = new LoginFragment();
		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.container, fragment)
				.commitAllowingStateLoss();
		if (getActivity() instanceof MenuActivity) {
			((MenuActivity) getActivity()).setVisibleActionBarElement(false,
					false);
		}
	}

	/**
	 * Refreshes only the two button labels. The name, e-mail and change-password texts keep
	 * whatever they already show.
	 */
	@Override
	public void updateLang() {
		mPrivateOfficeEnterEditing.setText(getResources().getString(
				R.string.private_office_enter_editing));
		mPrivateOfficeEnterMyAdvert.setText(getResources().getString(
				R.string.private_office_enter_my_ads));

	}
}
