// Stand-in for the ad SDK: a rewarded video of one placement. Callbacks come later on the main
// looper. The video plays over the activity's content for PLAY_MILLIS, then rewards; a close before
// that gives no reward.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAds;

public class ATRewardVideoAd {
    public static final long PLAY_MILLIS = 5000;
    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandInAds.load(handler, placementId, () -> {
            ready = true;
            listener.onRewardedVideoAdLoaded();
        }, error -> listener.onRewardedVideoAdFailed(error));
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        final ATAdInfo info = new ATAdInfo(placementId);
        if (!ready) {
            handler.post(() -> listener.onRewardedVideoAdPlayFailed(new AdError("4001", "no video is ready"), info));
            return;
        }
        ready = false;
        final Runnable playEnd = () -> {
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onReward(info);
        };
        StandInAds.showOver(activity, StandInAds.VIDEO_COLOR,
                v -> handler.post(() -> listener.onRewardedVideoAdPlayClicked(info)),
                v -> {
                    handler.removeCallbacks(playEnd);
                    handler.post(() -> listener.onRewardedVideoAdClosed(info));
                });
        handler.post(() -> listener.onRewardedVideoAdPlayStart(info));
        handler.postDelayed(playEnd, PLAY_MILLIS);
    }
}
