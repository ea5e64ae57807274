// Stand-in for the ad SDK (not rebuilt here): the tips shown over a paused video.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.widget.RelativeLayout;

public class MimoTemplateVideoTipsView extends RelativeLayout {
    public MimoTemplateVideoTipsView(Context context) {
        super(context);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
