// Stand-in for the Xiaomi ad SDK (ad service, not served by any registry): one feed ad made from its
// slot id, with an icon and one image from the device's own resources and a call to action.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MMFeedAd {
    public static final int PATTERN_BIG_IMAGE = 1;
    private static final String IMAGE_URL = "android.resource://android/drawable/ic_menu_gallery";
    private static final String ICON_URL = "android.resource://android/drawable/sym_def_app_icon";

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    private final String slotId;

    MMFeedAd(String slotId) {
        this.slotId = slotId;
    }

    public int getPatternType() {
        return PATTERN_BIG_IMAGE;
    }

    public String getTitle() {
        return "Ad " + slotId;
    }

    public String getDescription() {
        return "An ad from slot " + slotId;
    }

    public String getCTAText() {
        return "Open";
    }

    public MMAdImage getIcon() {
        return new MMAdImage(ICON_URL);
    }

    public List<MMAdImage> getImageList() {
        return Collections.singletonList(new MMAdImage(IMAGE_URL));
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public void registerView(Context context, ViewGroup adView, View mediaView, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams logoParams,
                             FeedAdInteractionListener listener, Object videoListener) {
        List<View> clickable = new ArrayList<>(clickViews);
        clickable.addAll(creativeViews);
        for (View view : clickable) {
            view.setOnClickListener(v -> listener.onAdClicked(this));
        }
        listener.onAdShown(this);
    }

    public void destroy() {
    }
}
