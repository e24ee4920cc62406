/*
 * Fills a native ad layout from a NativeAd's image and texts, records which views should count as
 * clicks, and routes the close button to a callback. Callers set the param and the callback first,
 * call renderAdView, and then read getClickView to register the clickable views.
 */
package com.norneVio.ADAgents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.NativeAd;
import com.norneVio.ADParam;
import com.libVigame.VigameLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders the native ("msg") ad: image, title, description and call-to-action, all of which count
 * as a click, and a close button that hands the close to the callback.
 */
public class NativeDemoRender implements ATNativeAdRenderer {
    private static final String TAG = "NativeDemoRender";

    /**
     * Inflation uses this context, not the one passed to createView.
     */
    private final Context mContext;
    private ADParam mADParam;
    private OnCloseCallback mCallBack;
    /**
     * Reused across renders. getClickView returns this same list, so a later render changes what
     * an earlier caller holds.
     */
    private final List<View> mClickView = new ArrayList<>();

    public NativeDemoRender(Context context) {
        mContext = context;
    }

    public void setAdParam(ADParam adParam) {
        mADParam = adParam;
    }

    public void setCallBack(OnCloseCallback callBack) {
        mCallBack = callBack;
    }

    public List<View> getClickView() {
        return mClickView;
    }

    /**
     * The view is inflated with the activity given to the constructor.
     */
    @Override
    public View createView(Context context) {
        return LayoutInflater.from(mContext).inflate(R.layout.native_ad_item, null);
    }

    @Override
    public void renderAdView(View view, NativeAd ad) {
        ImageView image = view.findViewById(R.id.native_ad_image);
        TextView title = view.findViewById(R.id.native_ad_title);
        TextView desc = view.findViewById(R.id.native_ad_desc);
        TextView cta = view.findViewById(R.id.native_ad_cta);

        image.setImageDrawable(ad.getMainImage());
        title.setText(ad.getTitle());
        desc.setText(ad.getDescriptionText());
        cta.setText(ad.getCallToActionText());

        // Cleared first, so rendering again does not add a second set of views.
        mClickView.clear();
        mClickView.add(image);
        mClickView.add(title);
        mClickView.add(desc);
        mClickView.add(cta);

        // The close button is not in the click list, so tapping it closes the ad without counting
        // as an ad click.
        view.findViewById(R.id.native_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no param set the code is logged as empty; with no callback a close is only
                // logged.
                VigameLog.i(TAG, "close msg " + (mADParam != null ? mADParam.getCode() : ""));
                if (mCallBack != null) {
                    mCallBack.onClose();
                }
            }
        });
    }

    public interface OnCloseCallback {
        void onClose();
    }
}
