/*
 * Opens CallBackFragment for one contact record, passing it the contact, a dialog type and a
 * position taken from the launching intent. The screen sets no result of its own; tapping the
 * title just finishes it.
 */
package com.seldetix.freeadverts.uzb.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.app.Localization;
import com.seldetix.freeadverts.uzb.dataclasses.ContactsData;
import com.seldetix.freeadverts.uzb.fragments.CallBackFragment;

public class CallBackActivity extends BaseActivity{
    /**
     * Extra keys read in onCreate; the caller must use the same strings.
     */
    public static final String EXTRA_CONTACTS = "  com.seldetix.freeadverts.ky.activities.callbackitem";
    public static final String TYPE_DIALOG = "com.seldetix.freeadverts.ky.activities.callbackitem.typedialog";
    public static final String POS = "com.seldetix.freeadverts.ky.activities.callbackitem.pos";

    private ContactsData mData;
    private int mTypeDialog;
    private int mPos;
    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The locale is set here, before super.onCreate, and set again inside
        // BaseActivity.onCreate.
        Localization.setLocale(AppSettings.getStringValue("LOCALIZACION_KEY", this), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        getSupportActionBar().setTitle("");
        mActionBarTitle.setText(getResources().getString(R.string.call));
        mActionBarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Without extras the fragment still opens, with a null contact and 0 for both the type and
        // the position; a key missing from the extras gives the same defaults.
        if (getIntent().getExtras() != null)
        {
            mData = getIntent()
                    .getExtras()
                    .getParcelable(EXTRA_CONTACTS);
            mTypeDialog = getIntent()
                    .getExtras()
                    .getInt(TYPE_DIALOG);
            mPos = getIntent()
                    .getExtras()
                    .getInt(POS);
        }
        startFragment(mData, mTypeDialog, mPos);
    }

    /**
     * Uses replace on every creation, so on recreation the restored fragment is swapped for a new
     * one built from the intent.
     */
    private void startFragment(ContactsData data, int typeDialog, int pos)
    {
        CallBackFragment fragment = CallBackFragment
                .newInstance(data, typeDialog, pos);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }
}
