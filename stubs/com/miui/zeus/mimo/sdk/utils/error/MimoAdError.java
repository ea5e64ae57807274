// Stand-in for the ad SDK (not rebuilt here): the errors reported to the app.
package com.miui.zeus.mimo.sdk.utils.error;

public enum MimoAdError {
    ERROR_3001
}
