// Stand-in for the ad SDK (not rebuilt here): handles a click on the ad: it opens the ad's landing page.
package com.miui.zeus.mimo.sdk.action;

import android.content.Context;

import com.miui.zeus.mimo.sdk.DeepLinkOpener;
import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class CommonActionHandler<T extends BaseAdInfo> {
    private Context context;
    private OnActionListener onActionListener;

    public CommonActionHandler(Context context) {
        this.context = context;
    }

    /** The stand-in opens the landing page and downloads nothing. */
    public void setDownloadListener(BaseMimoDownloadListener downloadListener) {
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /** Blocked once released. */
    public boolean isActionBlocked() {
        return context == null;
    }

    public boolean canHandleClick(T adInfo, ClickAreaType clickAreaType) {
        return !isActionBlocked() && adInfo.typeOf(clickAreaType) != ClickEventType.CLICK_DISABLE;
    }

    public void handleClick(T adInfo, ClickAreaType clickAreaType) {
        DeepLinkOpener.open(context, adInfo.getLandingPageUrl());
        if (onActionListener != null) {
            onActionListener.onAction(adInfo.isButtonDownload());
        }
    }

    public void release() {
        context = null;
        onActionListener = null;
    }

    public interface OnActionListener {
        void onAction(boolean isDownloadButton);
    }
}
