// Stand-in for the host framework (the game's ad framework): shows the agents' views over the game
// and collects their statistics, permissions and readiness.
package com.norneVio;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.libVigame.VigameLoader;
import com.libVigame.VigameLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ADManager {
    private static final String TAG = "ADManager";
    private static ADManager mInstance;

    private final Map<String, View> views = new HashMap<>();
    private final List<String> stats = new ArrayList<>();
    private final List<String> agentPermissions = new ArrayList<>();
    private boolean agentInitFinished;

    public static ADManager getInstance() {
        if (mInstance == null) {
            mInstance = new ADManager();
        }
        return mInstance;
    }

    public Activity getActivity() {
        return VigameLoader.mActivity;
    }

    public void addView(String type, View view) {
        addView(type, view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Puts the view over the activity's content, in place of an earlier view of the same type. */
    public void addView(String type, View view, FrameLayout.LayoutParams params) {
        closeAd(type);
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, params);
        views.put(type, view);
    }

    public void closeAd(String type) {
        View view = views.remove(type);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** The view shown for the type, or null. */
    public View getView(String type) {
        return views.get(type);
    }

    /** Statistics: kind 0 load, 1 show, 2 click; result 1 ok, 0 failed. */
    public void onADTJ(ADParam param, int kind, int result) {
        String stat = param.getCode() + ":" + kind + ":" + result;
        stats.add(stat);
        VigameLog.i(TAG, "onADTJ " + stat);
    }

    /** Every statistic reported, as "code:kind:result", oldest first. */
    public List<String> getStats() {
        return stats;
    }

    /** The game's own view, the first under the content, takes the focus back from the ads. */
    public void resetGameFocus() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).requestFocus();
        }
    }

    public void onADAgentInitFinish(BaseADAgent agent) {
        agentInitFinished = true;
        VigameLog.i(TAG, "ad agent init finished");
    }

    public boolean isAgentInitFinished() {
        return agentInitFinished;
    }

    public void addAgentPermission(String permission) {
        agentPermissions.add(permission);
    }

    public List<String> getAgentPermissions() {
        return agentPermissions;
    }
}
