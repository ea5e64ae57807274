// Stand-in for the ad SDK (not rebuilt here): the advertised app's six elements: name, developer, version and the links
// to its privacy policy, permissions and introduction.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class MimoTemplateSixElementsView extends TextView {
    public MimoTemplateSixElementsView(Context context) {
        super(context);
    }

    public void setElements(String name, String developer, String version, String privacy,
                            String permission, String introduction, boolean showLinks) {
        setText(name + " " + developer + " " + version
                + (showLinks ? " " + privacy + " " + permission + " " + introduction : ""));
    }

    /** The plain text shows the links but has no link views to click. */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    }

    public interface OnItemClickListener {
        void onPrivacyClick(View v, String url);

        void onPermissionClick(View v, String url);

        void onIntroductionClick(View v, String url);
    }
}
