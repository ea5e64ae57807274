package ad;

import android.content.Context;
import android.os.Handler;

import java.util.LinkedHashMap;
import java.util.Map;

import util.AppUtils;

/** Timers that show an interstitial through AdController. */
public class AdTimer
{
	public static class Config {
		public long intervalMillis;
		/** How many times the timer fires; -1 fires on for as long as the app runs. */
		public int mode;
		public String name;
	}

	private static final Map<Config, Long> scheduled = new LinkedHashMap<>();

	public static void schedule(Config config, long delayMillis) {
		scheduled.put(config, delayMillis);
	}

	/** Starts the scheduled timers: each fires first after its delay, then every interval. */
	public static void start(Context context) {
		final Handler handler = new Handler(context.getMainLooper());
		for (Map.Entry<Config, Long> entry : scheduled.entrySet()) {
			final Config config = entry.getKey();
			handler.postDelayed(new Runnable() {
				private int fired;

				@Override
				public void run() {
					if (config.mode >= 0 && fired >= config.mode) {
						return;
					}
					fired++;
					AppUtils.log("AdTimer " + config.name + " fired " + fired);
					AdController.showInterstitial();
					handler.postDelayed(this, config.intervalMillis);
				}
			}, entry.getValue());
		}
		scheduled.clear();
	}
}
