// Stand-in for the Xiaomi game SDK (sign-in service, not served by any registry): told when init ends.
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> list, int code);

    void onMiSplashEnd();
}
