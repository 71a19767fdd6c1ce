// Stand-in for the Xiaomi ad SDK (ad service, not served by any registry): told how the SDK's init ended.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int errCode);
}
