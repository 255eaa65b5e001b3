/*
 * Checks AppSettings on Robolectric's application context. An unset string reads "" and an unset
 * int reads 0. `removeStringValue` clears the five account keys while the language, favorites, a
 * key named "101" and the region all survive.
 */
package com.seldetix.freeadverts.uzb.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 3: AppSettings' empty default and what ending a session removes. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    /**
     * The keys a session owns; each loop passes the key as the assertion message, so a failure
     * names it.
     */
    private static final String[] ACCOUNT = {"key_id", "key_token", "key_firstname", "key_lastname", "key_email"};

    @Test
    public void nothingStoredReadsEmptyAndEndingASessionRemovesOnlyTheAccount() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", AppSettings.getStringValue("key_token", context));
        assertEquals(0, AppSettings.getIntValue("key_region", context));

        for (String key : ACCOUNT) {
            AppSettings.saveStringValue(key, "x", context);
        }
        AppSettings.saveStringValue("key_language", "ru", context);
        AppSettings.saveStringValue("key_favorites", "[]", context);
        // A numeric key with list-like content; it stays, so removal goes by the account keys
        // rather than clearing every string.
        AppSettings.saveStringValue("101", "[]", context);
        AppSettings.saveIntValue("key_region", 3, context);

        AppSettings.removeStringValue(context);

        for (String key : ACCOUNT) {
            assertEquals(key, "", AppSettings.getStringValue(key, context));
        }
        assertEquals("ru", AppSettings.getStringValue("key_language", context));
        assertEquals("[]", AppSettings.getStringValue("key_favorites", context));
        assertEquals("[]", AppSettings.getStringValue("101", context));
        assertEquals(3, AppSettings.getIntValue("key_region", context));
    }
}
