// Stand-in for the ad SDK (not rebuilt here): the video player, a device that decodes nothing here. Started, it plays
// for the ad's duration on the main looper's clock, then says finished and ended.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.video.TextureVideoView;

public class BaseVideoView extends FrameLayout implements VideoPlayerController {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextureVideoView textureVideoView;
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            playing = false;
            remainingMillis = 0;
            listener.onVideoFinished();
            listener.onVideoEnd();
        }
    };
    private ViewInteractionListener listener;
    private long remainingMillis;
    private long resumedAt;
    private boolean started;
    private boolean playing;
    private boolean mute;

    public BaseVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        textureVideoView = new TextureVideoView(context);
        addView(textureVideoView);
    }

    public void start(long durationMillis, ViewInteractionListener listener) {
        this.listener = listener;
        remainingMillis = durationMillis;
        resume();
    }

    @Override
    public void resume() {
        if (listener == null || playing || remainingMillis <= 0) {
            return;
        }
        playing = true;
        resumedAt = SystemClock.uptimeMillis();
        handler.postDelayed(end, remainingMillis);
        if (started) {
            listener.onVideoResume();
        } else {
            started = true;
            listener.onVideoStart();
        }
    }

    @Override
    public void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        handler.removeCallbacks(end);
        remainingMillis -= SystemClock.uptimeMillis() - resumedAt;
        listener.onVideoPause();
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
        SdkLog.debug("BaseVideoView", "mute " + mute);
    }

    @Override
    public void release() {
        playing = false;
        remainingMillis = 0;
        handler.removeCallbacks(end);
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return textureVideoView;
    }
}
