// Stand-in for the ad SDK (not rebuilt here): the promotion style of interstitial templates.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.view.View;

import com.miui.zeus.mimo.sdk.ViewEventInfo;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class InterstitialPromotionController {
    /** The ad network's stand-in answers no ad in the promotion style. */
    public static boolean isPromotionStyle(BaseAdInfo adInfo) {
        return false;
    }

    public interface OnPromotionViewClickListener {
        void onClick(View view, ViewEventInfo viewEventInfo);
    }
}
