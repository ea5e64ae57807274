// Stand-in for the ad SDK (not rebuilt here): the interstitial ad view as the SDK drives it.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialAdView;
import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public interface InterstitialAdViewApi {
    View getRootView();

    boolean onBackPressed();

    void destroy();

    void pause();

    void resume();

    void setAdInfo(Activity activity, BaseAdInfo adInfo);

    void setBitmapId(String bitmapId);

    void setDownloadListener(BaseMimoDownloadListener listener);

    void setInterstitialViewCreateListener(InterstitialAdView.InterstitialViewCreateListener listener);

    void setMute(boolean mute);

    void setOnInteractionEventListener(InterstitialAdListener listener);

    void setVideoBitmap(Bitmap bitmap);
}
