/*
 * Adapts the generic BaseADAgent callbacks to the TopOn ad SDK by forwarding each load, open and
 * close request to the TopOnAdManager singleton, with VigameLoader.mActivity as the host activity.
 * init registers the SDK permissions, reads the log flag from the XML config and reports
 * completion at once, while the SDK itself is set up later when loadAdSource passes the source's
 * app id and key to the manager. Each ad method that takes an ADParam does nothing when it is
 * null, and offer wall requests are accepted but do nothing.
 */
package com.norneVio.ADAgents;

import android.app.Activity;

import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;
import com.libVigame.VigameLoader;

import java.util.Map;

public class TopOnAgents extends BaseADAgent {

    private static final String TAG = "TopOnAgents";
    /**
     * Returned by getAgentName to identify this agent.
     */
    private static final String AGENTNAME = "TopOn";


    @Override
    public boolean init(Activity activity) {
        // Base-class setup runs before this agent's own steps.
        super.init(activity);
        // Only the first call in a process registers permissions, because a static flag in
        // TopOnUtils makes later calls return early.
        TopOnUtils.checkAndRequestPermissions(activity);
        // The config's log flag must reach the manager before loadAdSource sets up the SDK.
        Map<String, String> config = TopOnUtils.loadXmlFile(activity, TopOnUtils.AD_CONFIG_XML);
        TopOnAdManager.getInstance().openLog(Boolean.parseBoolean(config.get(TopOnUtils.ADPARAMS_KEY_LOG)));
        // Completion is reported before any ad source is loaded, so ad requests can arrive before
        // loadAdSource has run.
        onInitFinish();
        return true;
    }

    @Override
    public void loadAdSource(ADSourceParam pADSourceParam) {
        // This callback receives no activity, so the shared VigameLoader.mActivity is used.
        TopOnAdManager.getInstance().init(VigameLoader.mActivity, pADSourceParam.getAppId(), pADSourceParam.getAppKey(), null);
    }

    @Override
    public void loadSplash(ADParam pADParam) {
        if (pADParam != null) {
            TopOnAdManager.getInstance().loadSplash(VigameLoader.mActivity, pADParam);
        }
    }

    @Override
    public void openSplash(ADParam pADParam) {
        if (pADParam != null) {
            TopOnAdManager.getInstance().openSplash(VigameLoader.mActivity, pADParam.getCode(), pADParam, false);
        }
    }

    @Override
    public void loadIntersitial(ADParam pADParam) {
        if (pADParam != null) {
            TopOnAdManager.getInstance().loadIntersitial(VigameLoader.mActivity, pADParam.getCode(), pADParam);
        }
    }

    @Override
    public void openIntersitial(ADParam pADParam) {
        if (pADParam != null) {
            TopOnAdManager.getInstance().openIntersitial(VigameLoader.mActivity, pADParam);
        }
    }

    @Override
    public void closeIntersitial(ADParam pADParam) {
        if (pADParam != null) {
            // Closing an interstitial only marks the param closed and does not call the manager.
            pADParam.setStatusClosed();
        }

    }

    @Override
    public void loadBanner(ADParam pADParam) {
        if (pADParam != null) {
            TopOnAdManager.getInstance().loadBanner(VigameLoader.mActivity, pADParam);
        }
    }

    @Override
    public void openBanner(ADParam pADParam) {
        if (pADParam != null) {
            TopOnAdManager.getInstance().openBanner(VigameLoader.mActivity, pADParam);
        }
    }

    @Override
    public void closeBanner(ADParam pADParam) {
        if (pADParam != null) {
            TopOnAdManager.getInstance().closeBanner(pADParam);
        }
    }

    @Override
    public void loadVideo(ADParam pADParam) {
        if (pADParam != null) {
            TopOnAdManager.getInstance().loadVideo(VigameLoader.mActivity, pADParam.getCode(), pADParam);
        }

    }

    @Override
    public void openVideo(ADParam pADParam) {
        if (pADParam != null) {
            TopOnAdManager.getInstance().openVideo(VigameLoader.mActivity, pADParam);
        }

    }

    @Override
    public void closeVideo(ADParam pADParam) {
        if (pADParam != null) {
            // Video is closed by placement code, while banner and message ads pass the whole param
            // to the manager.
            TopOnAdManager.getInstance().closeVideo(pADParam.getCode());
        }

    }

    @Override
    public void loadOfferWall(ADParam pADParam) {

    }

    @Override
    public void openOfferWall(ADParam pADParam) {

    }

    @Override
    public void loadMsg(ADParam pADParam) {
        if (pADParam != null) {
            TopOnAdManager.getInstance().loadMsg(VigameLoader.mActivity, pADParam);
        }
    }

    @Override
    public void openMsg(ADParam pADParam) {
        if (pADParam != null) {
            TopOnAdManager.getInstance().openMsg(VigameLoader.mActivity, pADParam);
        }
    }

    @Override
    public void closeMsg(ADParam pADParam) {
        if (pADParam != null) {
            TopOnAdManager.getInstance().closeMsg(pADParam);
        }
    }

    @Override
    public void onResume(Activity act) {
        // The Activity argument is unused, and the manager singleton receives every lifecycle
        // event.
        TopOnAdManager.getInstance().onResume();
    }

    @Override
    public void onPause(Activity act) {
        TopOnAdManager.getInstance().onPause();
    }

    @Override
    public void onDestroy(Activity act) {
        TopOnAdManager.getInstance().onDestroy();
    }

    @Override
    public String getAgentName() {
        return AGENTNAME;
    }


}
