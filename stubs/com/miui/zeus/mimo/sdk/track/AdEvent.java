// Stand-in for the ad SDK (not rebuilt here): the ad events that are tracked.
package com.miui.zeus.mimo.sdk.track;

public enum AdEvent {
    CLICK, CLOSE, CONFIRM_POPUP_WINDOW_VIEW, CONFIRM_POPUP_WINDOW_QUIT
}
