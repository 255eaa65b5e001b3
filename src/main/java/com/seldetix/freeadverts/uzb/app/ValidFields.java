package com.seldetix.freeadverts.uzb.app;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Format checks for the login, registration, profile and advert forms.
 */
public class ValidFields {

    public static boolean isValidEmail(String email) {
        // Null or empty fails before any pattern match.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && Patterns.PHONE.matcher(phone).matches();
    }
}
