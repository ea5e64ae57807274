// Stand-in for the ad SDK (not rebuilt here): binds a template to the user's clicks and its video player's events.
package com.miui.zeus.mimo.sdk;

import android.view.View;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;

public class ViewBinder {
    private InterstitialTemplateView templateView;
    private BaseAdInfo adInfo;
    private ViewInteractionListener listener;

    /** The stand-in caches no bitmaps. */
    public void setBitmapId(String bitmapId) {
    }

    public void setTemplateView(InterstitialTemplateView templateView) {
        this.templateView = templateView;
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /** The stand-in's player has no skip count-down. */
    public void setSkipCountDown(boolean skipCountDown) {
    }

    public void setInteractionListener(ViewInteractionListener listener) {
        this.listener = listener;
    }

    public void bind() {
        final EventRecordRelativeLayout adContainer = templateView.getAdContainer();
        adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(v, adContainer.getViewEventInfo());
            }
        });
        templateView.getCloseBtnView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCloseClick(v);
            }
        });
        templateView.getVideoView().start(adInfo.getVideoDuration() * 1000L, listener);
    }
}
