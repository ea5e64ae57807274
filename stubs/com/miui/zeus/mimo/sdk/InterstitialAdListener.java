// Stand-in for the ad SDK (not rebuilt here): what an interstitial ad tells the app.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public interface InterstitialAdListener {
    default void onAdClick() {
    }

    default void onAdClosed() {
    }

    default void onVideoStart() {
    }

    default void onVideoPause() {
    }

    default void onVideoResume() {
    }

    default void onVideoEnd() {
    }

    default void onRenderFail(MimoAdError error, SdkError sdkError) {
    }
}
