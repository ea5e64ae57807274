// Stand-in for the ad SDK (not rebuilt here): the kind of creative an interstitial shows.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum InterstitialResType {
    IMAGE, VIDEO;

    public static InterstitialResType typeOf(BaseAdInfo adInfo) {
        return adInfo.isVideoAd() ? VIDEO : IMAGE;
    }
}
