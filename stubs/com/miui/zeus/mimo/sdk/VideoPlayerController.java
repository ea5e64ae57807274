// Stand-in for the ad SDK (not rebuilt here): controls the ad's video player.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.video.TextureVideoView;

public interface VideoPlayerController {
    void pause();

    void resume();

    void setMute(boolean mute);

    void release();

    boolean isPlaying();

    TextureVideoView getTextureVideoView();
}
