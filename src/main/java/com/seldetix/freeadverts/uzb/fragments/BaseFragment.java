/*
 * Base for the app's fragments. It applies the stored locale in onCreate and onResume, and it
 * tracks whether state has been saved so that showMessage opens a dialog only when a transaction
 * may still be committed. Subclasses must implement updateLang.
 */
package com.seldetix.freeadverts.uzb.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.fragments.dialog.ErrorDialog;

public abstract class BaseFragment extends Fragment {
	/**
	 * True from onSaveInstanceState until the next onResume.
	 */
	private boolean afterSaveInstanceState = false;

	public abstract void updateLang();

	/**
	 * Returns null when no dialog was shown: no activity, activity finishing, fragment not added,
	 * or state already saved.
	 */
	protected ErrorDialog showMessage(String title, String message) {
		Activity act = getActivity();
		ErrorDialog errorDialog = null;
		if (act != null && (! act.isFinishing()) && isAdded() && (! afterSaveInstanceState)){
			FragmentTransaction transaction =
					getFragmentManager().beginTransaction();
			errorDialog = ErrorDialog.newInstance(title, message);
			errorDialog.show(transaction, "ERROR");
		}
		return errorDialog;
	}

	@Override
	public void onResume() {
		super.onResume();
		afterSaveInstanceState = false;
		Localization.setLocale(
				AppSettings.getStringValue("LOCALIZACION_KEY", getActivity()), getActivity());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		afterSaveInstanceState = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Localization.setLocale(
				AppSettings.getStringValue("LOCALIZACION_KEY", getActivity()), getActivity());
	}
}
