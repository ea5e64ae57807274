// Stand-in for the ad SDK (not rebuilt here): what an ad event reports beside its name.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

public class AdEventParams {
    private final String code;
    private final ClickAreaType area;
    private final String clickInfo;

    private AdEventParams(String code, ClickAreaType area, String clickInfo) {
        this.code = code;
        this.area = area;
        this.clickInfo = clickInfo;
    }

    public static AdEventParams withCode(String code, String clickInfo) {
        return new AdEventParams(code, null, clickInfo);
    }

    public static AdEventParams withArea(ClickAreaType area, String clickInfo) {
        return new AdEventParams(null, area, clickInfo);
    }

    public static AdEventParams withCodeAndArea(String code, ClickAreaType area, String clickInfo) {
        return new AdEventParams(code, area, clickInfo);
    }

    @Override
    public String toString() {
        return "code=" + code + " area=" + area + " " + clickInfo;
    }
}
