// Stand-in for the ad SDK (not rebuilt here): the ad's action button.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class DownloadBtnView extends TextView {
    public DownloadBtnView(Context context) {
        super(context);
        setText("Open");
    }

    public void init(BaseAdInfo adInfo, boolean silent, boolean showProgress) {
        setText(adInfo.isAppDownloadAd() ? "Download" : "Open");
    }

    public void setBringToFront(boolean front) {
        if (front) {
            bringToFront();
        }
    }

    public boolean canShowDownloadBanner(BaseAdInfo adInfo) {
        return adInfo.isAppDownloadAd();
    }
}
