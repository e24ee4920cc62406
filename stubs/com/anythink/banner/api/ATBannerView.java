// Stand-in for the ad SDK: a banner view. Callbacks come later on the main looper. Once shown, the
// banner refreshes every REFRESH_MILLIS until it is destroyed.
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandInAds;

public class ATBannerView extends FrameLayout {
    /**
     * The refresh period here is a fixed 30 seconds for every placement, unlike the SDK, where
     * banner auto refresh follows the placement's own settings.
     */
    public static final long REFRESH_MILLIS = 30000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ATBannerListener listener;
    private String placementId;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            listener.onBannerAutoRefreshed(new ATAdInfo(placementId));
            handler.postDelayed(this, REFRESH_MILLIS);
        }
    };

    public ATBannerView(Context context) {
        super(context);
    }

    public void setUnitId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandInAds.load(handler, placementId, () -> {
            listener.onBannerLoaded();
            final ATAdInfo info = new ATAdInfo(placementId);
            removeAllViews();
            addView(StandInAds.placeholder(getContext(), StandInAds.BANNER_COLOR, "Close",
                    v -> handler.post(() -> listener.onBannerClicked(info)),
                    v -> handler.post(() -> listener.onBannerClose(info))));
            handler.post(() -> listener.onBannerShow(info));
            handler.postDelayed(refresh, REFRESH_MILLIS);
        }, error -> listener.onBannerFailed(error));
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
