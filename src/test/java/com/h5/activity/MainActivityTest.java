/*
 * Robolectric tests of MainActivity's startup, local server, page hooks, JavaScript bridges, back
 * key and lifecycle logging. Host.start builds a new activity on each call, so a second call
 * within a test models a restart, and the files and MMKV data written by the first stay in place.
 */
package com.h5.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import util.AppUtils;
import util.LocalHttpServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @After
    public void reloadSettings() throws Exception {
        setSettings(null);
    }

    private static void setSettings(Properties settings) throws Exception {
        Field config = AppUtils.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(null, settings);
    }

    private static String body(InputStream in) throws Exception {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void startLoadsTheGameFromTheLocalServerAndRegistersTheBridges() {
        MainActivity activity = Host.start();
        // The server picks a free port at start, so the expected URL is built from getPort; all
        // three bridges must be registered under these names.
        assertEquals("http://localhost:" + LocalHttpServer.getPort() + "/game/index.html", activity.webView.getUrl());
        assertTrue(Host.bridge(activity, "androidBridge") instanceof MainActivity.AndroidBridge);
        assertTrue(Host.bridge(activity, "admanager") instanceof MainActivity.AdManagerBridge);
        assertTrue(Host.bridge(activity, "gameStorage") instanceof MainActivity.GameStorageBridge);
    }

    @Test
    public void startLoadsFromTheAssetsOrTheGameUrlAsTheSettingsSay() throws Exception {
        Properties settings = new Properties();
        settings.setProperty("GameDir", "game");
        settings.setProperty("EnableLocalHttp", "false");
        // With local HTTP off, GameDir "game" is expected to load from the asset URL. The second
        // start reads the same Properties object, so emptying GameDir and adding GameUrl after
        // setSettings still applies, and GameUrl is loaded instead.
        setSettings(settings);
        assertEquals("file:///android_asset/game/index.html", Host.start().webView.getUrl());
        settings.setProperty("GameDir", "");
        settings.setProperty("GameUrl", "https://www.example.com/game/");
        assertEquals("https://www.example.com/game/", Host.start().webView.getUrl());
    }

    @Test
    public void faviconIsCopiedOnTheFirstStartOnly() throws Exception {
        // The first start copies favicon.ico into the files folder; after it is overwritten with
        // one byte, a second start must leave that byte, so an existing file is not copied over.
        File favicon = new File(Host.start().getFilesDir(), "favicon.ico");
        assertTrue(favicon.length() > 1);
        Files.write(favicon.toPath(), new byte[] {1});
        Host.start();
        assertEquals(1, favicon.length());
    }

    @Test
    public void localServerServesTheGameFilesAnd404() throws Exception {
        // Real HTTP against the started server: the page must contain window.gameapi, and a
        // missing file must give 404, which serve returns when neither the root folder nor the
        // assets have the path.
        String url = Host.start().webView.getUrl();
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(body(page.getInputStream()).contains("window.gameapi"));
        HttpURLConnection missing = (HttpURLConnection) new URL(url.replace("index.html", "missing.js")).openConnection();
        assertEquals(404, missing.getResponseCode());
    }

    @Test
    public void hookScriptRunsInEachFinishedPageButHookJs() {
        WebView web = Host.web(Host.start());
        // Calls the client's onPageFinished directly: a hook.js URL evaluates nothing, while
        // index.html evaluates a script with the shown prefix.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://localhost/game/hook.js");
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://localhost/game/index.html");
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("javascript:// Run in each page"));
    }

    /**
     * Every method of this proxy returns Uri.parse(url), so it can only answer calls that expect a
     * Uri, such as getUrl.
     */
    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    @Test
    public void huhuScriptIsServedWithoutItsLoadAdAndAssetsPathsAreLowerCased() throws Exception {
        MainActivity activity = Host.start();
        // Trace: the stored "a(); // x\nHUHU_showLoadAd();\nb();" is expected back as "a(); //
        // x\n\nb();\n", the HUHU_showLoadAd line emptied and each line ending in a newline.
        // /lib/huhu.js is not intercepted, and the /Assets/ path is logged with that segment
        // lower-cased.
        Files.write(new File(activity.getFilesDir(), "huhu.js").toPath(), "a(); // x\nHUHU_showLoadAd();\nb();".getBytes());
        String server = "http://localhost:" + LocalHttpServer.getPort();
        WebResourceResponse script = activity.webView.getWebViewClient().shouldInterceptRequest(activity.webView, request(server + "/huhu.js"));
        assertEquals("a(); // x\n\nb();\n", body(script.getData()));
        assertNull(activity.webView.getWebViewClient().shouldInterceptRequest(activity.webView, request(server + "/lib/huhu.js")));
        activity.webView.getWebViewClient().shouldInterceptRequest(activity.webView, request(server + "/Assets/a.png"));
        assertEquals("shouldInterceptRequest new url=" + server + "/assets/a.png",
                ShadowLog.getLogsForTag("H5Game").get(ShadowLog.getLogsForTag("H5Game").size() - 1).msg);
    }

    @Test
    public void gameStorageKeepsTheGameValuesAcrossRestarts() {
        MainActivity.GameStorageBridge storage = Host.bridge(Host.start(), "gameStorage");
        // setItem is expected to write into the gameXStorage MMKV with the shopXGame_ prefix; a
        // second activity reads the value back, and removeItem makes getItem return null.
        storage.setItem("level", "3");
        assertEquals("3", MMKV.mmkvWithID("gameXStorage", MMKV.MULTI_PROCESS_MODE).decodeString("shopXGame_level", null));
        MainActivity.GameStorageBridge restarted = Host.bridge(Host.start(), "gameStorage");
        assertEquals("3", restarted.getItem("level"));
        restarted.removeItem("level");
        assertNull(restarted.getItem("level"));
    }

    @Test
    public void gameStorageClearAndKeyTouchOnlyTheGameKeys() {
        MainActivity.GameStorageBridge storage = Host.bridge(Host.start(), "gameStorage");
        MMKV store = MMKV.mmkvWithID("gameXStorage", MMKV.MULTI_PROCESS_MODE);
        // A key stored without the prefix must survive clear; key(i) lists only game keys, sorted
        // (a before b though b was set first), with null past the end.
        store.encode("other", "kept");
        storage.setItem("b", "1");
        storage.setItem("a", "2");
        assertEquals("a", storage.key(0));
        assertEquals("b", storage.key(1));
        assertNull(storage.key(2));
        storage.clear();
        assertNull(storage.key(0));
        assertEquals("kept", store.decodeString("other", null));
    }

    @Test
    public void adManagerGivesTheScreenSizeAndCallsTheGameBack() {
        MainActivity activity = Host.start();
        MainActivity.AdManagerBridge admanager = Host.bridge(activity, "admanager");
        // Screen size in getSystemDeviceInfo must equal the display metrics in pixels; reward_ad
        // is expected to evaluate qg.callJS() in the page.
        JSONObject info = JSON.parseObject(admanager.getSystemDeviceInfo());
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, info.getIntValue("screenWidth"));
        assertEquals(metrics.heightPixels, info.getIntValue("screenHeight"));
        admanager.reward_ad();
        assertEquals("javascript:qg.callJS()", shadowOf(Host.web(activity)).getLastEvaluatedJavascript());
    }

    private static void pressBackAndAnswer(MainActivity activity, int button) {
        // Back must be consumed; the dialog is taken after 0.5 s of app time and run(0) processes
        // the click.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Host.run(500);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Host.run(0);
    }

    @Test
    public void backAsksTheGameCenterAndExitsOnConfirmOnly() {
        MainActivity activity = Host.start();
        // Cancel keeps the activity; confirm finishes it and kills the process, as ShadowProcess
        // records.
        pressBackAndAnswer(activity, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        pressBackAndAnswer(activity, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void resumeAndPauseReachAnalytics() {
        // setup goes through resume, then pause follows, so the MobclickAgent log must hold the
        // two calls in that order.
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        assertEquals("onResume MainActivity", ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);
        assertEquals("onPause MainActivity", ShadowLog.getLogsForTag("MobclickAgent").get(1).msg);
    }
}
