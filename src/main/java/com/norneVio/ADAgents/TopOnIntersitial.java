/*
 * Manages one interstitial placement: loadAD builds an ATInterstitial, attaches a listener and
 * starts the SDK load, openIntersitial shows a ready ad, and setADParam answers later load
 * requests from the current state without loading again. Load success is confirmed by
 * mLoadRunnable, which polls isAdReady up to four times before reporting failure, while
 * mOpenRunnable is a five-second watchdog that fails an open if no show callback arrived. The
 * listener and both runnables share the isOpen and isShowing flags and the three ADParam fields.
 * Failures and closes hand the placement back through TopOnAdManager.closeIntersitial.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.libVigame.VigameLoader;
import com.libVigame.VigameLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps one ATInterstitial for one placement. mLoadADParam belongs to the current load and
 * mOpenADParam to the ad being shown. mNextADParam is queued while an ad is open and loaded
 * after it closes.
 */
public class TopOnIntersitial {
    private final String TAG= "TopOnIntersitial";
    /**
     * Set by setADParam while an ad is open, and loaded after that ad closes or after its open
     * fails.
     */
    private ADParam mNextADParam;
    private ADParam mOpenADParam;
    private ADParam mLoadADParam;

    private ATInterstitial mInterstitial;
    /**
     * True from a show request until close or video error; setADParam reads it to decide whether
     * to queue the request.
     */
    private boolean isOpen;
    /**
     * Set only by the show callback; mOpenRunnable reads it to tell a real show from a stalled
     * one.
     */
    private boolean isShowing;


    private String mCode;

    /**
     * Main-looper handler, so both runnables run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Retry counter for mLoadRunnable, reset to 0 on success; setADParam treats 3 or more as a
     * finished, failed load.
     */
    private int mCount;

    private Runnable mLoadRunnable = new Runnable() {
        @Override
        public void run() {
            if (mInterstitial != null && mInterstitial.isAdReady()) {
                VigameLog.i(TAG,"Runnable loadIntersitial success");
                if (mLoadADParam != null) {
                    mLoadADParam.setStatusLoadSuccess();
                    ADManager.getInstance().onADTJ(mLoadADParam, 0, 1);
                }
                mCount = 0;
            } else {
                // Retries every 3000 ms while mCount is below 3: the first check runs 1 s after
                // the loaded callback, then at about 4, 7 and 10 s, and a fourth not-ready check
                // reports failure.
                if (mCount < 3) {
                    mCount++;
                    // Removing before posting keeps at most one pending copy of the runnable.
                    mHandler.removeCallbacks(mLoadRunnable);
                    mHandler.postDelayed(mLoadRunnable, 3000);
                } else {
                    VigameLog.i(TAG,"Runnable loadIntersitial failed");
                    if (mLoadADParam != null) {
                        mLoadADParam.setStatusLoadFail();
                        ADManager.getInstance().onADTJ(mLoadADParam, 0, 0);
                    }
                    TopOnAdManager.getInstance().closeIntersitial(mCode);
                }
            }
        }
    };

    private Runnable mOpenRunnable =new Runnable() {
        @Override
        public void run() {
            if (!isShowing){
                if (mOpenADParam!=null){
                    VigameLog.i(TAG,"mOpenRunnable openIntersitial failed");
                    mOpenADParam.openFail();
                    TopOnAdManager.getInstance().closeIntersitial(mOpenADParam.getCode());

                    // A request queued during the failed open is loaded now so it is not dropped.
                    if(mNextADParam!=null){
                        TopOnAdManager.getInstance().loadIntersitial(VigameLoader.mActivity,mOpenADParam.getCode(),mNextADParam);
                    }
                }
            }
        }
    };

    public void loadAD(final Activity activity, final String code, ADParam pADParam,  Map<String, Object> customMap) {
        VigameLog.i(TAG,"loadIntersitial code:" + code);
        // Stored so the listener and mLoadRunnable report to the param of this load.
        mLoadADParam = pADParam;

        mCode = code;

        // The custom map is registered for the placement before the ATInterstitial for that code
        // is created.
        ATSDK.initPlacementCustomMap(code,customMap);
        mInterstitial = new ATInterstitial(activity, code);

        Map<String, Object> extra = new HashMap<>();
        extra.put("is_use_rewarded_video_as_interstitial", true);
        mInterstitial.setLocalExtra(extra);

        //设置监听器
        mInterstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                VigameLog.i(TAG,"onInterstitialAdLoaded");
                // The loaded callback is not reported directly. mLoadRunnable checks
                // isAdReady and reports the result.
                mHandler.postDelayed(mLoadRunnable,1 * 1000);
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                VigameLog.i(TAG,"onInterstitialAdLoadFail:\n"+adError.printStackTrace());
                if (mLoadADParam!=null){
                    mLoadADParam.setStatusLoadFail();
                    ADManager.getInstance().onADTJ(mLoadADParam, 0, 0);
                }
                TopOnAdManager.getInstance().closeIntersitial(code);
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo adInfo) {
                VigameLog.i(TAG,"onInterstitialAdClicked:\n"+adInfo.toString());
                if(mOpenADParam!=null){
                    mOpenADParam.onClicked();
                    ADManager.getInstance().onADTJ(mOpenADParam, 2, 1);
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo adInfo) {
                isShowing =true;
                // A show cancels the open watchdog, so it cannot fail an ad that did appear.
                mHandler.removeCallbacks(mOpenRunnable);
                VigameLog.i(TAG,"onInterstitialAdShow:\n"+adInfo.toString());

                if(mOpenADParam!=null){
                    mOpenADParam.openSuccess();
                    ADManager.getInstance().onADTJ(mOpenADParam, 1, 1);
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo adInfo) {
                VigameLog.i(TAG,"onInterstitialAdClose:\n"+adInfo.toString());

                // Both flags clear, so setADParam stops queueing and the next open starts fresh.
                isOpen = false;
                isShowing = false;

                if(mOpenADParam!=null){
                    mOpenADParam.setStatusClosed();
                }
                TopOnAdManager.getInstance().closeIntersitial(code);

                // A request queued while the ad was open is loaded only after the close.
                if(mNextADParam!=null){
                    TopOnAdManager.getInstance().loadIntersitial(activity,code,mNextADParam);
                }
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo adInfo) {
                VigameLog.i(TAG,"onInterstitialAdVideoStart:\n"+adInfo.toString());
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo adInfo) {
                VigameLog.i(TAG,"onInterstitialAdVideoEnd:\n"+adInfo.toString());
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                VigameLog.i(TAG,"onInterstitialAdVideoError:\n"+adError.printStackTrace());

                isOpen = false;
                // The open has failed here, so the watchdog must not fail it again.
                mHandler.removeCallbacks(mOpenRunnable);

                if(mOpenADParam!=null){
                    mOpenADParam.openFail();
                    ADManager.getInstance().onADTJ(mOpenADParam, 0, 0);
                }
                TopOnAdManager.getInstance().closeIntersitial(code);
            }
        });

        //加载广告
        mInterstitial.load();
    }

    /**
     * pADParam must be non-null, because its code is read before any check.
     */
    public void openIntersitial(Activity activity, ADParam pADParam) {
        VigameLog.i(TAG,"openIntersitial code:" + pADParam.getCode());
        // Only a ready ad is shown; otherwise the open fails at once and no watchdog is posted.
        if (mInterstitial != null && mInterstitial.isAdReady()) {
            mOpenADParam = pADParam;

            isOpen = true;
            isShowing = false;

            //展示广告
            mInterstitial.show(activity);

            // If onInterstitialAdShow has not fired within 5000 ms of show, mOpenRunnable fails
            // the open and hands the placement back.
            mHandler.postDelayed(mOpenRunnable,5000);
        } else {
            VigameLog.i(TAG,"openIntersitial openFail");
            pADParam.openFail();
        }
    }

    /**
     * Answers a load request from state alone: while an ad is open it is queued; otherwise it is
     * reported loaded if an ad is ready, reported failed only once mLoadRunnable has used its
     * retries, and left unreported while a check may still be pending.
     */
    public void setADParam(ADParam pADParam) {
        if (isOpen) {
            mNextADParam = pADParam;
        } else {
            if (isAdReady()) {
                if (pADParam != null) {
                    VigameLog.i(TAG,"loadIntersitial success");
                    pADParam.setStatusLoadSuccess();
                    ADManager.getInstance().onADTJ(pADParam, 0, 1);
                }
            } else {
                if (mCount >= 3) {
                    VigameLog.i(TAG,"loadIntersitial failed");
                    if (pADParam != null) {
                        pADParam.setStatusLoadFail();
                        ADManager.getInstance().onADTJ(pADParam, 0, 0);
                    }
                }
            }
        }
    }

    public boolean isAdReady() {
        return mInterstitial != null && mInterstitial.isAdReady();
    }

    /**
     * Cancels only a pending ready check; the open watchdog is left in place.
     */
    public void removeRunnable(){
        mHandler.removeCallbacks(mLoadRunnable);
    }
}
