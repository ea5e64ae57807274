// Stand-in for the ad SDK (not rebuilt here): where the user touched the ad.
package com.miui.zeus.mimo.sdk;

public class ViewEventInfo {
    public final float x;
    public final float y;

    public ViewEventInfo(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return x + "," + y;
    }
}
