// Stand-in for the ad SDK: a loaded native ad. The app's renderer draws it; the ad adds its own
// close mark, which reports the dislike callback. Callbacks come later on the main looper.
package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;

import java.util.List;

public class NativeAd {
    private static final String TAG = "NativeAd";
    private final Context context;
    private final String placementId;
    private final int width;
    private final int height;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private ATNativeAdView adView;

    NativeAd(Context context, String placementId, int width, int height) {
        this.context = context;
        this.placementId = placementId;
        this.width = width;
        this.height = height;
    }

    public String getTitle() {
        return "Ad of " + placementId;
    }

    public String getDescriptionText() {
        return "A stand-in native ad, " + width + " x " + height;
    }

    public String getCallToActionText() {
        return "Open";
    }

    public Drawable getMainImage() {
        return new ColorDrawable(Color.rgb(2, 119, 189));
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public void renderAdView(final ATNativeAdView view, ATNativeAdRenderer renderer) {
        adView = view;
        View content = renderer.createView(context);
        renderer.renderAdView(content, this);
        view.removeAllViews();
        view.addView(content, new FrameLayout.LayoutParams(width, height));
        TextView closeMark = new TextView(context);
        closeMark.setText("X");
        closeMark.setTextColor(Color.WHITE);
        closeMark.setBackgroundColor(Color.DKGRAY);
        closeMark.setOnClickListener(v -> handler.post(() -> dislikeListener.onAdCloseButtonClick(view, new ATAdInfo(placementId))));
        view.addView(closeMark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** Taps on the click views report clicks; the impression comes once the view is on screen. */
    public void prepare(View view, List<View> clickViews, FrameLayout.LayoutParams params) {
        final ATAdInfo info = new ATAdInfo(placementId);
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> handler.post(() -> eventListener.onAdClicked(adView, info)));
        }
        final Runnable impression = () -> eventListener.onAdImpressed(adView, info);
        if (view.isAttachedToWindow()) {
            handler.post(impression);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                handler.post(impression);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * Only logs here; the real SDK pauses the ad's video, and onResume resumes it.
     */
    public void onPause() {
        Log.i(TAG, "onPause " + placementId);
    }

    public void onResume() {
        Log.i(TAG, "onResume " + placementId);
    }

    public void destory() {
        handler.removeCallbacksAndMessages(null);
        if (adView != null) {
            adView.removeAllViews();
        }
        Log.i(TAG, "destory " + placementId);
    }
}
