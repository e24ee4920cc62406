// Stand-in for the host framework (the game's ad framework): the game's loader, which holds the
// game's activity and draws its splash placeholder.
package com.libVigame;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class VigameLoader {
    public static Activity mActivity;

    /** The game's own splash: its name on a plain dark blue ground. */
    public static View createSplashView(Activity activity, boolean isLandscape) {
        TextView view = new TextView(activity);
        view.setBackgroundColor(Color.rgb(20, 40, 110));
        view.setTextColor(Color.WHITE);
        view.setTextSize(32);
        view.setGravity(Gravity.CENTER);
        view.setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        return view;
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
