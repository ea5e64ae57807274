// Stand-in for the ad SDK (not rebuilt here): listens to the download of an advertised app.
package com.miui.zeus.mimo.sdk.base;

public interface BaseMimoDownloadListener {
}
