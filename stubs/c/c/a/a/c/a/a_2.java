// Stand-in for the Xiaomi ad SDK's config cache (ad service, not served by any registry): the
// config parsed by the last successful request, null before any.
package c.c.a.a.c.a;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private b_2 config;

    public static a_2 a() {
        return INSTANCE;
    }

    public b_2 d() {
        return config;
    }

    void a(b_2 config) {
        this.config = config;
    }
}
