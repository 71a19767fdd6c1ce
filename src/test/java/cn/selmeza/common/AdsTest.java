/*
 * Drives the flavor's ad manager through GameJni calls under Robolectric, where posted work waits
 * until the test runs the main looper: idle() runs everything due now, and wait(n) moves the clock
 * on n seconds. Outcomes are read three ways: the results the game got from ShadowGameJni.results,
 * ad views found and shown in the activity, and counts of log lines under tag "hf2017". startGame
 * resets the static SDK flag, the reward-video skip switch and the captured results before
 * launching MainActivity, because those statics outlive a single test.
 */
package cn.selmeza.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selmeza.ads.AdsMgr;
import cn.selmeza.ads.XmApp;
import cn.selmeza.flavors.R;
import cn.selmeza.nativegame.ShadowGameJni;

import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ads the game asks for through GameJni, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Fills all five slots; bannerShowsFeedAdAndHides and nativeExpressShowsPopOrBottomStrip
     * expect the slot id to appear in the shown ad's texts.
     */
    private static final String ALL_SLOTS = "{\"bannerId\":\"banner-1\",\"nativeBannerId\":\"native-banner-1\","
            + "\"interstitialId\":\"interstitial-1\",\"rewardId\":\"reward-1\",\"nativeExpressId\":\"native-express-1\"}";
    /**
     * Log lines under hf2017 that start with this prefix are counted as interstitial load
     * requests.
     */
    private static final String INTERSTITIAL_LOAD = "小米- full -id is";

    private Activity activity;

    @Before
    public void startGame() {
        XmApp.mAdsSdkInitSuccess = false;
        MMRewardVideoAd.playerSkips = false;
        ShadowGameJni.results.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private AdsMgr initAds(String config) {
        GameJni.initAds(config);
        // Idles so that the SDK init queued by initAds has finished; the first test shows
        // mAdsSdkInitSuccess only turning true after an idle.
        idle();
        return (AdsMgr) CommonApp.getApp().getAds();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private boolean shown(int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Collects texts only from views that are shown, descending through shown groups; empty texts
     * are kept.
     */
    private List<String> shownTexts(View view, List<String> out) {
        if (view.isShown() && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private boolean standardBannerShown() {
        // The standard banner is found by its text anywhere under the content view rather than by
        // an id.
        return shownTexts(activity.findViewById(android.R.id.content), new ArrayList<>()).contains("Banner banner-1");
    }

    private static long logs(String prefix) {
        // Only hf2017 entries count, so the default logs under common_ads never add to these
        // numbers.
        return ShadowLog.getLogsForTag("hf2017").stream().filter(item -> item.msg.startsWith(prefix)).count();
    }

    @Test
    public void initAdsStoresConfigThenBuildsNamedSlotsAndLogsIn() {
        // Before any idle, the config is stored and user agreement is set synchronously, but the
        // SDK init is still pending.
        GameJni.initAds("{\"rewardId\":\"reward-1\"}");
        AdsMgr ads = (AdsMgr) CommonApp.getApp().getAds();
        assertNotNull(ads.mAdsCfg);
        assertTrue(MiCommplatform.getInstance().isUserAgreed());
        assertFalse(XmApp.mAdsSdkInitSuccess);

        idle();
        assertTrue(XmApp.mAdsSdkInitSuccess);
        GameJni.isRewardVideoLoaded();
        // After the SDK init, the reward slot has loaded (isLoaded=0). No views are built for the
        // banner or native slots, which the config leaves out, and showBanner without a banner id
        // shows nothing.
        assertEquals(Arrays.asList("isLoaded=0"), ShadowGameJni.results);
        assertNull(activity.findViewById(R.id.native_banner));
        assertNull(activity.findViewById(R.id.native_pop));
        GameJni.showBanner();
        idle();
        assertFalse(standardBannerShown());
        assertArrayEquals(new String[] {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void bannerShowsFeedAdAndHides() {
        initAds(ALL_SLOTS);
        GameJni.showBanner();
        idle();
        // With a native banner id, the feed ad takes the banner place and the standard banner
        // stays hidden.
        assertTrue(shown(R.id.native_banner));
        assertTrue(text(R.id.native_banner_title).contains("native-banner-1"));
        assertTrue(text(R.id.native_banner_desc).contains("native-banner-1"));
        assertFalse(text(R.id.native_banner_btn).isEmpty());
        assertFalse(standardBannerShown());

        GameJni.hideBanner();
        assertFalse(shown(R.id.native_banner));
    }

    @Test
    public void bannerFallsBackToStandardBannerOnFeedLoadError() {
        // The empty native banner id makes the feed load fail, and the standard banner is shown
        // instead.
        initAds("{\"bannerId\":\"banner-1\",\"nativeBannerId\":\"\"}");
        GameJni.showBanner();
        idle();
        assertFalse(shown(R.id.native_banner));
        assertTrue(standardBannerShown());

        GameJni.hideBanner();
        assertFalse(standardBannerShown());
    }

    @Test
    public void bannerClosedByPlayerComesBackWithTheTimer() {
        initAds(ALL_SLOTS);
        GameJni.showBanner();
        idle();
        // Trace: the banner is shown at 0 s and closed by the player at 20 s. It is still hidden
        // at 49 s, even after a new showBanner, and shown again at 50 s. A showBanner call does
        // not undo the player's close before then.
        wait(20);
        activity.findViewById(R.id.native_banner_close).performClick();
        assertFalse(shown(R.id.native_banner));

        wait(29);
        assertFalse(shown(R.id.native_banner));
        GameJni.showBanner();
        assertFalse(shown(R.id.native_banner));
        wait(1);
        assertTrue(shown(R.id.native_banner));
    }

    @Test
    public void interstitialShowsAndReloadsOnClose() {
        initAds(ALL_SLOTS);
        assertEquals(1, logs(INTERSTITIAL_LOAD));
        GameJni.showInterstitial();
        // runOneTask lets only one posted task run before the second show, so the second call
        // arrives while the first is still in progress; the expected totals are two load requests
        // and two loaded logs, not three.
        shadowOf(Looper.getMainLooper()).runOneTask();
        GameJni.showInterstitial();
        idle();
        assertEquals(2, logs(INTERSTITIAL_LOAD));
        assertEquals(2, logs("FullVideoAds is Loaded"));
    }

    @Test
    public void interstitialRetriesOnlyAfterLoadError() {
        AdsMgr ads = initAds("{\"interstitialId\":\"\"}");
        assertEquals(1, logs(INTERSTITIAL_LOAD));
        // The first load failed on the empty id; setting the id directly lets the next show's
        // retry succeed. The counts go 1, 2, then 3 with one more show, and only one load is
        // logged as loaded at the second check.
        ads.mInterstitialId = "interstitial-1";
        GameJni.showInterstitial();
        idle();
        assertEquals(2, logs(INTERSTITIAL_LOAD));
        assertEquals(1, logs("FullVideoAds is Loaded"));

        GameJni.showInterstitial();
        idle();
        assertEquals(3, logs(INTERSTITIAL_LOAD));
    }

    @Test
    public void checkingModeShowsAtMostOneInterstitialPer30Seconds() {
        initAds("{\"interstitialId\":\"interstitial-1\",\"isChecking\":true}");
        // Checking mode, trace: the show at 0 s leads to a second load; a show at 29 s leaves the
        // count at 2; the show at 30 s brings it to 3.
        GameJni.showInterstitial();
        idle();
        assertEquals(2, logs(INTERSTITIAL_LOAD));

        wait(29);
        GameJni.showInterstitial();
        idle();
        assertEquals(2, logs(INTERSTITIAL_LOAD));

        wait(1);
        GameJni.showInterstitial();
        idle();
        assertEquals(3, logs(INTERSTITIAL_LOAD));
    }

    @Test
    public void rewardVideoWatchedGivesZeroAndSkippedGivesMinusOne() {
        initAds(ALL_SLOTS);
        GameJni.showRewardVideo();
        idle();
        GameJni.isRewardVideoLoaded();
        MMRewardVideoAd.playerSkips = true;
        GameJni.showRewardVideo();
        idle();
        // Watched gives isReward=0, a fresh load in between reports isLoaded=0, and a skip gives
        // isReward=-1.
        assertEquals(Arrays.asList("isReward=0", "isLoaded=0", "isReward=-1"), ShadowGameJni.results);
    }

    @Test
    public void rewardVideoWithoutSlotGivesMinusOne() {
        initAds("{}");
        GameJni.showRewardVideo();
        // Without a reward slot, -1 is sent at once, with no idle needed.
        assertEquals(Arrays.asList("isReward=-1"), ShadowGameJni.results);
    }

    @Test
    public void rewardVideoNotReadyGivesMinusTwoAndRetriesAfterFailedLoad() {
        AdsMgr ads = initAds("{\"rewardId\":\"\"}");
        GameJni.isRewardVideoLoaded();
        ads.mRewardId = "reward-1";
        GameJni.showRewardVideo();
        idle();
        GameJni.isRewardVideoLoaded();
        GameJni.showRewardVideo();
        idle();
        // The empty id makes the load fail (isLoaded=-1). The show then reports -2 and, once the
        // id is set, loads again, so the next check and show give 0 and 0.
        assertEquals(Arrays.asList("isLoaded=-1", "isReward=-2", "isLoaded=0", "isReward=0"), ShadowGameJni.results);
    }

    @Test
    public void nativeExpressShowsPopOrBottomStrip() {
        initAds(ALL_SLOTS);
        // The pop view appears synchronously, with no idle; a bottom request hides the pop and
        // shows the bottom strip.
        GameJni.showNativeExpress(true);
        assertTrue(shown(R.id.native_pop));
        assertTrue(text(R.id.native_pop_title).contains("native-express-1"));

        GameJni.showNativeExpress(false);
        assertFalse(shown(R.id.native_pop));
        assertTrue(shown(R.id.native_bottom));
        assertTrue(text(R.id.native_bottom_title).contains("native-express-1"));

        GameJni.hideNativeExpress();
        assertFalse(shown(R.id.native_bottom));
    }

    @Test
    public void nativeExpressWithoutAdFallsBackToInterstitial() {
        // With no native express ad, a centre request falls back to an interstitial (second load).
        // A bottom request does so only once mUseInsertIfNoSelfDrawBottom is true.
        AdsMgr ads = initAds("{\"interstitialId\":\"interstitial-1\",\"nativeExpressId\":\"\"}");
        GameJni.showNativeExpress(true);
        idle();
        assertFalse(shown(R.id.native_pop));
        assertEquals(2, logs(INTERSTITIAL_LOAD));

        GameJni.showNativeExpress(false);
        idle();
        assertEquals(2, logs(INTERSTITIAL_LOAD));

        ads.mUseInsertIfNoSelfDrawBottom = true;
        GameJni.showNativeExpress(false);
        idle();
        assertEquals(3, logs(INTERSTITIAL_LOAD));
    }

    @Test
    public void iconAndImageAdsReachTheDefaults() {
        GameJni.showIconAds();
        GameJni.hideIconAds();
        GameJni.showImageAd();
        // Exactly three common_ads lines, one for each of the base class's default methods this
        // flavor leaves in place.
        assertEquals(3, ShadowLog.getLogsForTag("common_ads").size());
    }
}
