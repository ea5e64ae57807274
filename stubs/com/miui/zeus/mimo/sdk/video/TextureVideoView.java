// Stand-in for the ad SDK (not rebuilt here): the surface the video plays on; playback is its player's (BaseVideoView).
package com.miui.zeus.mimo.sdk.video;

import android.content.Context;
import android.view.View;

import com.miui.zeus.mimo.sdk.BaseVideoView;

public class TextureVideoView extends View {
    public TextureVideoView(Context context) {
        super(context);
    }

    public void startPlayback() {
        ((BaseVideoView) getParent()).resume();
    }
}
