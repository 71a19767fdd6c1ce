// Stand-in for the Xiaomi ad SDK's device facts (ad service, not served by any registry).
package com.xiaomi.ad.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class AndroidUtils {
    public static String getRomVersion(Context context) {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The md5 of the device's IMEI; null where the device gives none.
     */
    public static String getHashedIMEI(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephony == null ? null : telephony.getImei();
            return imei == null || imei.isEmpty() ? null : Md5.hex(imei);
        } catch (SecurityException | UnsupportedOperationException e) {
            return null;
        }
    }
}
