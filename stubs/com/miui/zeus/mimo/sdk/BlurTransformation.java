// Stand-in for the ad SDK (not rebuilt here): blurs an image by scaling it down and up again.
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {
    private static final int SCALE = 8;

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, outWidth / SCALE), Math.max(1, outHeight / SCALE), true);
        return Bitmap.createScaledBitmap(small, outWidth, outHeight, true);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("BlurTransformation" + SCALE).getBytes(StandardCharsets.UTF_8));
    }
}
