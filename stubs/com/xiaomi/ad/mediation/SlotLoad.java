// Stand-in helper for the Xiaomi ad SDK (ad service, not served by any registry): every load answers
// later on the main thread, with an error for an empty slot id and an ad otherwise.
package com.xiaomi.ad.mediation;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.Consumer;

public final class SlotLoad {
    public static final int ERROR_NO_AD = -300;

    private SlotLoad() {
    }

    public static void answer(String slotId, Consumer<MMAdError> onError, Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(slotId)) {
                onError.accept(new MMAdError(ERROR_NO_AD));
            } else {
                onLoaded.run();
            }
        });
    }
}
