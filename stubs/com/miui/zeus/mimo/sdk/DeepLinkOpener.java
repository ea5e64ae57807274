// Stand-in for the ad SDK (not rebuilt here): opens a link in the app that handles it.
package com.miui.zeus.mimo.sdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DeepLinkOpener {
    public static void open(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            SdkLog.debug("DeepLinkOpener", "no app opens " + url);
        }
    }
}
