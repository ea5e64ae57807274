// Stand-in for the ad SDK (not rebuilt here): the advertised app's rating.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.widget.TextView;

public class MimoTemplateScoreView extends TextView {
    public MimoTemplateScoreView(Context context) {
        super(context);
    }

    public void setScore(float score, String comments) {
        setText(comments == null ? String.valueOf(score) : score + " (" + comments + ")");
    }
}
