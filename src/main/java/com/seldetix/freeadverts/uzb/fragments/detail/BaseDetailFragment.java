/*
 * Base for detail screens that reapplies the locale stored under LOCALIZACION_KEY in both onCreate
 * and onResume, so a language changed elsewhere takes effect when the screen returns, and raises
 * an ErrorDialog tagged ERROR through showMessage.
 */
package com.seldetix.freeadverts.uzb.fragments.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.fragments.dialog.ErrorDialog;

public class BaseDetailFragment extends Fragment {

	protected void showMessage(String title, String message) {
		FragmentManager fm = getFragmentManager();
		ErrorDialog.newInstance(title, message).show(fm, "ERROR");
	}

	@Override
	public void onResume() {
		super.onResume();
		Localization.setLocale(
				AppSettings.getStringValue("LOCALIZACION_KEY",
						getActivity()), getActivity());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Localization.setLocale(
				AppSettings.getStringValue("LOCALIZACION_KEY",
						getActivity()), getActivity());
	}

}
