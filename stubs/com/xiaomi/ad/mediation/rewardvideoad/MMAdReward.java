// Stand-in for the Xiaomi ad SDK (ad service, not served by any registry): the reward a watched
// video earns.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
    MMAdReward() {
    }
}
