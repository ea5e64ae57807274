/*
 * Robolectric tests that drive MainActivity through Host and count InterstitialAdView and
 * BaseVideoView instances in the window, so each assertion marks when ads appear or close in the
 * app time that Host.run advances. @Before sets MainActivity.adShowing before the activity starts;
 * the startup test clears it to see the startup ads.
 */
package ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.h5.activity.Host;
import com.h5.activity.MainActivity;
import com.miui.zeus.mimo.sdk.BaseVideoView;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private MainActivity activity;

    @Before
    public void start() {
        MainActivity.adShowing = true;
        activity = Host.start();
    }

    private int ads() {
        return Host.views(activity, InterstitialAdView.class).size();
    }

    private int videos() {
        return Host.views(activity, BaseVideoView.class).size();
    }

    /** Clicks the close button of the ad that was shown last. */
    private void closeLastAd() {
        List<InterstitialAdView> ads = Host.views(activity, InterstitialAdView.class);
        ImageView close = Host.closeButton(ads.get(ads.size() - 1));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
    }

    @Test
    public void startupShowsAnInterstitialThenARewardVideoOnce() {
        MainActivity.adShowing = false;
        // No ad at 2.9 s, an image interstitial at 3 s, then a second ad holding a video by 5 s.
        Host.run(2900);
        assertEquals(0, ads());
        Host.run(100);
        assertEquals(1, ads());
        assertEquals(0, videos());
        Host.run(2000);
        assertEquals(2, ads());
        assertEquals(1, videos());
        // 1.9 s more ends at 6.9 s, just before the 7 s timer ad, so any new view here would come
        // from showAdsOnce.
        MainActivity.showAdsOnce(activity);
        Host.run(1900);
        assertEquals(2, ads());
    }

    @Test
    public void bridgesShowAnInterstitialThatItsCloseButtonCloses() {
        ((MainActivity.AndroidBridge) Host.bridge(activity, "androidBridge")).ja_showInterstitial();
        // The androidBridge interstitial is expected at 1.5 s, not 1.4 s; the admanager one within
        // 1.5 s of its call.
        Host.run(1400);
        assertEquals(0, ads());
        Host.run(100);
        assertEquals(1, ads());
        ((MainActivity.AdManagerBridge) Host.bridge(activity, "admanager")).show_Interstitial_AD();
        Host.run(1500);
        assertEquals(2, ads());
        // 3 s more lets each close button pass its 3 s delay, which closeLastAd asserts; each
        // close removes a view, so calling it twice leaves none.
        Host.run(3000);
        closeLastAd();
        closeLastAd();
        assertEquals(0, ads());
    }

    @Test
    public void fullVideoShowsFullScreen() {
        ((MainActivity.AndroidBridge) Host.bridge(activity, "androidBridge")).ja_showFullVideo();
        // Run(0) is enough: the video is expected to be playing at once, with the window set full
        // screen.
        Host.run(0);
        assertEquals(1, videos());
        assertTrue(Host.views(activity, BaseVideoView.class).get(0).isPlaying());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void rewardTellsTheGameWhetherTheVideoPlayedToItsEnd() {
        MainActivity.AndroidBridge androidBridge = Host.bridge(activity, "androidBridge");
        WebView web = Host.web(activity);
        androidBridge.ja_showReward(true);
        // After 15 s the video has stopped at its end, so closing reports aj_showRewardEnd; the
        // second video is closed after 1 s, mid-play, and reports aj_showRewardFail.
        Host.run(15000);
        assertFalse(Host.views(activity, BaseVideoView.class).get(0).isPlaying());
        closeLastVideo();
        assertEquals("javascript:window.gameapi.aj_showRewardEnd()", shadowOf(web).getLastEvaluatedJavascript());
        androidBridge.ja_showReward(true);
        Host.run(1000);
        closeLastVideo();
        assertEquals("javascript:window.gameapi.aj_showRewardFail()", shadowOf(web).getLastEvaluatedJavascript());
        assertEquals(0, videos());
    }

    /** Clicks the close button of the ad that shows the video. */
    private void closeLastVideo() {
        // Closes every ad view that holds a BaseVideoView and leaves image ads open.
        for (InterstitialAdView ad : Host.views(activity, InterstitialAdView.class)) {
            if (!Host.views(ad, BaseVideoView.class).isEmpty()) {
                Host.closeButton(ad).performClick();
            }
        }
    }

    @Test
    public void showWithNoAdReportsFailure() {
        List<String> results = new ArrayList<>();
        AdController.setRewardCallback((positionId, success) -> results.add(positionId + " " + success));
        // Nothing was loaded for "none", so AdSdk.show is expected to call the callback with
        // false.
        AdController.showAd("none");
        Host.run(0);
        assertEquals("[none false]", results.toString());
    }

    @Test
    public void timerShowsAnInterstitialAfter7sThenEvery10s() {
        // First ad at 7 s, not 6.9 s; second at 17 s, not 16.9 s: a 7 s delay, then a 10 s
        // interval.
        Host.run(6900);
        assertEquals(0, ads());
        Host.run(100);
        assertEquals(1, ads());
        Host.run(9900);
        assertEquals(1, ads());
        Host.run(100);
        assertEquals(2, ads());
    }
}
