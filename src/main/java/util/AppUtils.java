/*
 * Logs under one tag and reads settings from the assets' config.properties, loaded on the first
 * lookup.
 */
package util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppUtils
{
	private static final String TAG = "H5Game";

	/** The app's settings, read once from the assets' config.properties. */
	private static Properties config;

	public static void init(Context context) {
		// Loads at most once: a failed read still stores an empty Properties, so later lookups get
		// the defaults instead of retrying.
		if (config != null) {
			return;
		}
		Properties properties = new Properties();
		try (InputStream in = context.getAssets().open("config.properties")) {
			properties.load(in);
		} catch (IOException e) {
			error("config.properties: " + e);
		}
		config = properties;
	}

	public static String getConfigString(Context context, String key) {
		init(context);
		return config.getProperty(key, "");
	}

	/**
	 * A missing key reads as false; only "true", in any letter case, reads as true.
	 */
	public static boolean getConfigBoolean(Context context, String key) {
		return Boolean.parseBoolean(getConfigString(context, key));
	}

	public static void log(String msg) {
		Log.i(TAG, msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}
}
