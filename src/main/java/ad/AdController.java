/*
 * Static entry points for the app's ads: each forwards a position name and the activity held by
 * AppState to the AdSdk singleton. Only showAd passes the stored reward callback, so
 * setRewardCallback must be called before showAd for that result to arrive.
 */
package ad;

import android.app.Activity;

import adsdk.AdSdk;
import callback.RewardCallback;
import util.AppState;

/** The app's ad calls: they show on the activity that AppState holds. */
public class AdController
{
	public static final String INTERSTITIAL = "interaction";
	public static final String FULL_VIDEO = "fullvideo";
	public static final String REWARD = "reward";

	private static RewardCallback rewardCallback;

	public static void showInterstitial() {
		AdSdk.getInstance().showInteraction(INTERSTITIAL, activity());
	}

	public static void showFullVideo() {
		AdSdk.getInstance().show(FULL_VIDEO, activity(), null);
	}

	public static void setRewardCallback(RewardCallback callback) {
		rewardCallback = callback;
	}

	public static void showAd(String positionId) {
		AdSdk.getInstance().show(positionId, activity(), rewardCallback);
	}

	private static Activity activity() {
		return AppState.getInstance().getActivity();
	}
}
