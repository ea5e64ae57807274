// Stand-in for the ad SDK (not rebuilt here): where on the ad a click fell.
package com.miui.zeus.mimo.sdk.click;

public enum ClickAreaType {
    TYPE_PICTURE, TYPE_CPM_BUTTON
}
