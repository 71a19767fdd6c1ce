/*
 * Shows each ad format the game uses through the ad mediation SDK: an SDK banner, a self-drawn
 * native banner, a self-drawn native pop and bottom strip sharing one ad, a full-screen
 * interstitial and a rewarded video. While XmApp reports the SDK as not yet initialized, initAds
 * only stores the config and starts SDK setup; once it is ready, initAds builds each format whose
 * inherited id is set, preloads one ad per format and starts the timers. Loaded ads sit in
 * MutableLiveData fields next to loaded/error flags that the show methods read, and listeners
 * clear and reload them after display. Outcomes return to the game through sendResult.
 */
package cn.selmeza.ads;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selmeza.common.CommonAdsInterface;
import cn.selmeza.flavors.R;

import com.bumptech.glide.Glide;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Besides normal references, the latest instance is reachable through the static me.
 */
public class AdsMgr extends CommonAdsInterface {

    /**
     * Assigned in the constructor, so it points at the most recently built manager.
     */
    public static AdsMgr me;
    /**
     * Full-width, wrap-height params that place the SDK banner's container at the bottom of
     * mLayout; built in initOriginBanner.
     */
    private RelativeLayout.LayoutParams mAdviewLayoutParam;
    /**
     * Full-screen overlay holding the SDK banner container; it is created only when a banner id
     * exists, and hideOriginBanner and showOriginBanner touch it only under that same condition.
     */
    private RelativeLayout mLayout = null;

    /**
     * Loader for the SDK banner; mBannerAd below is the banner currently shown, and while it is
     * non-null showOriginBanner will not load another.
     */
    private MMAdBanner mAdBanner = null;
    private MMBannerAd mBannerAd = null;
    private MMAdFullScreenInterstitial mFullVideoAd = null;                   // 获得一个广告对象
    /**
     * Holds the loaded interstitial; onAdShown sets it back to null, so it is only read while
     * mIsFullScreenVideoLoaded is true.
     */
    private MutableLiveData<MMFullScreenInterstitialAd> mFullAdData = null;

    /**
     * Holds the loaded rewarded video, cleared in onAdShown the same way as mFullAdData.
     */
    private MutableLiveData<MMRewardVideoAd> mRewardAdData = null;
    private MMAdRewardVideo mRewardVideo = null;

    /**
     * Current native banner ad. requestNativeBannerAd sets it to null before each load, so a
     * failed load can see that no ad is ready and fall back to the SDK banner.
     */
    private MutableLiveData<MMFeedAd> mSelfDrawBannerData = new MutableLiveData<>();
    /**
     * Last native banner load error; written on failure but not read in this class.
     */
    private MutableLiveData<MMAdError> mSelfDrawBannerError = new MutableLiveData<>();
    private MMAdFeed mSelfDrawBannerAd = null;
    private View mSelfDrawNativeBannerView = null;
    /**
     * True while the game wants a banner up; the refresh timer and the load callback only act
     * while it is set, and hideNativeBanner clears it.
     */
    private boolean mSelfDrawNativeBannerShow = false;
    /**
     * Set by the banner's close button so showNativeBanner keeps the banner hidden; the 30-second
     * timer task clears it again.
     */
    private boolean mSelfDrawNativeBannerManualClose = false;
    /**
     * Handler and task for the 30-second native banner refresh; both exist only after
     * initNativeBanner has run.
     */
    private Handler mSelfDrawNativeBannerTimerHandler = null;
    private Runnable mSelfDrawNativeBannerTimerTask = null;

    // 自渲染广告的位置信息
    private RelativeLayout.LayoutParams mAdviewLayoutParamForSelfDraw = null;

    // 自渲染插屏和底部广告
    private View mSelfDrawNativePopView = null;
    private View mSelfDrawNativeBottomView = null;
    /**
     * One feed ad serves both the pop and the bottom strip, so showing either uses the same ad and
     * any click or close requests a replacement for both.
     */
    private MutableLiveData<MMFeedAd> mSelfDrawPopAndBottomData = new MutableLiveData<>();
    /**
     * Cleared to null on a successful load, so a non-null value tells the show methods that the
     * last load failed and should be retried.
     */
    private MutableLiveData<MMAdError> mSelfDrawPopAndBottomError = new MutableLiveData<>();
    private MMAdFeed mSelfDrawPopAndBottomAd = null;

    /**
     * Seconds counted since the pop or interstitial was last allowed while the inherited
     * mIsChecking is set. It starts at 30 so the first check passes, and startCheckingTimer adds
     * one each second.
     */
    private int mCheckingTimerCount = 30;
    /**
     * Loaded/error flag pairs for the interstitial and rewarded video; the show methods reload
     * only when the error flag is set, leaving a load in flight alone.
     */
    private boolean mIsFullScreenVideoLoaded = false;
    private boolean mFullScreenVideoLoadedError = false;
    private boolean mIsRewardVideoLoaded = false;
    private boolean mRewardVideoLoadedError = false;

    /**
     * Config kept when initAds defers because the SDK is not yet initialized.
     */
    public JSONObject mAdsCfg = null;

    public AdsMgr(Activity act) {
        super(act);
        me = this;
        Log.d("hf2017", "小米广告类构造");
    }

    // 全屏插屏广告加载监听
    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mFullScreenInterstitialAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError errorInfo) {
            Log.d("hf2017", "小米- full -err" + errorInfo.toString());
            mIsFullScreenVideoLoaded = false;
            mFullScreenVideoLoadedError = true;
        }
        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
            // A null ad counts the same as a load error, so the next showInterstitial reloads
            // rather than showing nothing.
            if (fullScreenInterstitialAd == null) {
                mIsFullScreenVideoLoaded = false;
                mFullScreenVideoLoadedError = true;
            } else {
                mIsFullScreenVideoLoaded = true;
                mFullScreenVideoLoadedError = false;
                mFullAdData.setValue(fullScreenInterstitialAd);
                Log.d("hf2017", "FullVideoAds is Loaded !");
            }
        }
    };

    /**
     * Same bookkeeping as the interstitial listener: a null ad marks an error so showRewardVideo
     * takes its reload path.
     */
    private MMAdRewardVideo.RewardVideoAdListener mRewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {
        @Override
        public void onRewardVideoAdLoadError(MMAdError error) {
            Log.d("hf2017", "RewardVideo error" + error.toString());
            mRewardVideoLoadedError = true;
            mIsRewardVideoLoaded = false;
        }

        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd rewardVideoAd) {
            Log.d("hf2017","RewardVideo loaded");
            if (rewardVideoAd != null) {
                mRewardAdData.setValue(rewardVideoAd);
                mRewardVideoLoadedError = false;
                mIsRewardVideoLoaded = true;
            } else {
                mRewardVideoLoadedError = true;
                mIsRewardVideoLoaded = false;
            }
        }
    };

    /**
     * Rate limit shared by the pop and the interstitial. With mIsChecking off it always passes;
     * otherwise it passes only once at least 30 counted seconds have gone by and resets the count
     * to 0. Example: a count of 30 passes and becomes 0; a call 12 seconds later sees 12 and
     * returns false.
     */
    private boolean check30SecondsTimer() {
        if (mIsChecking) {
            if (mCheckingTimerCount >= 30) {
                mCheckingTimerCount = 0;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Clearing mSelfDrawNativeBannerShow stops the refresh timer and the load callback from making
     * the view visible again.
     */
    private void hideNativeBanner() {
        Log.d("hf2017", "小米 hideNativeBannerAd");
        if (mNativeBannerId == null) {
            return;
        }
        mSelfDrawNativeBannerShow = false;
        mSelfDrawNativeBannerView.setVisibility(View.GONE);
    }

    /**
     * Removes the container and destroys the shown banner; nulling mBannerAd lets the next
     * showOriginBanner load a fresh one.
     */
    private void hideOriginBanner() {
        Log.d("hf2017", "小米 hideOriginBanner");
        if (mBannerId != null) {
            mLayout.removeAllViews();
            if (mBannerAd != null) {
                mBannerAd.destroy();
                mBannerAd = null;
            }
        }
    }

    /**
     * Does nothing while mIsChecking is set, so with checking on the bottom strip stays up even
     * when the pop or hideNativeExpress asks to hide it.
     */
    private void hideSelfDrawNativeBottom() {
        if (mIsChecking) {
            return;
        }
        if (mNativeExpressId != null) {
            mSelfDrawNativeBottomView.setVisibility(View.GONE);
        }
    }

    /**
     * Undoes showSelfDrawNativePop, which makes the full-screen pop view clickable and focusable
     * while it is shown.
     */
    private void hideSelfDrawNativePop() {
        Log.d("hf2017", "hideSelfDrawNativePop");
        if (mNativeExpressId != null) {
            mSelfDrawNativePopView.setClickable(false);
            mSelfDrawNativePopView.setFocusable(false);
            mSelfDrawNativePopView.setVisibility(View.GONE);
        }
    }
    /**
     * The native banner view is added to the content before the SDK banner overlay, and each part
     * returns early when its own id is missing.
     */
    private void initBanner() {
        Log.d("hf2017", "小米 initBanner");
        initNativeBanner();
        initOriginBanner();
    }

    /**
     * Builds a new loader on every call and starts a 1080x1920 load. It runs at start, after each
     * interstitial closes and after a failed load is noticed by showInterstitial; mFullAdData is
     * created once and reused.
     */
    private void initInterstitial() {
        if (mInterstitialId == null) {
            return;
        }
        if (mFullAdData == null) {
            mFullAdData = new MutableLiveData<>();
        }
        mFullScreenVideoLoadedError = false;
        mIsFullScreenVideoLoaded = false;
        Log.d("hf2017", "小米- full -id is" + mInterstitialId);
        mFullVideoAd = new MMAdFullScreenInterstitial(mActivity.getApplication(), mInterstitialId);
        mFullVideoAd.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setInsertActivity(mActivity);
        mFullVideoAd.load(adConfig, mFullScreenInterstitialAdListener);
    }

    /**
     * Inflates the banner layout into the activity content hidden, requests the first ad and
     * starts the refresh timer, so the timer exists only when a native banner id is set.
     */
    private void initNativeBanner() {
        Log.d("hf2017", "小米 initNativeBanner");
        if (mNativeBannerId == null) {
            return;
        }
        Log.d("hf2017", "小米 initNativeBanner 1");
        mSelfDrawBannerAd = new MMAdFeed(mActivity.getApplication(), mNativeBannerId);
        mSelfDrawBannerAd.onCreate();
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSelfDrawNativeBannerView = inflater.inflate(R.layout.native_banner, null);
        // mAdviewLayoutParamForSelfDraw must already exist; initAds builds it before calling
        // initBanner.
        mActivity.addContentView(mSelfDrawNativeBannerView, mAdviewLayoutParamForSelfDraw);
        mSelfDrawNativeBannerView.setVisibility(View.GONE);
        requestNativeBannerAd();
        initTimer();
    }

    /**
     * Adds a full-screen RelativeLayout overlay and creates the banner loader; no ad is requested
     * until showOriginBanner.
     */
    private void initOriginBanner() {
        if (mBannerId != null) {
            Log.d("hf2017", "小米 initOriginBanner");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mLayout = new RelativeLayout(mActivity);
            mActivity.addContentView(mLayout, params);
            mAdviewLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Pins the banner to the bottom of the full-screen mLayout.
            mAdviewLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mAdBanner = new MMAdBanner(mActivity, mBannerId);
            mAdBanner.onCreate();
        }
    }

    /**
     * Like initInterstitial: a new loader per call with fresh flags, plus reward name and count
     * passed in the config; the MutableLiveData is created once.
     */
    private void initRewardVideo() {
        if (mRewardId == null) {
            return;
        }
        if (mRewardAdData == null) {
            mRewardAdData = new MutableLiveData<>();
        }
        mRewardVideoLoadedError = false;
        mIsRewardVideoLoaded = false;
        mRewardVideo = new MMAdRewardVideo(mActivity, mRewardId);
        mRewardVideo.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.rewardCount = 3;
        adConfig.rewardName = "金币";
        adConfig.userId = "test1234";
        adConfig.setRewardVideoActivity(mActivity);
        mRewardVideo.load(adConfig, mRewardVideoAdListener);
    }

    /**
     * Creates one feed loader for two views, a centred pop and a bottom strip, adds both hidden to
     * the content and requests the first shared ad.
     */
    private void initSelfDrawPopAndBottom() {
        Log.d("hf2017", "小米 initSelfDrawPopAndBottom");
        if (mNativeExpressId == null) {
            return;
        }
        mSelfDrawPopAndBottomAd = new MMAdFeed(mActivity.getApplication(), mNativeExpressId);
        mSelfDrawPopAndBottomAd.onCreate();
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSelfDrawNativePopView = inflater.inflate(R.layout.native_pop, null);
        mActivity.addContentView(mSelfDrawNativePopView, mAdviewLayoutParamForSelfDraw);
        mSelfDrawNativePopView.setVisibility(View.GONE);

        mSelfDrawNativeBottomView = inflater.inflate(R.layout.native_bottom, null);
        mActivity.addContentView(mSelfDrawNativeBottomView, mAdviewLayoutParamForSelfDraw);
        mSelfDrawNativeBottomView.setVisibility(View.GONE);

        requestNativePopAndBottomAd();
    }

    /**
     * Every 30 seconds the task clears the manual-close flag, refreshes the banner and reposts
     * itself, so it keeps running from init onward.
     */
    private void initTimer() {
        mSelfDrawNativeBannerTimerHandler = new Handler();
        mSelfDrawNativeBannerTimerTask = new Runnable() {
            @Override
            public void run() {
                Log.d("hf2017", "Native Banner Timer");
                mSelfDrawNativeBannerManualClose = false;
                refreshNativeBanner();
                mSelfDrawNativeBannerTimerHandler.postDelayed(this, 30000);
            }
        };
        mSelfDrawNativeBannerTimerHandler.postDelayed(mSelfDrawNativeBannerTimerTask, 30000);
    }

    /**
     * Refreshes only while a banner is wanted. With the inherited mNativeBannerBlink the view is
     * hidden until the new ad's load callback shows it again.
     */
    private void refreshNativeBanner() {
        if (mSelfDrawNativeBannerView != null && mSelfDrawNativeBannerShow) {
            requestNativeBannerAd();
            if(mNativeBannerBlink) {
                mSelfDrawNativeBannerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads one 240x240 feed ad. On success it destroys the ad stored now and the one captured
     * before the load, stores the new ad and shows it if a banner is wanted; on error with no ad
     * stored it shows the SDK banner instead.
     */
    private void requestNativeBannerAd() {
        Log.d("hf2017", "小米 requestNativeBannerAd");
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;

        // The old ad is captured and the slot emptied so an error during this load finds no ad and
        // triggers the fallback.
        MMFeedAd previousAd = mSelfDrawBannerData.getValue();
        mSelfDrawBannerData.setValue(null);
        mSelfDrawBannerAd.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoadError(MMAdError error) {
                Log.d("hf2017","NativeBanner error!" + error.toString());
                mSelfDrawBannerError.setValue(error);
                // Non-null only when another load succeeded after this one began.
                if (mSelfDrawBannerData.getValue() == null) {
                    showOriginBanner();
                }
            }

            @Override
            public void onFeedAdLoaded(List<MMFeedAd> adList) {
                Log.d("hf2017","NativeBanner loaded!");
                // An empty result records error -100 but, unlike a load error, does not fall back
                // to the SDK banner.
                if (adList == null || adList.size() == 0) {
                    mSelfDrawBannerError.setValue(new MMAdError(-100));
                } else  {
                    // A newer ad may have arrived from an overlapping load; it is destroyed so
                    // only the ad stored below stays live.
                    MMFeedAd ad = mSelfDrawBannerData.getValue();
                    if (ad != null) {
                        ad.destroy();
                    }
                    if (previousAd != null) {
                        previousAd.destroy();
                    }
                    mSelfDrawBannerData.setValue(adList.get(0));
                    if(mSelfDrawNativeBannerShow) {
                        showNativeBanner();
                    }
                }
            }
        });
    }

    /**
     * Unlike the banner, the old ad stays in place until a new one arrives; on success the old ad
     * is destroyed and the error cleared, so the show methods stop retrying.
     */
    private void requestNativePopAndBottomAd() {
        Log.d("hf2017", "小米 requestNativePopAndBottomAd");
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;

        mSelfDrawPopAndBottomAd.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoadError(MMAdError error) {
                Log.d("hf2017","小米 requestNativePopAndBottomAd error!" + error.toString());
                mSelfDrawPopAndBottomError.setValue(error);
            }

            @Override
            public void onFeedAdLoaded(List<MMFeedAd> adList) {
                Log.d("hf2017","小米 requestNativePopAndBottomAd loaded!");
                if (adList == null || adList.size() == 0) {
                    mSelfDrawPopAndBottomError.setValue(new MMAdError(-100));
                } else  {
                    MMFeedAd ad = mSelfDrawPopAndBottomData.getValue();
                    if (ad != null) {
                        ad.destroy();
                    }
                    mSelfDrawPopAndBottomData.setValue(adList.get(0));
                    mSelfDrawPopAndBottomError.setValue(null);
                }
            }
        });
    }

    /**
     * Pushes the next refresh a full 30 seconds past the close. Example: closing 25 seconds into a
     * cycle moves the next refresh from 5 to 30 seconds away.
     */
    private void restartTimer() {
        mSelfDrawNativeBannerTimerHandler.removeCallbacks(mSelfDrawNativeBannerTimerTask);
        mSelfDrawNativeBannerTimerHandler.postDelayed(mSelfDrawNativeBannerTimerTask, 30000);
    }

    /**
     * The want flag is set before the manual-close check so that the timer, after clearing that
     * flag, can bring the banner back.
     */
    private void showNativeBanner() {
        Log.d("hf2017", "showNativeBanner");
        if (mNativeBannerId == null) {
            showOriginBanner();
            return;
        }
        mSelfDrawNativeBannerShow = true;
        if (mSelfDrawNativeBannerManualClose) {
            return;
        }
        MMFeedAd ad = mSelfDrawBannerData.getValue();
        if (ad != null) {
            Log.d("hf2017", "showNativeBanner ad is not null");
            // Removes the SDK banner so only one banner is visible at a time.
            hideOriginBanner();
            mSelfDrawNativeBannerView.setVisibility(View.VISIBLE);
            // Only pattern type 2 loads a picture, taking the icon first and otherwise the first
            // image.
            if (ad.getPatternType() == 2) {
                // Lookups on the activity search the whole content, which includes the inflated
                // banner view.
                ImageView picView = mActivity.findViewById(R.id.native_banner_icon);
                if (ad.getIcon() != null) {
                    Glide.with(mActivity).load(ad.getIcon().getUrl()).into(picView);
                } else if (ad.getImageList().size() > 0) {
                    Glide.with(mActivity).load(ad.getImageList().get(0).getUrl()).into(picView);
                }
            }
            if (ad.getAdLogo() != null) {
                ((ImageView) (mActivity.findViewById(R.id.native_Banner_logo))).setImageBitmap(ad.getAdLogo());
            }
            ((TextView) mSelfDrawNativeBannerView.findViewById(R.id.native_banner_title)).setText(ad.getTitle());
            ((TextView) mSelfDrawNativeBannerView.findViewById(R.id.native_banner_desc)).setText(ad.getDescription());
            Log.d("hf2017", "CTA Text is --------" + ad.getCTAText());
            // An empty call-to-action text gets the fixed button label instead.
            if (!TextUtils.isEmpty(ad.getCTAText())) {
                ((TextView) mSelfDrawNativeBannerView.findViewById(R.id.native_banner_btn)).setText(ad.getCTAText());
            } else {
                ((TextView) mSelfDrawNativeBannerView.findViewById(R.id.native_banner_btn)).setText("下载");
            }

            // Closing hides the view and restarts the timer; the manual-close flag keeps later
            // show calls from reopening it until the timer fires.
            mSelfDrawNativeBannerView.findViewById(R.id.native_banner_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("hf2017", "自渲染横幅广告关闭");
                    mSelfDrawNativeBannerManualClose = true;
                    mSelfDrawNativeBannerView.setVisibility(View.GONE);
                    restartTimer();
                }
            });

            // Binds the ad to the banner frame: the background is the click area, the button is
            // the creative view, and the layout params are 0x0.
            FrameLayout nativeView = mActivity.findViewById(R.id.native_banner);
            List<View> clickViewList = new ArrayList<>();
            View mediaview = mActivity.findViewById(R.id.native_banner_bg);
            clickViewList.add(mediaview);
            List<View> creativeViewList = new ArrayList<>();
            View clickbtn = mActivity.findViewById(R.id.native_banner_btn);
            creativeViewList.add(clickbtn);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
            ad.registerView(mActivity, nativeView, nativeView, clickViewList, creativeViewList, params, new MMFeedAd.FeedAdInteractionListener() {
                @Override
                public void onAdShown(MMFeedAd ad) {

                }

                @Override
                public void onAdClicked(MMFeedAd ad) {
                    // A click requests a replacement, which is shown on load while a banner is
                    // still wanted.
                    requestNativeBannerAd();
                }

                @Override
                public void onAdError(MMFeedAd ad, MMAdError error) {

                }
            },null);
        } else {
            // With no native ad ready, the SDK banner is shown instead.
            showOriginBanner();
        }
    }

    /**
     * Returns early without a banner id or when a banner is already loaded. The image height keeps
     * a 600:90 ratio to the screen width: a 1080-pixel-wide screen gives 1080 * 90 / 600 = 162;
     * the view size is fixed at 360x54.
     */
    private void showOriginBanner() {
        Log.d("hf2017", "小米 showOriginBanner");
        if (mBannerId == null || mBannerAd != null) {
            return;
        }
        // 获取设备显示大小
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = dm.widthPixels;
        adConfig.imageHeight = (int) (dm.widthPixels * 90f / 600f);
        adConfig.viewWidth = 360;   // 容器宽度
        adConfig.viewHeight = 54;   // 容器高度
        // A new container replaces any old one; if hideOriginBanner empties mLayout before the
        // load returns, the child-count check below drops the result.
        mLayout.removeAllViews();
        FrameLayout adContainer = new FrameLayout(mActivity);
        mLayout.addView(adContainer, mAdviewLayoutParam);
        adConfig.setBannerContainer(adContainer);//设置banner广告容器
        adConfig.setBannerActivity(mActivity);
        mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                Log.d("hf2017", "小米 OriginBanner load error ");
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                Log.d("hf2017", "小米 OriginBanner loaded");
                // No ads, or the container was removed meanwhile, leaves mBannerAd null so a later
                // show tries again.
                if (ads == null || ads.size() <= 0 || mLayout.getChildCount() <= 0) {
                    return;
                }
                mBannerAd = ads.get(0);
                mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdDismissed() {
                        // Dismissal tears the banner down so the next show loads a new one.
                        hideOriginBanner();

                    }

                    @Override
                    public void onAdRenderFail(int code, String msg) {
                        // A render failure is handled like a dismissal.
                        hideOriginBanner();

                    }
                });
            }
        });
    }

    /**
     * Skipped entirely while mIsChecking is set. The pop is hidden first so the two views are not
     * shown at once.
     */
    private void showSelfDrawNativeBottom() {
        Log.d("hf2017", "showSelfDrawNativeBottom");
        if (mIsChecking) {
            return;
        }
        hideSelfDrawNativePop();
        MMFeedAd ad = mSelfDrawPopAndBottomData.getValue();
        if (ad != null) {
            mSelfDrawNativeBottomView.setVisibility(View.VISIBLE);
            // Only pattern type 1 loads a picture, preferring the first image and otherwise the
            // icon.
            if (ad.getPatternType() == 1) {
                ImageView picView = mActivity.findViewById(R.id.native_bottom_pic);
                if (ad.getImageList().size() > 0) {
                    Glide.with(mActivity).load(ad.getImageList().get(0).getUrl()).into(picView);
                } else if (ad.getIcon() != null) {
                    Glide.with(mActivity).load(ad.getIcon().getUrl()).into(picView);
                }
            }
            ((TextView) mSelfDrawNativeBottomView.findViewById(R.id.native_bottom_title)).setText(ad.getTitle());
            ((TextView) mSelfDrawNativeBottomView.findViewById(R.id.native_bottom_desc)).setText(ad.getDescription());

            mSelfDrawNativeBottomView.findViewById(R.id.native_bottom_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("hf2017", "自渲染横幅广告关闭 原生底部");
                    // Closing hides the strip and requests a new shared ad for the next pop or
                    // bottom.
                    hideSelfDrawNativeBottom();
                    requestNativePopAndBottomAd();
                }
            });

            FrameLayout nativeView = mActivity.findViewById(R.id.native_bottom);
            List<View> clickViewList = new ArrayList<>();
            View mediaview = mActivity.findViewById(R.id.native_bottom_bg);
            clickViewList.add(mediaview);
            List<View> creativeViewList = new ArrayList<>();
            View clickbtn = mActivity.findViewById(R.id.native_bottom_click_btn);
            creativeViewList.add(clickbtn);
            // The click button is registered as the creative view and then hidden.
            mActivity.findViewById(R.id.native_bottom_click_btn).setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
            ad.registerView(mActivity, nativeView, nativeView, clickViewList, creativeViewList, params, new MMFeedAd.FeedAdInteractionListener() {
                @Override
                public void onAdShown(MMFeedAd ad) {

                }

                @Override
                public void onAdClicked(MMFeedAd ad) {
                    hideSelfDrawNativeBottom();
                    requestNativePopAndBottomAd();
                }

                @Override
                public void onAdError(MMFeedAd ad, MMAdError error) {

                }
            },null);
        } else {
            MMAdError error = mSelfDrawPopAndBottomError.getValue();
            if (error != null) {
                requestNativePopAndBottomAd();
            }
            if (mUseInsertIfNoSelfDrawBottom) {
                showInterstitial();
            }
        }
    }

    /**
     * Rate-limited by check30SecondsTimer. It hides the bottom strip first, though that hide does
     * nothing while mIsChecking is set.
     */
    private void showSelfDrawNativePop() {
        Log.d("hf2017", "小米 showSelfDrawNativePop");
        if (!check30SecondsTimer()) {
            return;
        }
        hideSelfDrawNativeBottom();

        MMFeedAd ad = mSelfDrawPopAndBottomData.getValue();
        if (ad != null) {
            mSelfDrawNativePopView.setVisibility(View.VISIBLE);
            mSelfDrawNativePopView.setClickable(true);
            mSelfDrawNativePopView.setFocusable(true);
            if (ad.getPatternType() == 1) {
                ImageView picView = mActivity.findViewById(R.id.native_pop_pic);
                if (ad.getImageList().size() > 0) {
                    Glide.with(mActivity).load(ad.getImageList().get(0).getUrl()).into(picView);
                } else if (ad.getIcon() != null) {
                    Glide.with(mActivity).load(ad.getIcon().getUrl()).into(picView);
                }
            }
            ((TextView) mSelfDrawNativePopView.findViewById(R.id.native_pop_title)).setText(ad.getTitle());
            ((TextView) mSelfDrawNativePopView.findViewById(R.id.native_pop_desc)).setText(ad.getDescription());

            mSelfDrawNativePopView.findViewById(R.id.native_pop_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("hf2017", "自渲染横幅广告关闭 原生插屏");
                    hideSelfDrawNativePop();
                    requestNativePopAndBottomAd();
                }
            });

            FrameLayout nativeView = mActivity.findViewById(R.id.native_pop);
            ImageView mediaview = mActivity.findViewById(R.id.native_pop_bg);
            ImageView clickbtn = mActivity.findViewById(R.id.native_pop_click_btn);
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(mediaview);
            List<View> creativeViewList = new ArrayList<>();
            creativeViewList.add(clickbtn);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
            // Here the background image, not the frame, is passed as the media view.
            ad.registerView(mActivity, nativeView, mediaview, clickViewList, creativeViewList, params, new MMFeedAd.FeedAdInteractionListener() {
                @Override
                public void onAdShown(MMFeedAd ad) {

                }

                @Override
                public void onAdClicked(MMFeedAd ad) {
                    hideSelfDrawNativePop();
                    requestNativePopAndBottomAd();
                }

                @Override
                public void onAdError(MMFeedAd ad, MMAdError error) {

                }
            },null);
        } else {
            // Same retry rule as the bottom strip, but the pop always falls back to the
            // interstitial.
            MMAdError error = mSelfDrawPopAndBottomError.getValue();
            if (error != null) {
                requestNativePopAndBottomAd();
            }
            // The pop's check above passed, so the count is given back for the interstitial's own.
            mCheckingTimerCount = 30;
            showInterstitial();
        }
    }

    /**
     * Starts only if mIsChecking is set at init. The task adds one to mCheckingTimerCount every
     * second and reposts itself, so the count grows until check30SecondsTimer resets it.
     */
    private void startCheckingTimer() {
        if (mIsChecking) {
            Handler handler = new Handler();
            Runnable callback = new Runnable() {
                @Override
                public void run() {
                    mCheckingTimerCount++;
                    handler.postDelayed(this, 1000);
                }
            };
            handler.postDelayed(callback, 1000);
        }
    }

    /**
     * Hides both banner kinds, since either may be showing.
     */
    @Override
    public void hideBanner() {
        Log.d("hf2017", "小米 hideBanner");
        hideNativeBanner();
        hideOriginBanner();
    }

    @Override
    public void hideNativeExpress() {
        super.hideNativeExpress();
        hideSelfDrawNativePop();
        hideSelfDrawNativeBottom();

    }

    @Override
    public void initAds(JSONObject adsCfg) {
        if (!XmApp.mAdsSdkInitSuccess) {
            Log.d("hf2017", "广告初始化接口调用!");
            mAdsCfg = adsCfg;
            MiCommplatform.getInstance().onUserAgreed(mActivity);
            XmApp xmApp = (XmApp) XmApp.getApp();
            xmApp.adsSdkInit();
            return;
        }
        Log.d("hf2017", "广告初始化真正开始");
        super.initAds(adsCfg);
        login();

        // Must be built before initBanner and initSelfDrawPopAndBottom, which both pass it to
        // addContentView.
        mAdviewLayoutParamForSelfDraw = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mAdviewLayoutParamForSelfDraw.addRule(RelativeLayout.CENTER_HORIZONTAL);

        initBanner();
        initInterstitial();
        initRewardVideo();
        initSelfDrawPopAndBottom();
        startCheckingTimer();
    }

    /**
     * Reports 0 when a rewarded video is ready and -1 otherwise.
     */
    @Override
    public void isRewardVideoLoaded() {
        sendResult("isLoaded", mIsRewardVideoLoaded ? 0 : -1);
    }

    /**
     * Each login callback first requests permissions. Code 0 reads the uid and session, -18006
     * stops without further action, and any other code starts login again.
     */
    public void login() {
        Log.d("hf2017","小米登录中");
        MiCommplatform.getInstance().miLogin(mActivity, (code, loginInfo) -> {
            requestPermissions();
            Log.d("hf2017","小米登录返回码 ------------ " + code);
            switch (code) {
                case 0:
                    String uid = loginInfo.getUid();
                    String sessionId = loginInfo.getSessionId();
                    break;
                case -18006:
                    break;
                default:
                    login();
                    break;
            }
        });
    }

    /**
     * Asks for phone-state permission and, on API 23 and above, external storage write, with
     * request code 1; any exception is printed and otherwise ignored.
     */
    public void requestPermissions() {
        try {
            List<String> pids = new ArrayList<>();
            pids.add("android.permission.READ_PHONE_STATE");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pids.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            String[] pers = new String[pids.size()];
            pids.toArray(pers);
            if (pids.size() > 0) {
                ActivityCompat.requestPermissions(mActivity, pers, 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Without a native banner id only the SDK banner is used; otherwise the native banner is tried
     * first and may fall back.
     */
    @Override
    public void showBanner() {
        Log.d("hf2017", "小米 AdsMgr showBanner - ");
        if (mNativeBannerId == null) {
            showOriginBanner();
        } else {
            showNativeBanner();
        }
    }

    /**
     * Rate-limited first, then requires an interstitial id. A ready ad gets a listener and is
     * shown; onAdShown clears it and onAdClosed loads the next. When no ad is ready, only a failed
     * last load triggers a reload, and nothing is shown this time.
     */
    @Override
    public void showInterstitial() {
        Log.d("hf2017", "小米 showInterstitial");
        if (!check30SecondsTimer()) {
            return;
        }
        if(mInterstitialId == null) {
            return;
        }
        if (mIsFullScreenVideoLoaded) {
            mFullAdData.getValue().setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdClicked(MMFullScreenInterstitialAd ad) {

                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd ad) {
                    initInterstitial();
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg) {

                }

                @Override
                public void onAdShown(MMFullScreenInterstitialAd ad) {
                    mFullAdData.setValue(null);
                    mIsFullScreenVideoLoaded = false;
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {

                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {

                }
            });
            mFullAdData.getValue().showAd(mActivity);
        } else {
            if (mFullScreenVideoLoadedError) {
                initInterstitial();
            }
        }
    }

    @Override
    public void showNativeExpress(boolean isCenter) {
        // isCenter picks the centred pop; otherwise the bottom strip is shown.
        Log.d("hf2017", "小米 showNativeExpress isCenter " + isCenter);
        super.showNativeExpress(isCenter);
        if (isCenter) {
            showSelfDrawNativePop();
        } else {
            showSelfDrawNativeBottom();
        }
    }

    /**
     * Results sent as isReward: -1 without a reward id or when the video is skipped, 0 when it
     * closes unskipped, -2 when no video is ready. Each show attaches a new listener, so mSkipped
     * starts false every time.
     */
    @Override
    public void showRewardVideo() {
        Log.d("hf2017", "小米 showRewardVideo");
        if (mRewardId == null) {
            sendResult("isReward",-1);
            return;
        }
        if (mIsRewardVideoLoaded) {
            mRewardAdData.getValue().setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                private boolean mSkipped = false;

                @Override
                public void onAdShown(MMRewardVideoAd ad) {
                    // Cleared on show so a second call cannot show the same video again.
                    mRewardAdData.setValue(null);
                    mIsRewardVideoLoaded = false;
                }

                @Override
                public void onAdClicked(MMRewardVideoAd ad) {

                }

                @Override
                public void onAdClosed(MMRewardVideoAd ad) {
                    // The next video starts loading before the result is reported. A skipped video
                    // was already reported as -1.
                    initRewardVideo();
                    if (!mSkipped) {
                        sendResult("isReward",0);
                    }
                }

                @Override
                public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                    // Marks an error so a later show without a ready video reloads.
                    mRewardVideoLoadedError = true;
                }

                @Override
                public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {

                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd ad) {

                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd ad) {
                    mSkipped = true;
                    sendResult("isReward",-1);
                }
            });
            mRewardAdData.getValue().showAd(mActivity);
        } else {
            if (mRewardVideoLoadedError) {
                initRewardVideo();
            }
            // -2 is reported even when a reload was just started.
            sendResult("isReward",-2);
        }
    }



}
