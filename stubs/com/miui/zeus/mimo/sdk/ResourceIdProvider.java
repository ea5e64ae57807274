// Stand-in for the ad SDK (not rebuilt here): finds the SDK's resources by name.
package com.miui.zeus.mimo.sdk;

import android.content.res.Resources;

public class ResourceIdProvider {
    /** 0 when there is no drawable of that name. */
    public static int getDrawableId(String name) {
        return Resources.getSystem().getIdentifier(name, "drawable", "android");
    }
}
