// Stand-in for the ad SDK (not rebuilt here): the advertised app's downloads and size.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.widget.TextView;

public class MimoTemplateAppInfoView extends TextView {
    public MimoTemplateAppInfoView(Context context) {
        super(context);
    }

    public void setAppInfo(String downloads, String apkSize) {
        setText(downloads + " · " + apkSize);
    }
}
