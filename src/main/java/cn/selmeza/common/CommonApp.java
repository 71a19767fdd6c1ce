/*
 * Application subclass that stores itself in a static during onCreate so static callers can reach
 * it through getApp. MainActivity then fills mMainActivity and mAds, which getJniAdapter and
 * getAds hand back. The platform actions (exit, share, store page) start activities from the
 * stored main activity, so they need MainActivity.onCreate to have run first; until then
 * mMainActivity is null.
 */
package cn.selmeza.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;

import cn.selmeza.ads.AdsMgr;

/**
 * The game's Application: holds the main activity and its ad manager, and serves the
 * platform actions the game asks for through GameJni.
 */
public class CommonApp extends Application {
    private static CommonApp sApp;

    public Activity mMainActivity = null;
    public AdsMgr mAds = null;

    public static CommonApp getApp() {
        return sApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate; getApp returns null before the Application is created.
        sApp = this;
    }

    public CommonAdsInterface getAds() {
        return mAds;
    }

    public Activity getJniAdapter() {
        return mMainActivity;
    }

    /**
     * Flavors with a store exit dialog override this; by default leaving is confirmed at once.
     */
    public void onBackPressed(CommonExitInterface exitInterface) {
        exitInterface.onExitConfirm();
    }

    public void exitGame() {
        onBackPressed(new CommonExitInterface() {
            @Override
            public void onExitConfirm() {
                // finish runs only on confirmation; both GameJni's exitGame and the back key route
                // through here.
                mMainActivity.finish();
            }
        });
    }

    public void shareLink(String url, String title) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, url);
        // The title serves both as the share subject and as the chooser's heading.
        mMainActivity.startActivity(Intent.createChooser(send, title));
    }

    public void jumpMoreGame() {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:selmeza"));
        mMainActivity.startActivity(market);
    }

    public void vibrate(int milliseconds) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The int is widened to the long milliseconds the Vibrator call takes.
        vibrator.vibrate(milliseconds);
    }
}
