// Stand-in for the ad SDK: the native ad's own close mark was tapped.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeDislikeListener {
    void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo adInfo);
}
