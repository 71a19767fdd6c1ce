/*
 * Sets up the app's platform services. onCreate initializes the game-center SDK with the app id
 * and key from string resources. adsSdkInit starts the mediation ad SDK. On success it sets a
 * static flag and, on the UI thread, replays ad setup with any config already held in
 * mAds.mAdsCfg. On failure it calls mAds.login() instead. onBackPressed hands exit confirmation to
 * the platform's exit flow, and exitInterface is notified only when the user confirms.
 */
package cn.selmeza.ads;

import android.util.Log;

import cn.selmeza.common.CommonApp;
import cn.selmeza.common.CommonExitInterface;
import cn.selmeza.flavors.R;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class XmApp extends CommonApp {
    /**
     * Set to true only in the ad SDK's success callback, and nothing in this class resets it.
     */
    public static boolean mAdsSdkInitSuccess = false;

    public void adsSdkInit() {
        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder()
                .build();
        MiMoNewSdk.init(getApplicationContext(), getString(R.string.app_id), getString(com.umeng.umzid.R.string.app_name), config, new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                Log.d("", "小米 ads init Success");
                mAdsSdkInitSuccess = true;
                // Work on mAds is posted through the JNI adapter to the UI thread, the same thread
                // that GameJni uses for its ad calls.
                getJniAdapter().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // mAdsCfg is non-null only if an ads config was stored before the SDK
                        // finished. In that case ads are initialized now; otherwise this step does
                        // nothing.
                        if (mAds.mAdsCfg != null) {
                            mAds.initAds(mAds.mAdsCfg);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int errCode) {
                Log.d("", String.format("小米 ads init errorCode is %d", errCode));
                // On failure only login() is called, and mAdsSdkInitSuccess stays false.
                mAds.login();
            }
        });
    }

    @Override
    public void onBackPressed(final CommonExitInterface exitInterface) {
        MiCommplatform.getInstance().miAppExit(mMainActivity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // 10001: the user confirmed exiting
                if (code == 10001) {
                    // Any other code leaves the game running without calling exitInterface.
                    exitInterface.onExitConfirm();
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("", "小米 Application onCreate.");

        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(getString(R.string.app_id));
        appInfo.setAppKey(getString(R.string.app_key));
        // The init listener only logs: the list, the int and the splash-end event are ignored.
        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> list, int i) {
                Log.i("", "小米 InitSuccess");
            }

            @Override
            public void onMiSplashEnd() {
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
