/*
 * Static bridge that the native game code calls into. Most methods post their work to the UI
 * thread with getJniAdapter().runOnUiThread and forward it to CommonApp's ads object or to the app
 * itself. Those methods return before the work runs. getFlavor, getPackageName and
 * isRewardVideoLoaded run directly on the caller's thread instead. Every method reaches the app
 * through CommonApp.getApp(), so that instance must exist before native code calls in. sendResult
 * is the native route for sending values back to the game.
 */
package cn.selmeza.common;

import android.util.Log;

import cn.selmeza.flavors.BuildConfig;

import org.json.JSONObject;

/**
 * Static entry points called from the native game code.
 */

public class GameJni {
    /**
     * Log tag shared by every message from this class.
     */
    protected static final String TAG = "game_jni";

    /**
     * Hands a result back to the native game.
     */
    public static native void sendResult(String key, int value);

    /**
     * adsCfg must be JSON object text. Parsing is done inside the runnable, on the UI thread. For
     * example, "{}" becomes an empty JSONObject and is passed to initAds, while "abc" throws, the
     * error is only logged, and no ads are set up.
     */
    public static void initAds(final String adsCfg) {
        Log.d(TAG, "GameJni initAds");
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(adsCfg);
                    CommonApp.getApp().getAds().initAds(json);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        });
    }

    /**
     * Exiting runs on the UI thread, so the native caller returns before the app starts to exit.
     */
    public static void exitGame() {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().exitGame();
            }
        });
    }

    /**
     * Returns the build-time flavor constant directly on the caller's thread.
     */
    public static String getFlavor() {
        Log.i(TAG, "");
        return BuildConfig.FLAVOR;
    }

    public static String getPackageName() {
        Log.i(TAG, " get packageName");
        // Read synchronously from the application's ApplicationInfo.
        return CommonApp.getApp().getApplicationInfo().packageName;
    }

    public static void hideBanner() {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().getAds().hideBanner();
            }
        });
    }

    public static void hideIconAds() {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "GameJni hideIconAds");
                CommonApp.getApp().getAds().hideIconAds();
            }
        });
    }

    public static void hideNativeExpress() {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().getAds().hideNativeExpress();
            }
        });
    }

    /**
     * Unlike most methods here, this runs on the native caller's thread, and no result is returned
     * from this call.
     */
    public static void isRewardVideoLoaded() {
        CommonApp.getApp().getAds().isRewardVideoLoaded();
    }

    public static void jumpMoreGame() {
        Log.i(TAG, "Jump More Game");
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().jumpMoreGame();
            }
        });
    }

    /**
     * url and title are final so the runnable can capture them and pass them on unchanged.
     */
    public static void shareLink(final String url, final String title) {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().shareLink(url, title);
            }
        });
    }

    public static void showBanner() {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().getAds().showBanner();
            }
        });

    }

    public static void showIconAds() {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "GameJni showIconAds");
                CommonApp.getApp().getAds().showIconAds();
            }
        });
    }

    public static void showImageAd() {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().getAds().showImageAd();
            }
        });
    }

    public static void showInterstitial() {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().getAds().showInterstitial();
            }
        });
    }

    /**
     * isCenter reaches showNativeExpress unchanged once the runnable runs.
     */
    public static void showNativeExpress(final boolean isCenter) {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().getAds().showNativeExpress(isCenter);
            }
        });
    }

    public static void showRewardVideo() {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().getAds().showRewardVideo();
            }
        });
    }

    /**
     * milliseconds is passed on unchecked; any limit on its range is left to CommonApp.vibrate.
     */
    public static void vibrate(final int milliseconds){
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().vibrate(milliseconds);
            }
        });
    }
}
