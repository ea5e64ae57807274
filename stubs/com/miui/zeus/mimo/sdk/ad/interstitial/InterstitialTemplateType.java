// Stand-in for the ad SDK (not rebuilt here): the interstitial templates; each builds the plain InterstitialTemplateView.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.InterstitialTemplateView;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum InterstitialTemplateType {
    TEMPLATE_DEFAULT, TEMPLATE_8_HORIZONTAL;

    public static InterstitialTemplateType typeOf(BaseAdInfo adInfo) {
        return typeOf(adInfo.getTemplateType(), adInfo.isAppDownloadAd());
    }

    public static InterstitialTemplateType typeOf(String name, boolean appDownloadAd) {
        for (InterstitialTemplateType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return TEMPLATE_DEFAULT;
    }

    public InterstitialTemplateView newTemplateView(Activity activity, String templateType) {
        return new InterstitialTemplateView(activity);
    }

    public boolean isButtonBigStyle() {
        return false;
    }

    public boolean isXenomorpType() {
        return false;
    }
}
