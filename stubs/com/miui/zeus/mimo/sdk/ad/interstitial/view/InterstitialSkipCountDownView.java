// Stand-in for the ad SDK (not rebuilt here): the skip button of a video with a skip count-down.
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InterstitialSkipCountDownView extends LinearLayout {
    private final TextView skipView;

    public InterstitialSkipCountDownView(Context context) {
        super(context);
        skipView = new TextView(context);
        skipView.setText("Skip");
        skipView.setTextColor(Color.WHITE);
        addView(skipView);
    }

    public TextView getSkipView() {
        return skipView;
    }
}
