// Stand-in for the ad SDK: not an SDK class, the parts that its stand-in ads share: the rule for a
// load, and the placeholder that a shown ad draws.
package com.anythink.core.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.Consumer;

public final class StandInAds {
    public static final int INTERSTITIAL_COLOR = Color.rgb(0, 105, 92);
    public static final int VIDEO_COLOR = Color.rgb(81, 45, 168);
    public static final int BANNER_COLOR = Color.rgb(191, 54, 12);
    public static final int SPLASH_COLOR = Color.rgb(27, 94, 32);

    private StandInAds() {
    }

    /**
     * Answers a load later on the handler's (main) looper: loaded when the SDK is initialised and
     * the placement id is not empty, else failed with the reason.
     */
    public static void load(Handler handler, final String placementId, final Runnable loaded, final Consumer<AdError> failed) {
        handler.post(() -> {
            if (!ATSDK.isInited()) {
                failed.accept(new AdError("2002", "the SDK is not initialised"));
            } else if (TextUtils.isEmpty(placementId)) {
                failed.accept(new AdError("3001", "the placement id is empty"));
            } else {
                loaded.run();
            }
        });
    }

    /** A solid ground with the word "Ad", which clicks when tapped, and a button that closes. */
    public static FrameLayout placeholder(Context context, int color, String closeWord,
                                          View.OnClickListener onClick, View.OnClickListener onClose) {
        FrameLayout ad = new FrameLayout(context);
        ad.setBackgroundColor(color);
        ad.setOnClickListener(onClick);
        TextView word = new TextView(context);
        word.setText("Ad");
        word.setTextColor(Color.WHITE);
        word.setTextSize(24);
        ad.addView(word, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        Button close = new Button(context);
        close.setText(closeWord);
        close.setOnClickListener(onClose);
        ad.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return ad;
    }

    /** The placeholder over the whole of the activity's content; its button removes it first. */
    public static View showOver(Activity activity, int color, View.OnClickListener onClick, final View.OnClickListener onClose) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final View[] ad = new View[1];
        ad[0] = placeholder(activity, color, "Close", onClick, v -> {
            content.removeView(ad[0]);
            onClose.onClick(v);
        });
        content.addView(ad[0], new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return ad[0];
    }
}
