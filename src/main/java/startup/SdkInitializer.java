package startup;

import android.app.Activity;

import com.tencent.mmkv.MMKV;

public class SdkInitializer
{
	public static void init(Activity activity) {
		// gameStorage keeps the game's values in MMKV
		MMKV.initialize(activity);
	}
}
