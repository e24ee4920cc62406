// Stand-in for the ad SDK: a native ad request of one placement. The answer comes later on the
// main looper; the loaded ad, sized by the key_width and key_height extras, is handed out once.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.StandInAds;

import java.util.Map;

public class ATNative {
    private final Context context;
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Map<String, Object> localExtra;
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void makeAdRequest() {
        StandInAds.load(handler, placementId, () -> {
            nativeAd = new NativeAd(context, placementId, size("key_width"), size("key_height"));
            listener.onNativeAdLoaded();
        }, error -> listener.onNativeAdLoadFail(error));
    }

    private int size(String key) {
        Object value = localExtra != null ? localExtra.get(key) : null;
        return value instanceof Integer ? (Integer) value : android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public NativeAd getNativeAd() {
        NativeAd ad = nativeAd;
        nativeAd = null;
        return ad;
    }
}
