// Stand-in for the ad SDK: a splash ad. Callbacks come later on the main looper. A shown splash
// dismisses itself after SHOW_MILLIS unless it is skipped first or clicked, which stops the count.
package com.anythink.splashad.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.StandInAds;

public class ATSplashAd {
    public static final long SHOW_MILLIS = 5000;
    private static final String TAG = "ATSplashAd";
    private final Activity activity;
    private final String placementId;
    private final ATMediationRequestInfo requestInfo;
    private final ATSplashAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup showOnLoad;
    private boolean ready;
    private View adView;
    private final Runnable dismiss = this::dismiss;

    public ATSplashAd(Activity activity, String placementId, ATMediationRequestInfo requestInfo, ATSplashAdListener listener) {
        this.activity = activity;
        this.placementId = placementId;
        this.requestInfo = requestInfo;
        this.listener = listener;
    }

    /** Loads at once and shows in the container when loaded. */
    public ATSplashAd(Activity activity, ViewGroup container, String placementId, ATMediationRequestInfo requestInfo, ATSplashAdListener listener) {
        this(activity, placementId, requestInfo, listener);
        showOnLoad = container;
        loadAd();
    }

    public void loadAd() {
        // The fallback request info is only logged in this stub; the real SDK uses it to ask that
        // network directly when the placement has no mediation config.
        Log.i(TAG, "loadAd " + placementId + " fallback " + requestInfo);
        StandInAds.load(handler, placementId, () -> {
            ready = true;
            listener.onAdLoaded();
            if (showOnLoad != null) {
                show(activity, showOnLoad);
            }
        }, error -> listener.onNoAdError(error));
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ready || adView != null) {
            return;
        }
        ready = false;
        final ATAdInfo info = new ATAdInfo(placementId);
        adView = StandInAds.placeholder(activity, StandInAds.SPLASH_COLOR, "Skip", v -> {
            handler.removeCallbacks(dismiss);
            handler.post(() -> listener.onAdClick(info));
        }, v -> dismiss());
        container.addView(adView);
        handler.post(() -> listener.onAdShow(info));
        handler.postDelayed(dismiss, SHOW_MILLIS);
    }

    private void dismiss() {
        if (adView == null) {
            return;
        }
        handler.removeCallbacks(dismiss);
        removeAdView();
        final ATAdInfo info = new ATAdInfo(placementId);
        handler.post(() -> listener.onAdDismiss(info));
    }

    public void onDestory() {
        handler.removeCallbacksAndMessages(null);
        if (adView != null) {
            removeAdView();
        }
    }

    private void removeAdView() {
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
