// Stand-in for the ad SDK (not rebuilt here): the banner that shows a download's progress by the action button.
package com.miui.zeus.mimo.sdk;

import android.view.View;

import com.miui.zeus.mimo.sdk.view.DownloadBtnView;

public class DownloadBannerController {
    private DownloadBtnView anchor;
    private boolean showing;

    public DownloadBannerController(boolean floating) {
    }

    public void attachTo(DownloadBtnView anchor) {
        this.anchor = anchor;
    }

    public void show() {
        showing = anchor != null;
        if (showing) {
            anchor.setVisibility(View.VISIBLE);
        }
    }

    public void dismiss() {
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }
}
