/**
 * Stand-in for the analytics SDK's device id: ANDROID_ID, or else a random UUID kept in
 * SharedPreferences.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public final class DeviceInfo {

    private static final String PREFS = "analytics_device";
    private static final String KEY_ID = "device_id";

    private DeviceInfo() {
    }

    public static String getId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // fall back to the stored id
        }
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        synchronized (DeviceInfo.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            id = prefs.getString(KEY_ID, null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_ID, id).apply();
            }
            return id;
        }
    }
}
