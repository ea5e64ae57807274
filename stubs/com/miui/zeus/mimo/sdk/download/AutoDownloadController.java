// Stand-in for the ad SDK (not rebuilt here): downloads the advertised app on a click; the stand-in has nothing to download.
package com.miui.zeus.mimo.sdk.download;

import android.app.Activity;
import android.view.View;

import com.miui.zeus.mimo.sdk.SdkLog;
import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class AutoDownloadController {
    public AutoDownloadController(Activity activity) {
    }

    /** Returns whether a download started. */
    public boolean tryDownload(View view, BaseAdInfo adInfo, boolean silent, BaseMimoDownloadListener listener) {
        SdkLog.debug("AutoDownloadController", "no download for " + adInfo.getLandingPageUrl());
        return false;
    }

    public void release() {
    }
}
