/*
 * Exposes a custom permission name as a compile-time string constant.
 */
package cn.selmeza.flavors;

public final class Manifest {

    public static final class permission {
        /**
         * Begins with the application id declared in BuildConfig.
         */
        public static final String TT_PANGOLIN = "cn.selmeza.classiclinkgame.mi.openadsdk.permission.TT_PANGOLIN";
    }
}
