/*
 * Manages one app's ad placements through the AnyThink (TopOn) SDK: splash, interstitial, rewarded
 * video, banner and native "msg" ads. A singleton must be initialised first: it sets up the SDK
 * and may fetch a channel value in the background. After that, each load/open pair creates or
 * reuses an SDK object kept in a map keyed by placement code. Results are reported back through
 * each ADParam's status calls. Views are handed to ADManager under the names "splash", "banner"
 * and "msg", and ADManager.onADTJ receives statistics: 0 for load, 1 for show and 2 for click,
 * paired with 1 for success or 0 for failure. Shared flags link the parts: a showing native ad
 * keeps the banner hidden, and a showing reward video lets a splash open anyway.
 */
package com.norneVio.ADAgents;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.network.baidu.BaiduATRequestInfo;
import com.anythink.network.gdt.GDTATRequestInfo;
import com.anythink.network.ks.KSATRequestInfo;
import com.anythink.network.toutiao.TTATRequestInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.google.extra.platform.Utils;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.utils.AdUtils;
import com.libVigame.VigameLoader;
import com.libVigame.base.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton facade over the SDK. Every SDK callback mutates shared fields, and the delayed video
 * check is posted to a main-looper handler, so the methods are written for single-thread (main)
 * use.
 */
public class TopOnAdManager {

    /**
     * Request code handed to ActivityCompat.requestPermissions in checkAndRequestPermissions.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 100;
    private static final String TAG = "TopOnAdManager";
    private static TopOnAdManager mInstance;
    private FrameLayout mBannerLayout;
    private FrameLayout mSplashContainer;
    /**
     * mLoadedNativeAd holds a fetched but unshown native ad; openMsg moves it into mNativeAd, the
     * one currently on screen.
     */
    private NativeAd mNativeAd, mLoadedNativeAd;
    /**
     * Keyed by placement code. An entry stays until closeIntersitial removes it, and until then
     * loadIntersitial only rebinds its ADParam instead of requesting again.
     */
    private Map<String, TopOnIntersitial> mATInterstitialMap = new HashMap<>();
    /**
     * Keyed by placement code. openVideo removes the entry right after showing, so the reload
     * issued on close builds a fresh ATRewardVideoAd.
     */
    private Map<String, ATRewardVideoAd> mATRewardVideoAdMap = new HashMap<>();
    private Map<String, ATNative> mNativeAdMap = new HashMap<>();
    private ATBannerView mBannerView;
    private ATSplashAd splashAd;
    private String mAppId, mAppKey;

    /**
     * Music-stream volume captured in openVideo and written back when the video ends or closes.
     */
    private int currentVol = 0;
    /**
     * Set by onReward and read and cleared in onRewardedVideoAdClosed to choose between
     * openSuccess and openFail.
     */
    private boolean isReward = false;
    private boolean isBannerShowing = false;
    /**
     * True after the user or SDK closed the banner, so auto-refresh and closeMsg do not make it
     * visible again.
     */
    private boolean isCloseBanner = false;
    /**
     * True while a native ad has been impressed. A banner opened then starts hidden, and closeMsg
     * reveals it again.
     */
    private boolean isMsgShowing = false;
    private boolean isBannerLoading = false;
    /**
     * mVideoADParam is the param mVideoRunnable reports to. mNextVideoADParam holds a param that
     * arrived while a reward video was on screen.
     */
    private ADParam mSplashADParam, mVideoADParam, mNextVideoADParam, mBannerADParam;
    /**
     * Counts readiness re-checks in mVideoRunnable and is reset to 0 on success or after the third
     * retry.
     */
    private int reLoadVideoCount;
    /**
     * Copied in by setSplashConfig. createAdInfo only checks whether it is non-empty before
     * building a mediation request.
     */
    private Map<String, String> mSplashConfig = new HashMap<>();
    // 控制初始化完成的回调
    private OnInitCallback mOnInitCallback;
    // 是否已完成初始化
    private boolean isInited = false;
    // 控制内部SDK是否输出日志
    private boolean isDebugLog = false;
    // 记录当前是否正在初始化
    private boolean isInitializing = false;
    // 客户自定义统计的渠道值
    private String mCustomMapValue;
    /**
     * SharedPreferences file holding the stored native ad "width" and "height" that loadMsg
     * prefers over the screen-derived size.
     */
    public static final String SP_NAME = "toponMsgConfig";

    private boolean openMsgFlg;
    /**
     * Not read or written anywhere in this class.
     */
    private boolean isFirstSplash = true;
    private boolean isSplashLoading = false;
    private boolean isSplashShowing = false;
    private boolean isSplashClicked = false;
    private boolean isRewardShowing = false;

    /**
     * Posts to the main looper: it runs the delayed video readiness check and the re-init
     * requested from the channel thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Lazily creates the instance. onDestroy sets it back to null, so the next call after destroy
     * returns a new instance with empty maps and flags.
     */
    public static TopOnAdManager getInstance() {
        if (mInstance == null) {
            mInstance = new TopOnAdManager();
        }

        return mInstance;
    }

    /**
     * Public entry point. A call made while initialisation is running only swaps in the newer
     * non-null callback. A call after success invokes the callback at once and skips everything
     * else. Otherwise the stored channel from the "topon" preferences is loaded, a background
     * channel fetch starts if none is stored, and the SDK is initialised synchronously.
     */
    public void init(Activity activity, String appId, String appKey, OnInitCallback callback) {
        if (isInitializing) {
            if (callback != null) {
                this.mOnInitCallback = callback;
            }
            return;
        }
        if (isInited) {
            if(callback != null)callback.onInited();
            return;
        }
        // 初始化记录下参数
        this.mAppKey = appKey;
        this.mAppId = appId;
        this.mOnInitCallback = callback;
        // 尝试获取渠道信息
        SharedPreferences sp = activity.getSharedPreferences("topon", Context.MODE_PRIVATE);
        mCustomMapValue = sp.getString("myChannel", null);
        // 标记开始初始化
        isInitializing = true;
        // The fetch runs in the background and does not delay the init below. Until it finishes,
        // getCustomMap falls back to Utils.getChannel().
        if (TextUtils.isEmpty(mCustomMapValue)) {
            getChannel();
        }
        init(activity);
    }

    /**
     * Performs the SDK setup in this order: permission request, WebView directory, logging flag,
     * integration check, ATSDK.init. It then notifies ADManager, sets isInited and clears
     * isInitializing. The callback fires last. When already inited, it only fires the stored
     * callback, which is how a re-run from mGetChannelRunnable behaves.
     */
    private void init(Activity activity) {
        if (isInited) {
            if (mOnInitCallback != null) {
                mOnInitCallback.onInited();
            }
            return;
        }

        Log.d(TAG, "init topon ad sdk");
        // The permission dialog is only requested. Init continues immediately without waiting for
        // the user's answer.
        checkAndRequestPermissions(activity);
        // On Android 9+ WebView refuses to share one data directory between processes, so a
        // secondary process gets its own suffix, named after the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String packageName = activity.getPackageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // isDebugLog must be set through openLog before init to take effect, because it is only
        // passed to the SDK here.
        ATSDK.setNetworkLogDebug(isDebugLog);
        ATSDK.integrationChecking(activity.getApplicationContext());
        ATSDK.init(activity, mAppId, mAppKey);

        ADManager.getInstance().onADAgentInitFinish(null);

        isInited = true;
        isInitializing = false;
        if (mOnInitCallback != null) {
            mOnInitCallback.onInited();
        }
    }

    /**
     * Polls readiness after a load callback, so success is only reported once isAdReady is true.
     * It first runs 1 s after onRewardedVideoAdLoaded. If the ad is not ready, it re-checks every
     * 10 s while reLoadVideoCount goes 0→1→2→3. On the fourth not-ready run (about 31 s after
     * load) it resets the count, drops the entry and issues a fresh loadVideo for the same code
     * and param.
     */
    private Runnable mVideoRunnable = new Runnable() {
        @Override
        public void run() {
            if (mVideoADParam != null) {
                ATRewardVideoAd hRewardVideo = mATRewardVideoAdMap.get(mVideoADParam.getCode());
                if (hRewardVideo != null && hRewardVideo.isAdReady()) {
                    Log.i(TAG, "loadVideo success");
                    reLoadVideoCount = 0;
                    mVideoADParam.setStatusLoadSuccess();
                    return;
                }
                if (reLoadVideoCount < 3) {
                    reLoadVideoCount++;
                    // 广告尚未就绪，10s后再次检查
                    if (mHandler != null) {
                        // Removing any queued copy first keeps only one pending check, even when
                        // several load callbacks arrive.
                        mHandler.removeCallbacks(mVideoRunnable);
                        mHandler.postDelayed(mVideoRunnable, 1000 * 10);
                    }
                } else {
                    reLoadVideoCount = 0;
                    closeVideo(mVideoADParam.getCode());
                    loadVideo(VigameLoader.mActivity, mVideoADParam.getCode(), mVideoADParam);
                }
            }
        }
    };

    /**
     * Posted from the channel thread so that init runs on the main thread with the current loader
     * activity.
     */
    private Runnable mGetChannelRunnable = new Runnable() {
        @Override
        public void run() {
            init(VigameLoader.mActivity);
        }
    };

    private static final String REYUN_CHANNEL_URL = "https://ws.adchannel.example/reyun/getChannel?value=";
    /**
     * Fetches this device's channel value on a new thread. The IMEI is sent Base64-encoded, in up
     * to 10 GET attempts with a 10 s sleep after each miss (roughly 100 s at most). A response
     * counts only when its "code" is 200 and it carries data.channel. A value found is persisted
     * to the "topon" preferences and copied into mCustomMapValue, which later getCustomMap calls
     * pick up.
     */
    private void getChannel() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String reValue = "";
                    String imei = Base64.encodeToString(Utils.get_imei().getBytes(), Base64.NO_WRAP);
                    for (int i = 0; i < 10; i++) {
                        String result = HttpUtil.get(REYUN_CHANNEL_URL + imei);
                        Log.d(TAG, "init topon get channel:" + result);
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int code = jsonObject.optInt("code");
                                if (code == 200) {
                                    //成功
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    if (data != null) {
                                        reValue = data.optString("channel");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        //请求成功退出循环
                        if (!TextUtils.isEmpty(reValue)) {
                            break;
                        }
                        try {
                            // The sleep also runs after the tenth failed attempt before the loop
                            // ends.
                            Thread.sleep(10 * 1000); //10s再请求
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!TextUtils.isEmpty(reValue)) {
                        SharedPreferences sp = VigameLoader.mActivity.getSharedPreferences("topon", Context.MODE_PRIVATE);
                        sp.edit().putString("myChannel", reValue).apply();
                        mCustomMapValue = reValue;
                        // 如果未初始化，则在主线程重新执行初始化
                        if (!isInited && mHandler != null) {
                            mHandler.post(mGetChannelRunnable);
                        }
                    }
                } catch (Throwable e) {
                    Log.e(TAG, "getChannel() -- " + e.getMessage());
                }
            }
        }).start();
    }



    /**
     * 查看当前TopOn SDK是否已完成初始化
     */
    public boolean isInited() {
        return isInited;
    }

    /**
     * From Android 6 on, collects whichever of phone-state, external-storage-write and
     * fine-location permissions are not yet granted and requests them in a single dialog. No
     * dialog appears when all three are granted.
     */
    private void checkAndRequestPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsList = new ArrayList<>();

            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (permissionsList.size() > 0) {
                String[] s = new String[permissionsList.size()];
                permissionsList.toArray(s);
                ActivityCompat.requestPermissions(activity, s, REQUEST_PERMISSIONS_CODE);
            }
        }
    }

    public void openLog(boolean isDebugLog) {
        this.isDebugLog = isDebugLog;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getAppId() {
        return mAppId;
    }

    /**
     * 设置参数配置，开屏的时候使用
     */
    public void setSplashConfig(Map<String, String> config) {
        mSplashConfig.clear();
        if (config != null) {
            mSplashConfig.putAll(config);
        }
    }

    public Map<String, String> getSplashConfig() {
        return mSplashConfig;
    }

    /**
     * Does not request anything: the splash is loaded and shown together in openSplash, so this
     * always reports load success.
     */
    public void loadSplash(Activity activity, ADParam adParam) {
        if (adParam != null) {
            Log.i(TAG, "loadSplash all ways success");
            adParam.setStatusLoadSuccess();
        }
    }

    /**
     * Loads and shows a splash in one step. It is refused while another splash is loading or
     * showing, or its container still exists, unless a reward video is on screen. With isShow
     * true, a placeholder splash view sits under the ad and a mediation request from createAdInfo
     * is used. onAdShow removes the placeholder, and onAdDismiss or onResume after a click tear
     * everything down through closeSplash.
     */
    public void openSplash(final Activity activity, String id, final ADParam param, final boolean isShow) {
        if ((isSplashLoading || isSplashShowing || mSplashContainer != null) && !isRewardShowing) {
            if (param != null) {
                Log.i(TAG, "openSplash adId:" + id + " -- isShow:" + isShow + " -- failed");
                param.setStatusLoadFail();
                ADManager.getInstance().onADTJ(param, 0, 0);
            }
            return;
        }

        // The container is created and registered with ADManager before the SDK loads, so the null
        // checks below only guard a failed inflate.
        mSplashContainer = (FrameLayout) View.inflate(activity, R.layout.splash_container, null);
        isSplashShowing = true;
        mSplashADParam = param;
        ADManager.getInstance().addView("splash", mSplashContainer);

        final View view = VigameLoader.createSplashView(activity, false);
        if (isShow && mSplashContainer != null)
            mSplashContainer.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (mSplashContainer != null) {
            isSplashLoading = true;
            ATMediationRequestInfo info = null;
            if (isShow)
                info = createAdInfo(activity, id);
            // Attaches the channel map to this placement before the ad object is created, as every
            // other ad type here does.
            ATSDK.initPlacementCustomMap(id, getCustomMap());
            splashAd = new ATSplashAd(activity, id, info, new ATSplashAdListener() {
                @Override
                public void onAdLoaded() {
                    Log.i(TAG, "openSplash onAdLoaded");
                    // The ad is shown immediately on load, so loading and showing are a single
                    // step for the caller.
                    splashAd.show(activity, mSplashContainer);

                    if (param != null) {
                        param.setStatusLoadSuccess();
                        ADManager.getInstance().onADTJ(param, 0, 1);
                    }
                }

                @Override
                public void onNoAdError(AdError adError) {
                    Log.i(TAG, "openSplash onNoAdError:" + adError.getCode() + " -- " + adError.getDesc());

                    isSplashLoading = false;
                    isSplashShowing = false;
                    if (param != null) {
                        param.setStatusLoadFail();
                        ADManager.getInstance().onADTJ(param, 0, 0);
                    }
                    // When isShow is false no placeholder was added, and closeSplash is skipped
                    // here.
                    if (isShow)
                        closeSplash(mSplashADParam);
                }

                @Override
                public void onAdShow(ATAdInfo adInfo) {
                    Log.i(TAG, "openSplash onAdShow");
                    isSplashShowing = true;
                    if (isShow && view != null)
                        mSplashContainer.removeView(view);

                    if (param != null) {
                        ADManager.getInstance().onADTJ(param, 1, 1);
                        param.openSuccess();
                    }
                }

                @Override
                public void onAdClick(ATAdInfo adInfo) {
                    Log.i(TAG, "openSplash onAdClick");
                    isSplashClicked = true;
                    if(param != null){
                        ADManager.getInstance().onADTJ(param, 2, 1);
                        param.onClicked();
                    }
                }

                @Override
                public void onAdDismiss(ATAdInfo adInfo) {
                    Log.i(TAG, "openSplash onAdDismiss");
                    closeSplash(mSplashADParam);
                }
            });
            //加载开屏广告
            if (!splashAd.isAdReady()) {
                splashAd.loadAd();
            } else {
                //显示开屏广告
                splashAd.show(activity, mSplashContainer);

            }
        } else if (param != null) {
            Log.i(TAG, "openSplash adId:" + id + " -- isShow:" + isShow + " -- failed -- mSplashContainer can not be null");
            param.setStatusLoadFail();
            ADManager.getInstance().onADTJ(param, 0, 0);
        }
    }

    /**
     * Clears all splash flags and detaches the container through ADManager. Nulling
     * mSplashContainer is what lets the next openSplash pass its guard.
     */
    public void closeSplash(ADParam adParam) {
        isSplashClicked = false;
        isSplashLoading = false;
        isSplashShowing = false;
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        ADManager.getInstance().closeAd("splash");
        mSplashContainer = null;

        if (adParam != null)
            adParam.setStatusClosed();
    }

    /**
     * The first call per code creates a TopOnIntersitial and starts its load with the channel map.
     * Later calls for the same code only rebind the ADParam, so the existing object reports to the
     * newest caller.
     */
    public void loadIntersitial(Activity activity, String id, ADParam param) {
        if (mATInterstitialMap.containsKey(id)) {
            if (param != null) {
                TopOnIntersitial topOnIntersitial = mATInterstitialMap.get(id);
                topOnIntersitial.setADParam(param);
            }
            return;
        }

        Log.i(TAG, "loadIntersitial code:" + id);
        TopOnIntersitial topOnIntersitial = new TopOnIntersitial();
        topOnIntersitial.loadAD(activity, id, param, getCustomMap());
        mATInterstitialMap.put(id, topOnIntersitial);
    }

    /**
     * Fails at once when no object exists for the code or it is not ready. Otherwise showing and
     * reporting are left to TopOnIntersitial.
     */
    public void openIntersitial(Activity activity, ADParam param) {
        Log.i(TAG, "openIntersitial code:" + param.getCode());
        TopOnIntersitial topOnIntersitial = mATInterstitialMap.get(param.getCode());

        if (topOnIntersitial == null || !topOnIntersitial.isAdReady()) {
            param.openFail();
            return;
        }
        topOnIntersitial.openIntersitial(activity, param);

    }

    /**
     * Removes the entry for the code (null-safe key comparison), so the next loadIntersitial makes
     * a new request. No SDK object is destroyed here.
     */
    public void closeIntersitial(String code) {
        Iterator<Map.Entry<String, TopOnIntersitial>> iterator = mATInterstitialMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TopOnIntersitial> entry = iterator.next();
            if (TextUtils.equals(code, entry.getKey())) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Reports success without loading: the banner request happens in openBanner.
     */
    public void loadBanner(Activity activity, ADParam adParam) {
        if (adParam != null) {
            adParam.setStatusLoadSuccess();
        }
        Log.i(TAG, "loadBanner");
    }

    /**
     * The first open, or the first after a failure, builds an ATBannerView inside a bottom-centred
     * 56 dp FrameLayout, registers it as "banner" and starts the load. isBannerShowing is set
     * right away, so later opens take the else branch, which only makes a hidden layout visible
     * again and reports openSuccess. A load failure goes through removeBanner, which clears both
     * flags and allows a fresh build.
     */
    public void openBanner(final Activity activity, final ADParam adParam) {
        Log.i(TAG, "openBanner code:" + adParam.getCode() + " id:" + adParam.getId());
        boolean isBannerAdShow = isBannerShowing || isBannerLoading;

        if (!isBannerAdShow) {
            //设置该广告位的自定义参数
            ATSDK.initPlacementCustomMap(adParam.getCode(), getCustomMap());
            isBannerLoading = true;
            isCloseBanner = false;
            mBannerView = new ATBannerView(activity);
            mBannerView.setBannerAdListener(new ATBannerListener() {
                @Override
                public void onBannerLoaded() {
                    isBannerLoading = false;
                    Log.i(TAG, "IBannerAdListener  onAdReady");
                    ADManager.getInstance().onADTJ(adParam, 0, 1);
                }

                @Override
                public void onBannerFailed(AdError adError) {
                    Log.i(TAG, "IBannerAdListener onAdFailed   eCode=" + adError.getCode() + " " + adError.getDesc());
                    ADManager.getInstance().onADTJ(adParam, 0, 0);
                    removeBanner();
                    adParam.setStatusLoadFail();
                    adParam.openFail();
                }

                @Override
                public void onBannerClicked(ATAdInfo atAdInfo) {
                    Log.i(TAG, "IBannerAdListener onClicked:" + atAdInfo.toString());
                    ADManager.getInstance().onADTJ(adParam, 2, 1);
                    adParam.onClicked();
                }

                @Override
                public void onBannerShow(ATAdInfo atAdInfo) {
                    Log.i(TAG, "IBannerAdListener onAdShow：" + atAdInfo.toString());
                    isBannerShowing = true;
                    ADManager.getInstance().onADTJ(adParam, 1, 1);
                    adParam.openSuccess();
                    // The SDK can lay out a creative larger than the view, so the height is
                    // re-checked before the next draw.
                    addBannerDrawListener(activity);
                    ADManager.getInstance().resetGameFocus();
                }

                @Override
                public void onBannerClose(ATAdInfo atAdInfo) {
                    // A close from the ad only hides the layout. The view stays alive, and a later
                    // openBanner reveals it through the else branch.
                    closeBanner(adParam);

                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                    Log.i("BannerAdActivity", "onBannerAutoRefreshed:" + atAdInfo.toString());
                    // Auto-refresh may have replaced the creative, so its height is re-measured.
                    // The layout is made visible again only when no native ad is showing and the
                    // banner was not closed.
                    if (isBannerShowing) {
                        addBannerDrawListener(activity);
                        if (mBannerLayout != null && mBannerLayout.getVisibility() != View.VISIBLE && !isMsgShowing && !isCloseBanner) {
                            mBannerLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onBannerAutoRefreshFail(AdError adError) {
                    Log.i("BannerAdActivity", "onBannerAutoRefreshFail");
                }
            });
            // Success is reported before the request completes. Actual load failure is reported
            // separately through onBannerFailed.
            adParam.setStatusLoadSuccess();
            mBannerLayout = new FrameLayout(activity);

            FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AdUtils.dip2px(activity, 56));
            bannerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            mBannerLayout.addView(mBannerView, bannerParams);

            ADManager.getInstance().addView("banner", mBannerLayout);

            //设置广告位ID
            mBannerView.setUnitId(adParam.getCode());
            //加载广告
            mBannerView.loadAd();
            // A native ad already on screen takes precedence, so the new banner starts hidden.
            // closeMsg reveals it later.
            if (isMsgShowing) {
                mBannerLayout.setVisibility(View.GONE);
            }
            isBannerShowing = true;
        } else {
            mBannerADParam = adParam;
            if (mBannerLayout != null && mBannerLayout.getVisibility() != View.VISIBLE) {
                isCloseBanner = false;
                adParam.openSuccess();
                addBannerDrawListener(activity);
                mBannerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Adds a one-shot pre-draw hook that tries to fit the banner view to the height of its tallest
     * nested content. Example: banner 150 px, content 160 px, 10 dp = 30 px, so 160 ≤ 180 and the
     * height becomes 160. Content of 200 px exceeds 180 and is left alone. Both branches return
     * false, which cancels that draw pass.
     */
    private void addBannerDrawListener(final Activity activity) {
        mBannerLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                mBannerView.getViewTreeObserver().removeOnPreDrawListener(this);
                int realHeight = findTallerHeight(mBannerView, mBannerView.getHeight());
                if (realHeight != -1) {
                    // 需要重置宽高
                    if (realHeight > mBannerView.getHeight() + AdUtils.dip2px(activity, 10)) {
                        return false;
                    } else {
                        ViewGroup.LayoutParams layoutParams = mBannerView.getLayoutParams();
                        layoutParams.height = realHeight;
                        mBannerView.setLayoutParams(layoutParams);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Hides the banner without destroying it and records that it was closed, so later refreshes
     * and closeMsg keep it hidden until openBanner is called again.
     */
    public void closeBanner(ADParam adParam) {
        Log.i(TAG, "closeBanner id:" + adParam.getId());
        adParam.setStatusClosed();
        mBannerADParam = null;
        isCloseBanner = true;
        if (mBannerLayout != null) {
            mBannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Walks down through first children only and returns the height of the first one taller than
     * maxValue. It returns -1 when the chain ends without one, or when a first child is not a
     * ViewGroup: the failed cast is caught. Example: with maxValue 150 and children of 150 then
     * 170, it returns 170.
     */
    private int findTallerHeight(ViewGroup viewGroup, int maxValue) {
        if (viewGroup != null && viewGroup.getHeight() > maxValue) {
            return viewGroup.getHeight();
        } else if (viewGroup.getChildCount() > 0) {
            try {
                return findTallerHeight((ViewGroup) viewGroup.getChildAt(0), maxValue);
            } catch (Throwable e) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Destroys the banner view and forgets both views, so the next openBanner takes its build
     * branch again.
     */
    private void removeBanner() {
        Log.i(TAG, "removeBanner");
        isBannerShowing = false;
        isBannerLoading = false;
        if (mBannerView != null) {
            mBannerView.destroy();
            if (mBannerLayout != null)
                mBannerLayout.removeAllViews();
        }

        ADManager.getInstance().closeAd("banner");
        mBannerLayout = null;
        mBannerView = null;
    }

    /**
     * Re-uses a ready ad for the code by reporting success at once. Otherwise it builds and loads
     * a new ATRewardVideoAd and stores it under the code, replacing any previous one. If a reward
     * video is on screen, the param is kept in mNextVideoADParam and a new load still starts.
     * Success is not reported from the load callback itself but from mVideoRunnable, after its
     * readiness check.
     */
    public void loadVideo(final Activity activity, final String code, final ADParam adParam) {
        mNextVideoADParam = null;
        Log.i(TAG, "load video:" + code + " -- activity = " + activity.getClass().getSimpleName() + "  -- " + activity);

        ATRewardVideoAd hRewardVideoAd = mATRewardVideoAdMap.get(code);
        if (hRewardVideoAd != null) {
            if (isRewardShowing) {
                mNextVideoADParam = adParam;
            } else if (hRewardVideoAd.isAdReady()) {
                if (adParam != null)
                    adParam.setStatusLoadSuccess();
                return;
            }
        }
        // The delayed readiness check reads this shared field, so only the most recent loadVideo
        // param gets its success reported.
        mVideoADParam = adParam;
        if (mHandler != null) {
            mHandler.removeCallbacks(mVideoRunnable);
        }
        Map<String, Object> map = this.getCustomMap();
        Log.i(TAG + " 测试 - ", "map：key=channel value=" + map.get("myChannel").toString());
        ATSDK.initPlacementCustomMap(code, getCustomMap());
        hRewardVideoAd = new ATRewardVideoAd(activity, code);
        hRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.i(TAG, "Video load success,code=" + code);
                if (adParam != null) {
                    // Only loads with a param are confirmed by the delayed check, so a preload
                    // with a null param never reports success.
                    mHandler.postDelayed(mVideoRunnable, 1000);
                    ADManager.getInstance().onADTJ(adParam, 0, 1);
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.e(TAG, "Video load failed,adcode=" + code + "errorMsg=" + adError.getCode() + " " + adError.getDesc());
                if (adParam != null) {
                    adParam.setStatusLoadFail();
                    ADManager.getInstance().onADTJ(adParam, 0, 0);
                }
                closeVideo(code);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {
                Log.i(TAG, "onRewardedVideoAdPlayStart:\n" + adInfo.toString());
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {
                Log.i(TAG, "Video onVideoPlayComplete,videoComplete");
                if (adParam != null) {
                    ADManager.getInstance().onADTJ(adParam, 1, 1);
                }
                if (ADManager.getInstance().getActivity() != null) {
                    AudioManager am = (AudioManager) ADManager.getInstance().getActivity().getSystemService(Context.AUDIO_SERVICE);
                    // The volume saved by openVideo is restored as soon as playback ends, not only
                    // when the ad closes.
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, currentVol, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
                Log.i(TAG, "onRewardedVideoAdPlayFailed error:" + adError.printStackTrace());
                isRewardShowing = false;
                if (adParam != null) {
                    adParam.openFail();
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
                Log.i(TAG, "onRewardedVideoAdClosed isReward:" + isReward);
                isRewardShowing = false;
                // Only an onReward received before close counts as a completed view. Otherwise the
                // player is told with a toast and the open fails.
                if (isReward) {
                    if (adParam != null) {
                        adParam.openSuccess();
                    }
                    isReward = false;
                } else {
                    Toast.makeText(ADManager.getInstance().getActivity(), "没观看完视频，无法获得奖励", Toast.LENGTH_LONG).show();
                    if (adParam != null) {
                        adParam.openFail();
                    }
                }
                if (adParam != null) {
                    adParam.setStatusClosed();
                }
                // Preloads the next ad for this code. mNextVideoADParam is non-null only if
                // loadVideo was called while this ad was showing, so otherwise the reload reports
                // to no param.
                loadVideo(activity, code, mNextVideoADParam);
                if (ADManager.getInstance().getActivity() != null) {
                    AudioManager am = (AudioManager) ADManager.getInstance().getActivity().getSystemService(Context.AUDIO_SERVICE);
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, currentVol, 0);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {
                Log.i(TAG, "Video clicked");
                if (adParam != null) {
                    adParam.onClicked();
                    ADManager.getInstance().onADTJ(adParam, 2, 1);
                }
            }

            @Override
            public void onReward(ATAdInfo adInfo) {
                Log.e(TAG, "onReward:\n" + adInfo.toString());
                isReward = true;
            }
        });

        hRewardVideoAd.load();
        mATRewardVideoAdMap.put(code, hRewardVideoAd);
    }

    /**
     * Captures the current music volume, then shows the stored ad for the code, or fails when none
     * exists. The map entry is then removed either way. That makes the loadVideo issued from
     * onRewardedVideoAdClosed build a new ad rather than reuse the shown one.
     */
    public void openVideo(final Activity activity, ADParam adParam) {
        Log.i(TAG, "open video:" + adParam.getCode() + " - activity = " + activity.getClass().getSimpleName() + "  -- " + activity);
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        currentVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);

        ATRewardVideoAd hRewardVideoAd = mATRewardVideoAdMap.get(adParam.getCode());
        if (hRewardVideoAd != null) {
            isRewardShowing = true;
            hRewardVideoAd.show(activity);
        } else {
            adParam.openFail();
        }

        closeVideo(adParam.getCode());
    }

    /**
     * Removes the entry for the code, with null-safe key matching. Nothing else is released.
     */
    public void closeVideo(String code) {
        Iterator<Map.Entry<String, ATRewardVideoAd>> iterator = mATRewardVideoAdMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ATRewardVideoAd> entry = iterator.next();
            if (TextUtils.equals(code, entry.getKey())) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Reports success at once when an ATNative already exists for the code. Otherwise it requests
     * a native ad sized from the stored "width"/"height" preferences. When either stored value is
     * 0, it uses 4/5 of the screen width and a height at a 720:426 ratio. Example: a 1080 px wide
     * screen gives 864 × 511.
     */
    public void loadMsg(final Activity activity, final ADParam adParam) {
        if (mNativeAdMap.containsKey(adParam.getCode())) {
            Log.i(TAG, "onNativeAdLoaded");
            adParam.setStatusLoadSuccess();
            return;
        }
        Log.i(TAG, "loadMsg code:" + adParam.getCode() + " id:" + adParam.getId());
        ATSDK.initPlacementCustomMap(adParam.getCode(), getCustomMap());

        ATNative atNative = new ATNative(activity, adParam.getCode(), new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                Log.i(TAG, "onNativeAdLoaded");
                // The stored ATNative supplies the ad. If it is gone, or yields no ad, the entry
                // is dropped and the request is repeated for the same param.
                if (mNativeAdMap.get(adParam.getCode()) != null) {
                    // mLoadedNativeAd is a single field for all codes. Whichever native ad loaded
                    // last is the one openMsg renders.
                    mLoadedNativeAd = mNativeAdMap.get(adParam.getCode()).getNativeAd();
                    if (mLoadedNativeAd != null) {
                        ADManager.getInstance().onADTJ(adParam, 0, 1);
                        adParam.setStatusLoadSuccess();
                    } else {
                        removeMsg(adParam);
                        loadMsg(VigameLoader.mActivity, adParam);
                    }
                } else {
                    removeMsg(adParam);
                    loadMsg(VigameLoader.mActivity, adParam);
                }
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                Log.i(TAG, "onNativeAdLoadFail, " + adError.printStackTrace());
                adParam.setStatusLoadFail();
                ADManager.getInstance().onADTJ(adParam, 0, 0);
            }
        });

        SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        int rHeight = sp.getInt("height", 0);
        int rWidth = sp.getInt("width", 0);
        // Both stored dimensions must be non-zero to be used. Otherwise both are recomputed.
        if (rWidth == 0 || rHeight == 0) {
            WindowManager wm = activity.getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            display.getMetrics(dm);
            rWidth = dm.widthPixels * 4 / 5;
            rHeight = rWidth * 426 / 720;
        }

        Map<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", rWidth);
        localMap.put("key_height", rHeight);

        atNative.setLocalExtra(localMap);
        // The ATNative is stored after the request starts, and onNativeAdLoaded depends on that
        // entry existing to fetch the ad.
        atNative.makeAdRequest();

        mNativeAdMap.put(adParam.getCode(), atNative);
    }

    /**
     * Requires both an entry for the code and a loaded ad in mLoadedNativeAd. Either missing fails
     * the open.
     */
    public void openMsg(final Activity activity, final ADParam adParam) {
        if (mNativeAdMap.get(adParam.getCode()) == null) {
            Log.e(TAG, "openMsg error");
            adParam.openFail();
            return;
        }
        if (mLoadedNativeAd == null) {
            Log.e(TAG, "openMsg error");
            adParam.openFail();
            closeMsg(adParam);
            removeMsg(adParam);
            return;
        }
        // mNativeAd is the ad on screen; onPause, onResume, closeMsg and onDestroy act on it.
        // The loaded ad is used up, so the next open waits for the next load.
        mNativeAd = mLoadedNativeAd;
        mLoadedNativeAd = null;
        Log.i(TAG, "openMsg code:" + adParam.getCode() + " id:" + adParam.getId());
        // The flag is set only in onAdImpressed, so the banner is hidden only once the native ad
        // is really shown.
        isMsgShowing = false;

        mNativeAd.setNativeEventListener(new ATNativeEventListener() {
            @Override
            public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                Log.i(TAG, "native ad onAdImpressed:\n" + atAdInfo.toString());
                isMsgShowing = true;
                adParam.openSuccess();
                ADManager.getInstance().onADTJ(adParam, 1, 1);
            }

            @Override
            public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                Log.i(TAG, "native ad onAdClicked:\n" + atAdInfo.toString());
                adParam.onClicked();
                ADManager.getInstance().onADTJ(adParam, 2, 1);
            }

            @Override
            public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                Log.i(TAG, "native ad onAdVideoStart");
            }

            @Override
            public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                Log.i(TAG, "native ad onAdVideoEnd");
            }

            @Override
            public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
                Log.i(TAG, "native ad onAdVideoProgress:" + i);
            }
        });

        mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo entity) {
                Log.i(TAG, "native ad onAdCloseButtonClick");
                closeMsg(adParam);
            }
        });

        // The NativeDemoRender's own close control and the SDK close button both end in closeMsg
        // for this param.
        NativeDemoRender render = new NativeDemoRender(activity);
        render.setAdParam(adParam);
        render.setCallBack(new NativeDemoRender.OnCloseCallback() {
            @Override
            public void onClose() {
                closeMsg(adParam);
            }
        });

        ATNativeAdView nativeAdView = new ATNativeAdView(activity);
        try {
            mNativeAd.renderAdView(nativeAdView, render);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "mNativeAd.renderAdView error");
            adParam.openFail();
            closeMsg(adParam);
            return;
        }

        nativeAdView.setVisibility(View.VISIBLE);
        // Registers the render's click view so that taps on it reach onAdClicked.
        mNativeAd.prepare(nativeAdView, render.getClickView(), null);

        // "width", "height", "x" and "y" from the param must be empty or plain integers. Each
        // empty value stays -1.
        String sWidth = adParam.getValue("width");
        int width = -1;
        if (sWidth.length() > 0) {
            width = Integer.parseInt(sWidth);
        }

        String sHeight = adParam.getValue("height");
        int height = -1;
        if (sHeight.length() > 0) {
            height = Integer.parseInt(sHeight);
        }

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // A width of -1, used when "width" is empty, equals MATCH_PARENT.
        param.width = width;
        // Likewise a height of -1, used when "height" is empty, equals MATCH_PARENT.
        param.height = height;
        param.gravity = Gravity.BOTTOM;
        String sLeft = adParam.getValue("x"); // 左上角
        int left = -1;
        if (sLeft.length() > 0) {
            left = Integer.parseInt(sLeft);
        }

        String sTop = adParam.getValue("y");
        int top = -1;
        if (sTop.length() > 0) {
            // Raises the ad by 90/720 of its width. Example: width 720 gives 84 + 6 = 90, so top
            // is y - 90. With width -1 both integer terms round to 0, leaving top equal to y.
            top = Integer.parseInt(sTop) - (3 * 28 * width / 720 + 3 * 2 * width / 720);
        }

        // Right and bottom margins are -1, and left is -1 when "x" is empty. The view is placed
        // with bottom gravity.
        param.setMargins(left, top, -1, -1);
        Log.i(TAG, "x=" + left + "  y=" + top + " with=" + param.width + " height=" + param.height);
        ADManager.getInstance().addView("msg", nativeAdView, param);
        // Dropping the ATNative after showing makes the next loadMsg for this code request a new
        // ad.
        removeMsg(adParam);
    }

    /**
     * Detaches the "msg" view, destroys the on-screen native ad and clears isMsgShowing. It
     * re-shows a hidden banner unless that banner was explicitly closed. The param is marked
     * closed even if destroying throws.
     */
    public void closeMsg(ADParam adParam) {
        ADManager.getInstance().closeAd("msg");
        try {
            Log.i(TAG, "native Msg destroy nativeAd");
            isMsgShowing = false;
            if (mNativeAd != null) {
                mNativeAd.destory();
            }
            mNativeAd = null;
            if (mBannerLayout != null && mBannerLayout.getVisibility() != View.VISIBLE && !isCloseBanner) {
                mBannerLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        adParam.setStatusClosed();
    }

    /**
     * Removes only the ATNative entry for the param's code. A loaded ad already in mLoadedNativeAd
     * is kept.
     */
    public void removeMsg(ADParam adParam) {
        Iterator<Map.Entry<String, ATNative>> iterator = mNativeAdMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ATNative> entry = iterator.next();
            String key = entry.getKey();
            if (TextUtils.equals(adParam.getCode(), key)) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Builds a new map on each call with the single key "myChannel". The fetched channel is used
     * when present, otherwise Utils.getChannel().
     */
    private Map<String, Object> getCustomMap() {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(mCustomMapValue)) {
            map.put("myChannel", mCustomMapValue);
        } else {
            map.put("myChannel", Utils.getChannel());
        }
        return map; //回传自定义map
    }



    /**
     * Destroys the on-screen native ad and banner, cancels the pending video check and tells each
     * interstitial to remove its runnable. Errors are swallowed so that the singleton is always
     * reset at the end.
     */
    public void onDestroy() {
        try {
            if (mNativeAd != null)
                mNativeAd.destory();
            if (mBannerView != null)
                mBannerView.destroy();
            if (mHandler != null) {
                mHandler.removeCallbacks(mVideoRunnable);
            }
            if (mATInterstitialMap.size() > 0) {
                Iterator<Map.Entry<String, TopOnIntersitial>> iterator = mATInterstitialMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, TopOnIntersitial> entry = iterator.next();
                    entry.getValue().removeRunnable();
                }
            }
        } catch (Throwable e) {
        }
        mInstance = null;
    }

    public void onPause() {
        if (mNativeAd != null) {
            mNativeAd.onPause();
        }
    }

    /**
     * A splash that was clicked is closed when the app returns to the foreground, because the
     * click took the user away from it.
     */
    public void onResume() {
        if (mNativeAd != null) {
            mNativeAd.onResume();
        }
        if (isSplashClicked && splashAd != null) {
            closeSplash(mSplashADParam);
        }
        ADManager.getInstance().resetGameFocus();
    }

    /**
     * Builds a network-specific request for the splash, but only when setSplashConfig supplied a
     * non-empty map. Credentials come from the app's "wb_topon_splash_*" metadata, and the
     * "sourcetype" value picks the network class. An unknown type returns null. An empty template
     * defaults to "0", and only "1" enables the template flag. If the type lookup returns null,
     * the string switch throws, which is caught, and null is returned.
     */
    private ATMediationRequestInfo createAdInfo(Activity activity, String adId) {
        Map<String, String> config = TopOnAdManager.getInstance().getSplashConfig();
        if (config == null || config.size() == 0)
            return null;
        String key = TopOnUtils.getMateDate(activity, "wb_topon_splash_appid");
        String template = TopOnUtils.getMateDate(activity, "wb_topon_splash_template");
        String placementId = TopOnUtils.getMateDate(activity, "wb_topon_splash_placementid");
        String adSourceId = TopOnUtils.getMateDate(activity, "wb_topon_splash_adsourceid");


        if (TextUtils.isEmpty(template)){
            template = "0";
        }

        ATMediationRequestInfo info = null;
        try {
            switch (TopOnUtils.getMateDate(activity, "wb_topon_splash_sourcetype")){
                case "toutiao":
                    info = new TTATRequestInfo(key, placementId, TextUtils.equals(template, "1"));
                    info.setAdSourceId(adSourceId);
                    break;
                case "qq"://gdt
                    info = new GDTATRequestInfo(key, placementId);
                    info.setAdSourceId(adSourceId);
                    break;
                case "kuaishou":
                    info = new KSATRequestInfo(key, placementId);
                    info.setAdSourceId(adSourceId);
                    break;
                case "baidu":
                    info = new BaiduATRequestInfo(key, placementId);
                    info.setAdSourceId(adSourceId);
                    break;
            }
        } catch (Throwable e){
            Log.e(TAG, "createAdInfo error:" + e.getMessage());
        }

        return info;
    }

    /**
     * Implemented by callers of init. onInited fires once setup has finished, or at once when init
     * is called after it already has.
     */
    public interface OnInitCallback {
        void onInited();
    }
}
