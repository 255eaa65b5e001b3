/*
 * Reads the platform ANDROID_ID secure setting through VmesteApplication.appContext, which must
 * already be set.
 */
package com.seldetix.freeadverts.uzb.app;

import android.provider.Settings;

public class AppConfig
{

    public static String getDeviceId()
    {
        return Settings.Secure
                .getString(VmesteApplication.appContext.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
    }
}
