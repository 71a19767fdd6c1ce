/*
 * Abstract base for a flavor's ad manager: initAds copies five slot ids and three flags out of the
 * game's JSON config into protected fields, and subclasses read those fields when the game later
 * calls the show and hide methods. The five core formats are abstract. Native express, icon and
 * image ads only log under TAG unless a subclass overrides them. sendResult is the way back to the
 * game and forwards a key and an int code to GameJni.sendResult. Until initAds has run, every id
 * is null and every flag is false.
 */
package cn.selmeza.common;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

/**
 * Base of each flavor's ad manager: reads the ads config the game hands over and sends results
 * back to the game. Formats a flavor doesn't have keep the defaults here.
 */
public abstract class CommonAdsInterface {
    protected static final String TAG = "common_ads";

    protected Activity mActivity;

    protected String mBannerId = null;
    protected String mNativeBannerId = null;
    protected String mInterstitialId = null;
    protected String mRewardId = null;
    protected String mNativeExpressId = null;
    protected boolean mIsChecking = false;
    protected boolean mNativeBannerBlink = false;
    protected boolean mUseInsertIfNoSelfDrawBottom = false;

    public CommonAdsInterface(Activity act) {
        mActivity = act;
    }

    /**
     * optString with a null fallback leaves a field null when the key is missing, but an explicit
     * "" is kept as an empty id; AdsTest passes "" to make a load fail. optBoolean gives false for
     * a missing key.
     */
    public void initAds(JSONObject adsCfg) {
        mBannerId = adsCfg.optString("bannerId", null);
        mNativeBannerId = adsCfg.optString("nativeBannerId", null);
        mInterstitialId = adsCfg.optString("interstitialId", null);
        mRewardId = adsCfg.optString("rewardId", null);
        mNativeExpressId = adsCfg.optString("nativeExpressId", null);
        mIsChecking = adsCfg.optBoolean("isChecking");
        mNativeBannerBlink = adsCfg.optBoolean("nativeBannerBlink");
        mUseInsertIfNoSelfDrawBottom = adsCfg.optBoolean("useInsertIfNoSelfDrawBottom");
    }

    public abstract void showBanner();

    public abstract void hideBanner();

    public abstract void showInterstitial();

    public abstract void showRewardVideo();

    public abstract void isRewardVideoLoaded();

    public void showNativeExpress(boolean isCenter) {
        Log.i(TAG, "showNativeExpress " + isCenter);
    }

    public void hideNativeExpress() {
        Log.i(TAG, "hideNativeExpress");
    }

    public void showIconAds() {
        Log.i(TAG, "showIconAds: no icon ads in this flavor");
    }

    public void hideIconAds() {
        Log.i(TAG, "hideIconAds: no icon ads in this flavor");
    }

    public void showImageAd() {
        Log.i(TAG, "showImageAd: no image ads in this flavor");
    }

    /**
     * In AdsTest the keys are isReward and isLoaded, with 0 for success and -1 or -2 for the
     * failure cases.
     */
    public void sendResult(String key, int value) {
        GameJni.sendResult(key, value);
    }
}
