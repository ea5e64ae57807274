// Stand-in for the ad SDK (not rebuilt here): the advertised app's tags.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.List;

public class MimoTemplateMarkView extends TextView {
    public MimoTemplateMarkView(Context context) {
        super(context);
    }

    public void setMark(List<String> tags) {
        setText(TextUtils.join(" ", tags));
    }
}
