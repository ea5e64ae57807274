package adsdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.InterstitialAdListener;
import com.miui.zeus.mimo.sdk.InterstitialAdViewApi;
import com.miui.zeus.mimo.sdk.SdkError;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialAdView;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.util.HashMap;
import java.util.Map;

import callback.RewardCallback;
import util.AppState;
import util.AppUtils;

/**
 * Shows the ads of the app's positions through the ad SDK's InterstitialAdView, over the
 * activity's content. Each loaded ad is shown once; showing it loads the next one.
 */
public class AdSdk
{
	private static final AdSdk instance = new AdSdk();

	private final Map<String, BaseAdInfo> ads = new HashMap<>();

	public static AdSdk getInstance() {
		return instance;
	}

	public boolean isAdEnabled() {
		return AppUtils.getConfigBoolean(AppState.getInstance().getActivity(), "AdEnabled");
	}

	/** Asks the ad network for the position's ad: an image ad, or a video ad for videoAd. */
	public void load(String positionId, boolean videoAd) {
		ads.put(positionId, BaseAdInfo.request(positionId, videoAd));
	}

	public void showInteraction(String positionId, Context context) {
		show(positionId, context, null);
	}

	public void showReward(String positionId, Context context, int rewardAmount, int rewardType) {
		AppUtils.log("showReward " + positionId + " amount:" + rewardAmount + " type:" + rewardType);
		show(positionId, context, null);
	}

	/**
	 * Shows the position's ad on the main thread. The callback, if any, gets success when a
	 * video ad played to its end before it closed, and failure otherwise or with no ad to show.
	 */
	public void show(final String positionId, Context context, final RewardCallback callback) {
		final Activity activity = (Activity) context;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BaseAdInfo adInfo = ads.remove(positionId);
				if (adInfo == null) {
					AppUtils.error("no ad to show for " + positionId);
					if (callback != null) {
						callback.onResult(positionId, false);
					}
					return;
				}
				load(positionId, adInfo.isVideoAd());
				showAdView(activity, positionId, adInfo, callback);
			}
		});
	}

	private void showAdView(final Activity activity, final String positionId, BaseAdInfo adInfo, final RewardCallback callback) {
		final InterstitialAdView adView = new InterstitialAdView(activity);
		adView.setOnInteractionEventListener(new InterstitialAdListener() {
			private boolean videoEnded;
			private boolean closed;

			@Override
			public void onVideoEnd() {
				videoEnded = true;
			}

			@Override
			public void onAdClosed() {
				close();
			}

			@Override
			public void onRenderFail(MimoAdError error, SdkError sdkError) {
				AppUtils.error("ad " + positionId + " failed: " + error + " " + sdkError);
				close();
			}

			private void close() {
				if (closed) {
					return;
				}
				closed = true;
				if (adView.getParent() != null) {
					((ViewGroup) adView.getParent()).removeView(adView);
				}
				adView.destroy();
				if (callback != null) {
					callback.onResult(positionId, videoEnded);
				}
			}
		});
		adView.setInterstitialViewCreateListener(new InterstitialAdView.InterstitialViewCreateListener() {
			@Override
			public void onViewCreated(InterstitialAdViewApi api) {
				activity.addContentView(api.getRootView(), new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		});
		adView.setAdInfo(activity, adInfo);
	}
}
