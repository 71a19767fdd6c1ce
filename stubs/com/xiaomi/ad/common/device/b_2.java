// Stand-in for the Xiaomi ad SDK's device id (ad service, not served by any registry).
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.provider.Settings;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 a() {
        return INSTANCE;
    }

    public String a(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
