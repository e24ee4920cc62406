// Stand-in for the host framework (the game's ad framework): base class of every ad agent.
package com.norneVio;

import android.app.Activity;

import com.libVigame.VigameLog;

public abstract class BaseADAgent {
    protected Activity mActivity;
    private boolean initFinished;

    public boolean init(Activity activity) {
        mActivity = activity;
        return true;
    }

    /** The agent reports that it is ready for loadAdSource and the ad calls. */
    public void onInitFinish() {
        initFinished = true;
        VigameLog.i("BaseADAgent", getAgentName() + " init finished");
    }

    public boolean isInitFinished() {
        return initFinished;
    }

    public abstract void loadAdSource(ADSourceParam pADSourceParam);

    public abstract void loadSplash(ADParam pADParam);

    public abstract void openSplash(ADParam pADParam);

    public abstract void loadIntersitial(ADParam pADParam);

    public abstract void openIntersitial(ADParam pADParam);

    public abstract void closeIntersitial(ADParam pADParam);

    public abstract void loadBanner(ADParam pADParam);

    public abstract void openBanner(ADParam pADParam);

    public abstract void closeBanner(ADParam pADParam);

    public abstract void loadVideo(ADParam pADParam);

    public abstract void openVideo(ADParam pADParam);

    public abstract void closeVideo(ADParam pADParam);

    public abstract void loadOfferWall(ADParam pADParam);

    public abstract void openOfferWall(ADParam pADParam);

    public abstract void loadMsg(ADParam pADParam);

    public abstract void openMsg(ADParam pADParam);

    public abstract void closeMsg(ADParam pADParam);

    public abstract void onResume(Activity act);

    public abstract void onPause(Activity act);

    public abstract void onDestroy(Activity act);

    public abstract String getAgentName();
}
