// Stand-in for the Xiaomi ad SDK (ad service, not served by any registry): a standard banner, shown
// as a plain coloured strip naming its slot in the container the load was given.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String msg);
    }

    private final TextView view;
    private final ViewGroup container;

    MMBannerAd(Context context, String slotId, ViewGroup container) {
        this.container = container;
        view = new TextView(context);
        view.setText("Banner " + slotId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x0D, 0x47, 0xA1));
        view.setGravity(Gravity.CENTER);
    }

    public void show(AdBannerActionListener listener) {
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(v -> listener.onAdClicked());
        listener.onAdShow();
    }

    public void destroy() {
        container.removeView(view);
    }
}
