// Stand-in for the ad SDK (not rebuilt here): what a click on the ad does.
package com.miui.zeus.mimo.sdk.click;

public enum ClickEventType {
    CLICK_NO_AUTO_DOWNLOAD, CLICK_AUTO_DOWNLOAD, CLICK_DISABLE
}
