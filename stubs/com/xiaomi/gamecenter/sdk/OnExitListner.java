// Stand-in for the Xiaomi game SDK (sign-in service, not served by any registry): the exit dialog's answer.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
