// Stand-in for the ad SDK (not rebuilt here): facts about the device.
package com.miui.zeus.mimo.sdk.utils.android;

import android.content.Context;
import android.content.res.Configuration;

public class AndroidUtils {
    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}
