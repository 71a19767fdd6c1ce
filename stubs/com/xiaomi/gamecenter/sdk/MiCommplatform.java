// Stand-in for the Xiaomi game SDK (sign-in service, not served by any registry). Plain behaviour:
// answers come later on the main thread; login answers 0 with an account made from the app id;
// the exit dialog answers EXIT_CONFIRM on confirm and EXIT_CANCEL on cancel.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.ArrayList;

public class MiCommplatform {
    public static final int EXIT_CONFIRM = 10001;
    public static final int EXIT_CANCEL = 10000;

    private static MiCommplatform sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MiAppInfo appInfo;
    private boolean userAgreed = false;

    private MiCommplatform(MiAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        sInstance = new MiCommplatform(appInfo);
        sInstance.mainHandler.post(() -> listener.finishInitProcess(new ArrayList<>(), 0));
    }

    public static MiCommplatform getInstance() {
        return sInstance;
    }

    public MiAppInfo getAppInfo() {
        return appInfo;
    }

    public boolean isUserAgreed() {
        return userAgreed;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        MiAccountInfo account = new MiAccountInfo("uid-" + appInfo.getAppId(), "session-" + appInfo.getAppId());
        mainHandler.post(() -> listener.finishLoginProcess(0, account));
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> listener.onExit(EXIT_CONFIRM))
                .setNegativeButton("Cancel", (dialog, which) -> listener.onExit(EXIT_CANCEL))
                .show();
    }
}
