/*
 * Builds and sends a form-encoded POST request for the "config/union/v1/initconfig" endpoint and
 * turns its response body into a b_2 object. The entry point a(Context, String) stores the upid
 * first, then starts the inherited request call with TIMEOUT. The a() override fills the request
 * with device and app details, including the stored upid and the `a` value of any cached b_2. The
 * a(String) override passes each response body to parseResponse.
 */
package c.c.a.a.c.a;

import android.content.Context;
import android.os.Build;

import com.xiaomi.ad.common.network.HttpRequest;
import com.xiaomi.ad.common.network.e;
import com.xiaomi.ad.common.network.f;
import com.xiaomi.ad.common.util.AndroidUtils;
import com.xiaomi.ad.common.util.i;

public class c_2 extends e{
    /**
     * TIMEOUT is twenty times i.a, and a(Context, String) passes it to the inherited call.
     */
    public static final int TIMEOUT = i.a * 20;
    public String upid;

    public c_2() {
        super(f.a("config/union/v1/initconfig"));
    }

    @Override
    public HttpRequest a() {
        HttpRequest request = HttpRequest.a(this.a);
        // If HttpRequest.a gives no request for this.a, null is returned before the method,
        // headers or parameters are set.
        if (request == null) {
            return null;
        }
        request.a(HttpRequest.Method.POST);
        request.a("Content-Type", "application/x-www-form-urlencoded; UTF-8");
        a(request, "", Build.BRAND);
        a(request, "", Build.MODEL);
        a(request, "", AndroidUtils.getRomVersion(this.b));
        a(request, "", "");
        a(request, "", this.upid);
        a(request, "", this.b.getPackageName());
        a(request, "", AndroidUtils.getVersionName(this.b));
        a(request, "", com.xiaomi.ad.common.device.b_2.a().a(this.b));
        String hashedImei = AndroidUtils.getHashedIMEI(this.b);
        // When no hashed IMEI is available, the parameter is still added, but with an empty value.
        if (hashedImei != null) {
            a(request, "", hashedImei);
        } else {
            a(request, "", "");
        }
        b_2 cachedConfig = a_2.a().d();
        // With no cached config, "comd5" is sent empty instead of being left out.
        if (cachedConfig != null) {
            request.b("comd5", cachedConfig.a);
        } else {
            request.b("comd5", "");
        }
        return request;
    }

    public b_2 parseResponse(String body) {
        return b_2.a(body);
    }

    @Override
    public Object a(String body) {
        return parseResponse(body);
    }

    /**
     * upid must be assigned before the inherited call so that a() reads the current value.
     */
    public void a(Context context, String upid) {
        this.upid = upid;
        a(context, TIMEOUT);
    }

    @Override
    public String c() {
        return "UpidToAppidServer";
    }
}
