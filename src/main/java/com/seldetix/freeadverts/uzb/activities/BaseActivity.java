/*
 * Shared base for the app's screens that have no help button. It applies the stored locale and
 * orientation and installs a custom action bar view whose title text view the subclasses fill in.
 * The locale is set again on every start and resume, from the setting stored under
 * LOCALIZACION_KEY. Subclasses must call super.onCreate before they touch mActionBarTitle, which
 * is null until initActionBar runs.
 */
package com.seldetix.freeadverts.uzb.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.app.UIConfig;
import com.seldetix.freeadverts.uzb.fragments.dialog.ErrorDialog;

public class BaseActivity extends AppCompatActivity {

    /**
     * Title view inside the custom action bar; subclasses set its text and often make it act as a
     * back button.
     */
    protected TextView mActionBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Localization.setLocale(AppSettings.
                getStringValue("LOCALIZACION_KEY", this), this);
        UIConfig.setupOrientation(this);
        initActionBar();
    }

    @SuppressLint("InflateParams")
    private void initActionBar() {
        View customView = getLayoutInflater()
                .inflate(R.layout.activity_action_bar_layout, null);
        // The custom view takes the title area, and the default title is blanked so that only the
        // custom text shows.
        getSupportActionBar().setCustomView(customView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle("");

        mActionBarTitle = (TextView) customView.findViewById(R.id.activity_actionbar_text);

        // The inflated view's parent is the Toolbar; zeroing its insets lets the custom view start
        // at the left edge.
        Toolbar toolbar = (Toolbar)customView.getParent();
        toolbar.setContentInsetsAbsolute(0,0);
    }

    protected void showMessage(String title, String message)
    {
        FragmentManager fm = getSupportFragmentManager();
        // The dialog is shown with the tag "ERROR", and each call adds a new dialog.
        ErrorDialog.newInstance(title, message).show(fm, "ERROR");
    }

    public void setBtnAbTitle(String title)
    {
        mActionBarTitle.setText(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Localization
                .setLocale(AppSettings
                        .getStringValue("LOCALIZACION_KEY", this), this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Localization.setLocale(AppSettings
                .getStringValue("LOCALIZACION_KEY", this),this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
