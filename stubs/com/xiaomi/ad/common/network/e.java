// Stand-in for the Xiaomi ad SDK's request base (ad service, not served by any registry): a
// subclass builds the request and parses the answer; this sends it and hands the body on.
package com.xiaomi.ad.common.network;

import android.content.Context;
import android.util.Log;

public abstract class e {
    protected String a;
    protected Context b;

    public e(String url) {
        this.a = url;
    }

    public abstract HttpRequest a();

    public abstract Object a(String body);

    public abstract String c();

    protected void a(HttpRequest request, String key, String value) {
        request.b(key, value);
    }

    /**
     * Sends the request within the timeout; returns the parsed answer, or null when nothing was
     * sent or nothing came back.
     */
    public Object a(Context context, int timeout) {
        this.b = context;
        HttpRequest request = a();
        if (request == null) {
            return null;
        }
        String body = request.execute(timeout);
        if (body == null) {
            Log.w(c(), "no answer from " + this.a);
            return null;
        }
        return a(body);
    }
}
