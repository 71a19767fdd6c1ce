// Stand-in for the Xiaomi ad SDK's server address (ad service, not served by any registry): the
// base URL comes from the system property below and defaults to this machine.
package com.xiaomi.ad.common.network;

public class f {
    public static final String SERVER_PROPERTY = "xiaomi.ad.server";
    public static final String DEFAULT_SERVER = "http://localhost:8080/";

    public static String a(String path) {
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER) + path;
    }
}
