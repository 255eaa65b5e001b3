/*
 * Base for screens whose action bar carries a help button as well as a title. Like BaseActivity,
 * it applies the stored locale and orientation. It also launches the demo helper screens for
 * adding adverts and for the user's own adverts, logging an analytics event first.
 * onActivityResult turns each launched screen's result into a one-time instruction message or a
 * success message, chosen by request code.
 */
package com.seldetix.freeadverts.uzb.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.seldetix.freeadverts.uzb.AnalyticsTrackers;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.adapters.DemoHelperAdapter;
import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.app.UIConfig;
import com.seldetix.freeadverts.uzb.app.VmesteApplication;
import com.seldetix.freeadverts.uzb.fragments.dialog.ErrorDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class BaseHelperActivity extends AppCompatActivity {
    /**
     * Request codes for the two demo helper screens; subclasses use code 97 for the advert detail
     * screen.
     */
    public static final int ADD = 45;
    public static final int MY = 44;

    protected TextView mActionBarTitle;
    /**
     * Help button in the custom action bar; subclasses decide whether it is shown and what it
     * opens.
     */
    protected ImageButton mImgBtnHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Localization.setLocale(AppSettings.
                getStringValue("LOCALIZACION_KEY", this), this);
        UIConfig.setupOrientation(this);
        initActionBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 97:
                if (resultCode == RESULT_OK)
                {
                    showMessage(getString(R.string.help), getString(R.string.successfully_added));
                }
                break;
            case ADD:
                // Example: the first close of the add helper finds key_demo_add false, saves true
                // and then shows the message; the next close finds true and skips it.
                if (!AppSettings.getBooleanValue("key_demo_add", VmesteApplication.appContext))
                {
                    AppSettings.saveBoolValue("key_demo_add", true, VmesteApplication.appContext);
                    showMessage(getString(R.string.help), getString(R.string.show_instruction));
                }
                break;
            case MY:
                if (!AppSettings.getBooleanValue("key_demo_my", VmesteApplication.appContext))
                {
                    AppSettings.saveBoolValue("key_demo_my", true, VmesteApplication.appContext);
                    showMessage(getString(R.string.help), getString(R.string.show_instruction));
                }
                break;
        }
    }

    protected void openAddDemoHelper()
    {
        // The analytics event goes out before the helper opens, and the TYPE extra carries
        // DemoHelperAdapter.ADD.
        sendEventAddDemoHelper();
        Intent i = new Intent(this, DemoHelperActivity.class);
        i.putExtra("DemoHelperActivity.TYPE", DemoHelperAdapter.ADD);
        startActivityForResult(i, ADD);
    }

    protected void openMyDemoHelper()
    {
        sendEvenMyDemoHelper();
        Intent i = new Intent(this, DemoHelperActivity.class);
        i.putExtra("DemoHelperActivity.TYPE", DemoHelperAdapter.MY);
        startActivityForResult(i, MY);
    }

    @SuppressLint("InflateParams")
    private void initActionBar() {
        // With no support action bar nothing is inflated, so mActionBarTitle and mImgBtnHelp stay
        // null, and subclasses that use them need an action bar.
        if (getSupportActionBar() != null) {
            View customView = getLayoutInflater()
                    .inflate(R.layout.action_bar_help, null);
            getSupportActionBar().setCustomView(customView);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle("");

            mActionBarTitle = (TextView) customView.findViewById(R.id.activity_actionbar_text);
            mImgBtnHelp = (ImageButton) customView.findViewById(R.id.activity_actionbar_help);

            // Zero insets let the custom view fill the Toolbar from its left edge.
            Toolbar toolbar = (Toolbar) customView.getParent();
            toolbar.setContentInsetsAbsolute(0, 0);
        }
    }

    protected void showMessage(String title, String message)
    {
        FragmentManager fm = getSupportFragmentManager();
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
    /**
     * Builds an event whose category and action come from string resources, and sends it through
     * the app-level tracker.
     */
    private void sendEventAddDemoHelper()
    {
        Tracker tracker = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.analytics_add_demohelper_screen))
                .setAction(getString(R.string.analytics_event_open_add_demohelper))
                .build());
    }

    private void sendEvenMyDemoHelper()
    {
        Tracker tracker = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.analytics_my_demohelper_screen))
                .setAction(getString(R.string.analytics_event_open_my_demohelper))
                .build());
    }
}
