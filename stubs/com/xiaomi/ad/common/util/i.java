// Stand-in for the Xiaomi ad SDK's time units (ad service, not served by any registry).
package com.xiaomi.ad.common.util;

public class i {
    /** Milliseconds in a second. */
    public static final int a = 1000;
}
