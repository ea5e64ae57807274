/*
 * Holds one shared Activity, set by init; getActivity returns null until init has run.
 */
package util;

import android.app.Activity;

public class AppState
{
	private static final AppState instance = new AppState();

	private Activity activity;

	public static AppState getInstance() {
		return instance;
	}

	public void init(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}
}
