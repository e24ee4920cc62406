// Stand-in for the ad SDK: an interstitial of one placement. Callbacks come later on the main
// looper. It shows over the activity's content, and only over an activity that is not finishing.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandInAds;

import java.util.Map;

public class ATInterstitial {
    private static final String TAG = "ATInterstitial";
    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    /**
     * Only logs the extras in this stub; the real SDK hands them to the networks on the next load.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
        Log.i(TAG, "setLocalExtra " + placementId + " " + localExtra);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandInAds.load(handler, placementId, () -> {
            ready = true;
            listener.onInterstitialAdLoaded();
        }, error -> listener.onInterstitialAdLoadFail(error));
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready || activity.isFinishing()) {
            Log.i(TAG, "show " + placementId + ": nothing to show");
            return;
        }
        ready = false;
        final ATAdInfo info = new ATAdInfo(placementId);
        StandInAds.showOver(activity, StandInAds.INTERSTITIAL_COLOR,
                v -> handler.post(() -> listener.onInterstitialAdClicked(info)),
                v -> handler.post(() -> listener.onInterstitialAdClose(info)));
        handler.post(() -> {
            listener.onInterstitialAdShow(info);
            listener.onInterstitialAdVideoStart(info);
        });
    }
}
