/*
 * A JUnit test used as a runner: it starts MainActivity, advances app time one second per step for
 * 20 s and prints the WebView's last URL, its JavaScript interface names and, for each ad view,
 * whether it is an image or video ad and whether its first child is shown; it asserts nothing.
 */
package com.h5.activity;

import static org.robolectric.Shadows.shadowOf;

import com.miui.zeus.mimo.sdk.BaseVideoView;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.Map;

/** Starts the app as MainActivity under Robolectric, runs 20 s of its time and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        MainActivity activity = Host.start();
        for (int second = 0; second < 20; second++) {
            Host.run(1000);
            Thread.sleep(50); // lets the image loader's threads work
        }
        ShadowWebView web = shadowOf(Host.web(activity));
        // ShadowWebView keeps the interfaces in a private map, read here by reflection to list
        // their names.
        Field interfaces = ShadowWebView.class.getDeclaredField("javascriptInterfaces");
        interfaces.setAccessible(true);
        System.out.println("WebView URL: " + web.getLastLoadedUrl());
        System.out.println("JS interfaces: " + ((Map<?, ?>) interfaces.get(web)).keySet());
        for (InterstitialAdView ad : Host.views(activity, InterstitialAdView.class)) {
            System.out.println("Ad view: " + (Host.views(ad, BaseVideoView.class).isEmpty() ? "image" : "video")
                    + " interstitial, " + (ad.getChildAt(0).isShown() ? "shown" : "hidden"));
        }
    }
}
