/*
 * Shows a TopOn splash ad in its own full-screen activity and reports results on the ADParam
 * passed in the intent. onCreate inflates the layout by resource name, takes the placement from
 * the param or from a "code" extra, and creates the ATSplashAd with this activity as its listener;
 * with no placement it finishes at once. The callbacks update the param's status and report to
 * ADManager, and a no-ad error, a dismiss, or a return to the activity after a click each end it
 * through doFinish.
 */
package com.norneVio.ADAgents;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.libVigame.VigameLoader;
import com.libVigame.VigameLog;

public class TopOnSplashAdActivity extends FragmentActivity implements ATSplashAdListener {
    private static final String TAG = "TopOnSplashAdActivity";

    ATSplashAd splashAd;

    private ADParam mADParam = null;

    private boolean isClicked;
    private boolean isFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and container ids are looked up by name at runtime rather than through generated
        // constants.
        setContentView(getResources().getIdentifier("splash_container", "layout", getPackageName()));
        VigameLog.i(TAG,"getRequestedOrientation = " + getRequestedOrientation());
        VigameLoader.setFullScreen(this);
        // The param may be null, so each callback checks it before reporting.
        mADParam = (ADParam) getIntent().getSerializableExtra("adparam");

        FrameLayout splashContainer = findViewById(getResources().getIdentifier("splash_fragment_container", "id", getPackageName()));

        String placementId = mADParam != null ? mADParam.getCode() : getIntent().getStringExtra("code");

        if (!TextUtils.isEmpty(placementId)) {
            splashAd = new ATSplashAd(this, splashContainer, placementId, createAdInfo(placementId), this);
        } else {
            finish();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Returning to this activity after a click closes it instead of leaving the splash on
        // screen.
        if (isClicked) {
            doFinish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        VigameLog.i(TAG,"SplashAd onDestroy");
        if (splashAd != null) {
            // Skipped when no placement was found and no ad was created.
            splashAd.onDestory();
        }
    }

    @Override
    public void onAdLoaded() {
        VigameLog.i(TAG,"SplashAd onAdLoaded");
    }

    @Override
    public void onNoAdError(AdError error) {

        VigameLog.i(TAG,"SplashAd onNoAdError " + "错误码：" + error.getCode() + " -- 错误信息：" + error.getDesc());

        if (mADParam != null) {
            mADParam.setStatusLoadFail();
            ADManager.getInstance().onADTJ(mADParam, 0, 0);
        }

        doFinish();
    }

    @Override
    public void onAdShow(ATAdInfo entity) {

        VigameLog.i(TAG,"SplashAd onAdShow");
        if (mADParam != null) {
            // Show reports both the (0, 1) and (1, 1) pairs, which the interstitial reports
            // separately on load success and on show.
            mADParam.openSuccess();
            ADManager.getInstance().onADTJ(mADParam, 0, 1);
            ADManager.getInstance().onADTJ(mADParam, 1, 1);
        }

    }

    @Override
    public void onAdClick(ATAdInfo entity) {

        VigameLog.i(TAG,"SplashAd onAdClick");
        isClicked = true;
        if (mADParam != null) {
            mADParam.onClicked();
            ADManager.getInstance().onADTJ(mADParam, 2, 1);
        }

    }

    @Override
    public void onAdDismiss(ATAdInfo entity) {

        VigameLog.i(TAG,"SplashAd onAdDismiss");
        if (mADParam != null) {
            mADParam.setStatusClosed();
        }
        doFinish();
    }

    /**
     * The guard makes finish run once even if dismiss, no-ad and restart all request it.
     */
    private void doFinish() {
        if (!isFinished) {
            isFinished = true;
            finish();
        }
    }

    private ATMediationRequestInfo createAdInfo(String placementId){
        // Returning null means the ATSplashAd gets no mediation request info.
        return null;
    }
}
