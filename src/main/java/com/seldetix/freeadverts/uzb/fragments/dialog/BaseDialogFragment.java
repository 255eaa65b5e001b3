/*
 * Reapplies the saved language setting to the activity each time a dialog built on this class is
 * created and each time it resumes, so dialog text follows the chosen locale.
 */
package com.seldetix.freeadverts.uzb.fragments.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.Localization;

public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onResume() {
        super.onResume();
        Localization.setLocale(AppSettings.getStringValue("LOCALIZACION_KEY", getActivity()), getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate and before any subclass builds its dialog in
        // onCreateDialog, so strings loaded there use the stored locale.
        Localization.setLocale(AppSettings.getStringValue("LOCALIZACION_KEY", getActivity()), getActivity());
    }

}
