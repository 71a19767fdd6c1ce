// Stand-in for the Xiaomi ad SDK (ad service, not served by any registry): showing plays the video
// through, reporting shown, video complete, reward and closed on the main thread; while playerSkips is
// set, the player skips it instead, reporting shown, skipped and closed.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    public static boolean playerSkips;

    private RewardVideoAdInteractionListener listener;

    MMRewardVideoAd() {
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onAdShown(this));
        if (playerSkips) {
            main.post(() -> listener.onAdVideoSkipped(this));
        } else {
            main.post(() -> listener.onAdVideoComplete(this));
            main.post(() -> listener.onAdReward(this, new MMAdReward()));
        }
        main.post(() -> listener.onAdClosed(this));
    }
}
