// Stand-in for the host framework (the game's ad framework): device and app facts.
package com.google.extra.platform;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.libVigame.VigameLoader;

public class Utils {
    /** The app's packaging channel, from the application meta-data of this name. */
    public static final String CHANNEL_META_DATA = "channel";

    /** The device id: the ANDROID_ID of the game's activity. */
    public static String get_imei() {
        return Settings.Secure.getString(VigameLoader.mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The packaging channel, "" when the app names none. */
    public static String getChannel() {
        String channel = getMateDate(VigameLoader.mActivity, CHANNEL_META_DATA);
        return channel != null ? channel : "";
    }

    /** The application meta-data of the key as a string, or null when absent. */
    public static String getMateDate(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData != null ? metaData.get(key) : null;
            return value != null ? value.toString() : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
