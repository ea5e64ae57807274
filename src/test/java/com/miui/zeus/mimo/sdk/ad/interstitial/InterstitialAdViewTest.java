/*
 * Robolectric tests of InterstitialAdView: image ads shown the way the app does through
 * AdController, and video or empty ads set up directly with a listener that records events in
 * order. The image creative arrives off the main thread, so showInterstitial alternates real
 * sleeps with looper runs until it has a drawable.
 */
package com.miui.zeus.mimo.sdk.ad.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.h5.activity.Host;
import com.h5.activity.MainActivity;
import com.miui.zeus.mimo.sdk.BaseVideoView;
import com.miui.zeus.mimo.sdk.InterstitialAdListener;
import com.miui.zeus.mimo.sdk.SdkError;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import ad.AdController;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdViewTest {
    private MainActivity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() {
        MainActivity.adShowing = true;
        activity = Host.start();
    }

    /** Shows an interstitial as the app does and waits until Glide has loaded its creative. */
    private InterstitialAdView showInterstitial() throws InterruptedException {
        AdController.showInterstitial();
        Host.run(0);
        InterstitialAdView ad = Host.views(activity, InterstitialAdView.class).get(0);
        ImageView creative = Host.views(ad, ImageView.class).get(0);
        // Polls up to 200 times at 20 ms, about 4 s of real time, before the drawable assertion
        // fails.
        for (int i = 0; i < 200 && creative.getDrawable() == null; i++) {
            Thread.sleep(20);
            Host.run(0);
        }
        assertNotNull(creative.getDrawable());
        assertEquals(View.VISIBLE, ad.getChildAt(0).getVisibility());
        return ad;
    }

    private String lastTrackedEvent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AdEventTracker");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void imageAdShowsItsCreativeAndClosesAfterTheCloseDelay() throws InterruptedException {
        InterstitialAdView ad = showInterstitial();
        ImageView close = Host.closeButton(ad);
        // The close button stays GONE for 3 s: still hidden at 2.9 s, visible at 3 s. Clicking it
        // is expected to log a CLOSE event and take the view out of the window.
        Host.run(2900);
        assertEquals(View.GONE, close.getVisibility());
        Host.run(100);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(lastTrackedEvent().startsWith("CLOSE"));
        assertEquals(0, Host.views(activity, InterstitialAdView.class).size());
    }

    @Test
    public void clickOnTheAdOpensTheLandingPageAndClosesTheAd() throws InterruptedException {
        InterstitialAdView ad = showInterstitial();
        // Clicking the creative is expected to open the landing URL with ACTION_VIEW, log a CLICK
        // event and remove the ad.
        Host.views(ad, ImageView.class).get(0).performClick();
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        assertEquals("https://www.example.com/ad/interaction", landing.getDataString());
        assertTrue(lastTrackedEvent().startsWith("CLICK"));
        assertEquals(0, Host.views(activity, InterstitialAdView.class).size());
    }

    private InterstitialAdView show(BaseAdInfo adInfo) {
        // Mirrors the setup in AdSdk.showAdView but records video start, video end and render
        // failures; the created root view fills the content area.
        InterstitialAdView view = new InterstitialAdView(activity);
        view.setOnInteractionEventListener(new InterstitialAdListener() {
            @Override
            public void onVideoStart() {
                events.add("start");
            }

            @Override
            public void onVideoEnd() {
                events.add("end");
            }

            @Override
            public void onRenderFail(MimoAdError error, SdkError sdkError) {
                events.add("fail " + error);
            }
        });
        view.setInterstitialViewCreateListener(api -> activity.addContentView(api.getRootView(), new ViewGroup.LayoutParams(-1, -1)));
        view.setAdInfo(activity, adInfo);
        return view;
    }

    private boolean fullScreen() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void videoAdPlaysFullScreenAndItsControlsReachThePlayer() {
        // A video ad starts at once in full screen. Pausing stops the player and 20 s paused
        // brings no end event; after resume, muting is logged, and 15 s of play records the end.
        // destroy clears full screen.
        InterstitialAdView ad = show(BaseAdInfo.request("reward", true));
        BaseVideoView player = Host.views(ad, BaseVideoView.class).get(0);
        assertTrue(fullScreen());
        assertEquals("[start]", events.toString());
        ad.pause();
        assertFalse(player.isPlaying());
        Host.run(20000);
        ad.resume();
        assertTrue(player.isPlaying());
        ad.setMute(true);
        assertEquals("mute true", ShadowLog.getLogsForTag("BaseVideoView").get(1).msg);
        Host.run(15000);
        assertEquals("[start, end]", events.toString());
        ad.destroy();
        assertFalse(fullScreen());
    }

    @Test
    public void adWithoutCreativeFailsToRender() {
        // With no creative, render fails with ERROR_3001 before any looper run, and onBackPressed
        // still returns true.
        InterstitialAdView ad = show(new BaseAdInfo("interaction", false, null));
        assertEquals("fail ERROR_3001", events.get(0));
        assertTrue(ad.onBackPressed());
    }
}
