/*
 * Reads the device's Settings.Secure ANDROID_ID; the login test sets this value and expects it
 * back as the user ID.
 */
package com.welretia.sdk.utils;

import android.content.Context;
import android.provider.Settings;

public class GUtils {

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
