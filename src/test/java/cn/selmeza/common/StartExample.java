/*
 * Runnable walkthrough that asserts nothing. It starts whatever activity the manifest marks as
 * launcher, calls each GameJni entry in turn, and prints what happened after each one. step runs a
 * call and moves the main looper on one second so posted ad work and short timers fire. It then
 * prints only the new ad log lines, the new results the game got, the visible texts of each root
 * under the content frame, and the next started activity. logsSeen and resultsSeen mark how far
 * earlier steps printed, so each step shows only its own effects.
 */
package cn.selmeza.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selmeza.nativegame.ShadowGameJni;

import c.c.a.a.c.a.a_2;
import c.c.a.a.c.a.c_2;

import com.xiaomi.ad.common.network.f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: does Android's part (starts the launcher activity) and plays the native game,
 * printing after each call what the game got back and which ad views show. Run by the README's
 * start command, not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private static final String ADS_CONFIG = "{\"bannerId\":\"banner-1\",\"nativeBannerId\":\"native-banner-1\","
            + "\"interstitialId\":\"interstitial-1\",\"rewardId\":\"reward-1\",\"nativeExpressId\":\"native-express-1\"}";

    private Activity activity;
    private int resultsSeen = 0;
    private int logsSeen = 0;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent's component names the class; asSubclass throws a ClassCastException at
        // once if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("app " + CommonApp.getApp().getClass().getName() + ", main activity "
                + CommonApp.getApp().getJniAdapter().getClass().getName() + ", ads " + CommonApp.getApp().getAds().getClass().getName());

        // initAds comes first because every later ad call reads the config it stores.
        step("initAds", () -> GameJni.initAds(ADS_CONFIG));
        step("showBanner", GameJni::showBanner);
        step("showNativeExpress(true)", () -> GameJni.showNativeExpress(true));
        step("showNativeExpress(false)", () -> GameJni.showNativeExpress(false));
        step("showInterstitial", GameJni::showInterstitial);
        step("showRewardVideo", GameJni::showRewardVideo);
        step("isRewardVideoLoaded", GameJni::isRewardVideoLoaded);
        step("showIconAds, hideIconAds, showImageAd", () -> {
            GameJni.showIconAds();
            GameJni.hideIconAds();
            GameJni.showImageAd();
        });
        step("jumpMoreGame", GameJni::jumpMoreGame);
        step("shareLink", () -> GameJni.shareLink("https://example.com/game", "Play with me"));
        step("vibrate(200)", () -> GameJni.vibrate(200));
        // Read after the step has idled; 200 is expected.
        System.out.println("vibrating for " + shadowOf((Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE)).getMilliseconds() + " ms");
        System.out.println("getPackageName -> " + GameJni.getPackageName());
        System.out.println("getFlavor -> " + GameJni.getFlavor());
        // Runs outside step against whatever server the SDK's property names; a null cache after
        // it means no answer was cached.
        new c_2().a(activity, "upid-1");
        System.out.println("ad-union config request to " + f.a("config/union/v1/initconfig") + " -> comd5 now "
                + (a_2.a().d() == null ? "none (no answer)" : a_2.a().d().a));
        step("exitGame", GameJni::exitGame);
        // The exitGame step already idled one second, so the dialog is expected to exist by now.
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("exit dialog showing: " + exit.isShowing() + "; confirming");
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("game finishing: " + activity.isFinishing());
    }

    private void step(String name, Runnable call) {
        call.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("== " + name);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // getLogs holds every entry since start; slicing from logsSeen keeps only this step's, and
        // only the two ad tags are printed.
        for (ShadowLog.LogItem item : logs.subList(logsSeen, logs.size())) {
            if (item.tag.equals("hf2017") || item.tag.equals("common_ads")) {
                System.out.println("   ads: " + item.msg);
            }
        }
        logsSeen = logs.size();
        List<String> results = ShadowGameJni.results;
        // results is a static list shared with the shadow, so resultsSeen slices off what earlier
        // steps printed.
        System.out.println("   game got: " + results.subList(resultsSeen, results.size()));
        resultsSeen = results.size();
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View root = content.getChildAt(i);
            List<String> texts = new ArrayList<>();
            visibleTexts(root, texts);
            if (!texts.isEmpty()) {
                View first = ((ViewGroup) root).getChildAt(0);
                // A root is named by its first child's resource entry name, or called the standard
                // banner when that child has no id.
                String view = first.getId() == View.NO_ID ? "standard banner" : activity.getResources().getResourceEntryName(first.getId());
                System.out.println("   showing " + view + ": " + texts);
            }
        }
        // getNextStartedActivity removes the intent it returns, so each started activity is
        // printed once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("   opened: " + started);
        }
    }

    private static void visibleTexts(View view, List<String> out) {
        // Stopping at a hidden view keeps the texts inside hidden parents out.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, unlike AdsTest's shownTexts, so empty views add nothing to the
        // printed list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), out);
            }
        }
    }
}
