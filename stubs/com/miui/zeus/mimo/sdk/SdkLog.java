// Stand-in for the ad SDK (not rebuilt here): its debug log.
package com.miui.zeus.mimo.sdk;

import android.util.Log;

import java.util.Arrays;

public class SdkLog {
    public static void debug(String tag, String message, Object... args) {
        Log.d(tag, args.length == 0 ? message : message + " " + Arrays.toString(args));
    }
}
