package com.h5.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The host's part for the tests and the Launcher: start the app, run its time, look at its views. */
public class Host {
    public static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper for that much of the app's time. */
    public static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The system WebView that the X5 WebView runs on here. */
    public static WebView web(MainActivity activity) {
        return (WebView) activity.webView.getView();
    }

    @SuppressWarnings("unchecked")
    public static <T> T bridge(MainActivity activity, String name) {
        return (T) shadowOf(web(activity)).getJavascriptInterface(name);
    }

    public static <T extends View> List<T> views(Activity activity, Class<T> type) {
        return views(activity.getWindow().getDecorView(), type);
    }

    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    /** The close button of an ad view. */
    public static ImageView closeButton(View ad) {
        for (ImageView view : views(ad, ImageView.class)) {
            if ("Close".equals(String.valueOf(view.getContentDescription()))) {
                return view;
            }
        }
        return null;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
