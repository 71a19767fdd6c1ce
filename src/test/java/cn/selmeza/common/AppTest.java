/*
 * Checks the start and the GameJni platform actions under Robolectric. The start test expects the
 * manifest's application to be XmApp, registered as CommonApp. It expects the game SDK to have
 * received the app id and key from string resources, and MainActivity to have wired itself and
 * AdsMgr into the app. The exit test drives the flavor's exit dialog, which is expected only after
 * the main looper idles, and allows finishing only through the positive button. The share, store
 * and vibrate tests read what the activity started or what the shadow vibrator recorded.
 */
package cn.selmeza.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;

import cn.selmeza.ads.AdsMgr;
import cn.selmeza.ads.XmApp;
import cn.selmeza.flavors.R;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start and the platform actions the game asks for through GameJni. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private Activity activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static AlertDialog exitDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns the most recently created dialog, so after the second exit
        // request this is the new one, not the dismissed one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void startMakesTheAppTheActivityMainAndInitsTheGameSdk() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof XmApp);
        assertSame(app, CommonApp.getApp());
        MiAppInfo appInfo = MiCommplatform.getInstance().getAppInfo();
        assertEquals(app.getString(R.string.app_id), appInfo.getAppId());
        assertEquals(app.getString(R.string.app_key), appInfo.getAppKey());
        assertSame(activity, CommonApp.getApp().getJniAdapter());
        assertTrue(CommonApp.getApp().getAds() instanceof AdsMgr);
        // The static AdsMgr.me and the app's ad manager are expected to be the same object.
        assertSame(AdsMgr.me, CommonApp.getApp().getAds());
    }

    @Test
    public void exitDialogClosesTheGameOnlyWhenConfirmed() {
        GameJni.exitGame();
        exitDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining leaves the activity running.
        assertFalse(activity.isFinishing());

        // A full down/up pair is needed because Activity only fires onBackPressed on the key-up of
        // a tracked back press; the press reaches the same exitGame route.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        exitDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareLinkOpensAChooserWithTheLink() {
        GameJni.shareLink("https://example.com/game", "Play");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, so the link is checked on the
        // inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://example.com/game", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void jumpMoreGameOpensThePublishersStorePage() {
        GameJni.jumpMoreGame();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=pub:selmeza", store.getDataString());
    }

    @Test
    public void vibrateVibratesThatLong() {
        GameJni.vibrate(250);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The 250 ms passes through the int-to-long widening unchanged.
        assertEquals(250, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void namesAreTheApplicationIdAndFlavor() {
        // The package name is the flavor's application id, not the Java package of these classes.
        assertEquals("cn.selmeza.classiclinkgame.mi", GameJni.getPackageName());
        assertEquals("XiaoMi", GameJni.getFlavor());
    }
}
