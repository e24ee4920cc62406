// Stand-in for the ad SDK: its entry point. Ads load only once init had an app id and key.
package com.anythink.core.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ATSDK {
    private static final String TAG = "ATSDK";
    private static boolean inited;
    private static final Map<String, Map<String, Object>> placementCustomMaps = new HashMap<>();

    public static void init(Context context, String appId, String appKey) {
        inited = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        Log.i(TAG, "init appId=" + appId + " inited=" + inited);
    }

    static boolean isInited() {
        return inited;
    }

    /**
     * Only logs in this stub; the real SDK turns on the networks' debug logs.
     */
    public static void setNetworkLogDebug(boolean debug) {
        Log.i(TAG, "setNetworkLogDebug " + debug);
    }

    /**
     * Only logs the package name here; the real SDK logs each network's integration status.
     */
    public static void integrationChecking(Context context) {
        Log.i(TAG, "integrationChecking " + context.getPackageName());
    }

    public static void initPlacementCustomMap(String placementId, Map<String, Object> customMap) {
        placementCustomMaps.put(placementId, customMap);
        Log.i(TAG, "initPlacementCustomMap " + placementId + " " + customMap);
    }

    static Map<String, Object> getPlacementCustomMap(String placementId) {
        return placementCustomMaps.get(placementId);
    }
}
