// Stand-in for the ad SDK (not rebuilt here): tells the kinds of ads apart.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class AdTypeChecker {
    /** The ad network's stand-in answers no video with a skip count-down. */
    public static boolean isSkipCountDownAd(BaseAdInfo adInfo) {
        return false;
    }
}
