// Stand-in for the Xiaomi ad SDK's ad-union config (ad service, not served by any registry): parses
// the server's JSON answer and keeps it as the cached config, whose md5 the next request carries.
package c.c.a.a.c.a;

import android.util.Log;

import com.xiaomi.ad.common.util.Md5;

import org.json.JSONException;
import org.json.JSONObject;

public class b_2 {
    /** The md5 of the config's text. */
    public String a;

    public static b_2 a(String text) {
        try {
            new JSONObject(text);
            b_2 parsed = new b_2();
            parsed.a = Md5.hex(text);
            a_2.a().a(parsed);
            return parsed;
        } catch (JSONException e) {
            Log.w("b_2", "config is not JSON: " + e);
            return null;
        }
    }
}
