// Stand-in for the ad SDK (not rebuilt here): the click area of the ad's views.
package com.miui.zeus.mimo.sdk;

import android.view.View;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.view.DownloadBtnView;

import java.util.Map;
import java.util.WeakHashMap;

public class ClickViewUtils {
    private static final Map<View, ClickAreaType> areas = new WeakHashMap<>();

    public static void setClickAreaType(View view, ClickAreaType type) {
        areas.put(view, type);
    }

    public static ClickAreaType getClickAreaType(View view) {
        ClickAreaType type = areas.get(view);
        if (type != null) {
            return type;
        }
        return isDownloadButton(view) ? ClickAreaType.TYPE_CPM_BUTTON : ClickAreaType.TYPE_PICTURE;
    }

    public static boolean isDownloadButton(View view) {
        return view instanceof DownloadBtnView;
    }
}
