package preload;

import android.content.Context;

import ad.AdController;
import adsdk.AdSdk;

public class AdPreloader
{
	/** Loads the ads of the positions that the app shows, so that a show finds its ad ready. */
	public static void preload(Context context) {
		AdSdk sdk = AdSdk.getInstance();
		sdk.load(AdController.INTERSTITIAL, false);
		sdk.load(AdController.FULL_VIDEO, true);
		sdk.load(AdController.REWARD, true);
	}
}
