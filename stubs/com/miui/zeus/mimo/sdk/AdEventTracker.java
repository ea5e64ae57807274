// Stand-in for the ad SDK (not rebuilt here): the tracker logs each event, as the tracking server is not rebuilt either.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.track.AdEvent;

public class AdEventTracker {
    public static void track(AdEvent event, BaseAdInfo adInfo, ViewEventInfo viewEventInfo, AdEventParams params) {
        SdkLog.debug("AdEventTracker", event.name(), adInfo.getLandingPageUrl(), viewEventInfo, params);
    }
}
