/*
 * Declares the setup hooks that each gallery screen implements and calls from its own onCreate:
 * saved state, intent extras, views, toolbar, adapters and listeners.
 */
package com.example.woolf.gallery.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    protected abstract void getSaveInstanceState(Bundle savedInstanceState);
    protected abstract void getIntentData();
    protected abstract void initViews();
    protected abstract void initToolBar();
    protected abstract void initAdapters();
    protected abstract void setListeners();
}
