/*
 * Launcher activity that registers itself as the app's main activity, builds the AdsMgr on
 * creation, and routes the back key into CommonApp.exitGame instead of closing directly.
 */
package cn.selmeza.common;

import android.app.Activity;
import android.os.Bundle;

import cn.selmeza.ads.AdsMgr;

/**
 * The launcher activity: the game's main activity, owner of the ad manager.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonApp app = CommonApp.getApp();
        app.mMainActivity = this;
        app.mAds = new AdsMgr(this);
    }

    @Override
    public void onBackPressed() {
        CommonApp.getApp().exitGame();
    }
}
