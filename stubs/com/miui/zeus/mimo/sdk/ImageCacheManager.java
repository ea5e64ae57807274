// Stand-in for the ad SDK (not rebuilt here): the SDK's cache of decoded images, such as a video's first frame.
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class ImageCacheManager {
    private static final ImageCacheManager instance = new ImageCacheManager();

    private final Map<String, Bitmap> bitmaps = new HashMap<>();

    public static ImageCacheManager getInstance() {
        return instance;
    }

    /** null when nothing is cached under the id. */
    public Bitmap getBitmap(String id) {
        return bitmaps.get(id);
    }
}
