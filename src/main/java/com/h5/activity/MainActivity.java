/*
 * Hosts an H5 game in an X5 WebView and connects it to native ads, key-value storage and the
 * platform exit dialog. onCreate stores the static instance and initialises app state and SDKs. It
 * then calls loadGame, which reads hook.js, installs the WebViewClient, loads the game URL and
 * registers three JavaScript bridges. The WebViewClient injects the hook script after each page
 * finishes, rewrites fetched huhu.js scripts and lowercases /Assets/ paths. Ads start from
 * onCreate through the banner, a repeating timer and a one-time burst, and from bridge calls;
 * reward results are sent back into the page with evaluateJavascript.
 */
package com.h5.activity;

import preload.AdPreloader;

import callback.RewardCallback;

import ad.AdTimer;
import ad.AdController;

import util.AssetUtils;
import util.AppState;
import util.LocalHttpServer;
import util.DisplayUtils;
import util.AppUtils;

import adsdk.AdSdk;

import startup.SdkInitializer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gquan.wpngg.mi.R;
import com.h5.webview.X5WebView;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity
{
	/**
	 * Set in onCreate; static helpers such as exitGame call methods on getInstance(), so they need
	 * onCreate to have run first.
	 */
	public static MainActivity instance;

    public static MainActivity getInstance() {
		return instance;
	}
    
	/**
	 * Set to true by the first showAdsOnce call and not reset anywhere in this class, so the
	 * interstitial-plus-reward burst runs at most once per process.
	 */
	public static boolean adShowing = false;

	/**
	 * Waits 500 ms on the main looper, then shows the platform exit dialog on the UI thread. Only
	 * an EXIT_CONFIRM result finishes the activity and kills the process; any other code leaves
	 * the game running.
	 */
	public static void exitGame() {
		AppUtils.log("exitGame");
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				MainActivity.getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MiCommplatform.getInstance().miAppExit(MainActivity.getInstance(), new OnExitListner() {
							@Override
							public void onExit(int code)
							{
								AppUtils.log("exitGame code:" + code);
								if(code == MiCommplatform.EXIT_CONFIRM)
								{
									MainActivity.getInstance().finish();
									android.os.Process.killProcess(android.os.Process.myPid());
								}
							}
						});
					}
				});
			}
		}, 500);
	}
	
    /**
     * Created by setupBanner and handed out through getAdLayout as the parent view for banner ads.
     */
    public static FrameLayout adLayout;

    public static ViewGroup getAdLayout() {
		return adLayout;
	}
    
	public String TAG = "MainActivity";
	
	//H5的WebView
	public X5WebView webView;
	
	/**
	 * Schedules an interstitial after 1000 ms and a reward video after 3000 ms. Both use handlers
	 * bound to the calling thread's looper, so the caller needs a looper; the delayed call in
	 * onCreate runs on the main thread.
	 */
	public static void showAdsOnce(Context context) {
		if(adShowing) {
			return ;
		}
		adShowing = true;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				//插屏广告
				AdSdk.getInstance().showInteraction("interaction", context);
			}
		}, 1000);
		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				//激励视频广告
				AdSdk.getInstance().showReward("reward", context, 0, 0);
			}
		}, 3000);
	}

	/**
	 * Filled from assets/hook.js by readHookScript; injectHookScript does nothing while it is
	 * empty.
	 */
	public String hookScript = "";
	
	/**
	 * Copies favicon.ico from the assets only when the file is not yet in the files directory, so
	 * later launches skip the copy.
	 */
	public final void copyFavicon() {
		String filePath = getFilesDir().getAbsolutePath() + File.separator + "favicon.ico";		
		if(!new File(filePath).exists()) {
			//第一次启动游戏，需要复制一下图标文件
			AssetUtils.copyAsset(getAssets(), "favicon.ico", filePath);
		}
	}
	
	/**
	 * Reads the asset with a single read into a buffer sized by available(). An IOException leaves
	 * hookScript unchanged and is only printed; loadGame ignores the return value.
	 */
	public final boolean readHookScript() {
		try {
			InputStream inputStream = getAssets().open("hook.js");
			if(inputStream != null) {
				byte[] buffer = new byte[inputStream.available()];
				inputStream.read(buffer);
				inputStream.close();
				hookScript = new String(buffer);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Skips any URL containing hook.js, so a page that is the script itself gets no injection, and
	 * skips when no script was loaded. On API 19 and above the script runs through
	 * evaluateJavascript with its result logged; older releases load it as a javascript: URL.
	 */
	public void injectHookScript(String url) {
		if(url.contains("hook.js") || TextUtils.isEmpty(hookScript)) {
			return ;
		}
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			webView.evaluateJavascript("javascript:" + hookScript, new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String value) {
					AppUtils.log("onReceiveValue: " + value);
				}
			});
		}
		else 
		{
			webView.loadUrl("javascript:" + hookScript);
		}
	}
	
	//横幅广告
	public void setupBanner() {
		FrameLayout banner_container = findViewById(R.id.banner_container);	
		float min_scale = 1.0f;
		// The banner height is the screen width in dp divided by 6.4. On a 411 dp wide screen this
		// gives (int) 64.2 = 64, which is over the 56 cap, so the vertical scale becomes 56/64 =
		// 0.875. The horizontal scale is always 0.9.
		int bannerHeight = (int) (DisplayUtils.px2dp(this, this.getResources().getDisplayMetrics().widthPixels) / 6.4f);
		//高度超过56时按比例缩小
		if(bannerHeight > 56) {
			min_scale = 56 / ((float)bannerHeight); 
		}
		adLayout = new FrameLayout(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				  FrameLayout.LayoutParams.WRAP_CONTENT,
				  FrameLayout.LayoutParams.WRAP_CONTENT);
		adLayout.setLayoutParams(params);
		adLayout.setScaleX(0.9f);
		adLayout.setScaleY(min_scale);
		// Clearing the container first means a repeated call replaces the old ad layout instead of
		// adding a second one.
		if(banner_container.getChildCount() > 0) {
			banner_container.removeAllViews();
		}
		banner_container.addView(adLayout, params);
	}
    
	/**
	 * Together these choose the MMKV store and the key namespace: a JS key k is stored as
	 * shopXGame_k in the gameXStorage instance.
	 */
	public String keyPrefix = "shopXGame";
	public String storageId = "gameXStorage";
	
	public static String getStorageId(MainActivity mainActivity) {
		return mainActivity.storageId;
	}

	public static String getKeyPrefix(MainActivity mainActivity) {
		return mainActivity.keyPrefix;
	}
	
	/**
	 * Exposed to the page as gameStorage, a localStorage-like API over a multi-process MMKV store.
	 * Each method builds the prefixed key again, so changing keyPrefix or storageId makes data
	 * saved under the old values unreachable through this bridge.
	 */
	@SuppressLint("JavascriptInterface")
	public class GameStorageBridge {
		/** The index-th of the game's keys in sorted order, without the prefix; null past the end. */
		@JavascriptInterface
		public String key(int index) {	
			List<String> keys = gameKeys();
			return index >= 0 && index < keys.size() ? keys.get(index) : null;
		}

		/**
		 * Scans every key in the store, keeps those that carry the prefix, strips it, and sorts
		 * the result so indexes stay stable between calls. For example, shopXGame_b and
		 * shopXGame_a give [a, b].
		 */
		private List<String> gameKeys() {
			String prefix = getKeyPrefix(MainActivity.this) + "_";
			List<String> keys = new ArrayList<>();
			for (String key : MMKV.mmkvWithID(getStorageId(MainActivity.this), MMKV.MULTI_PROCESS_MODE).allKeys()) {
				if (key.startsWith(prefix)) {
					keys.add(key.substring(prefix.length()));
				}
			}
			Collections.sort(keys);
			return keys;
		}

		@JavascriptInterface
		public String getItem(String key) {	
			// Returns null when the key is absent, as localStorage.getItem does.
			return MMKV.mmkvWithID(getStorageId(MainActivity.this), MMKV.MULTI_PROCESS_MODE).decodeString(getKeyPrefix(MainActivity.this) + "_" +  key, null);
		}

		@JavascriptInterface
		public void setItem(String key, String value) {	
			MMKV.mmkvWithID(getStorageId(MainActivity.this), MMKV.MULTI_PROCESS_MODE).encode(getKeyPrefix(MainActivity.this) + "_" + key, value);
		}

		@JavascriptInterface
		public void removeItem(String key) {	
			MMKV.mmkvWithID(getStorageId(MainActivity.this), MMKV.MULTI_PROCESS_MODE).remove(getKeyPrefix(MainActivity.this) + "_" + key);
		}
		
		/** Removes the game's keys; other values in the store stay. */
		@JavascriptInterface
		public void clear() {
			// Loops over a new list from gameKeys, so removing entries from the store does not
			// affect the iteration.
			for (String key : gameKeys()) {
				removeItem(key);
			}
		}
	}
	
	@SuppressLint("JavascriptInterface")
	public class AndroidBridge {	
		@JavascriptInterface
		public void ja_showInterstitial() {	
			AppUtils.debug("j2a_showInterstitial");
			
			// Shows the interstitial 1500 ms after the call, using a handler on the calling
			// thread's looper.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					AdController.showInterstitial();
				}
			}, 1500);
		}

		@JavascriptInterface
		public void ja_showFullVideo() {	
			AppUtils.debug("j2a_showFullVideo");
			AdController.showFullVideo();
		}
		
		@JavascriptInterface
		public void ja_showReward(boolean force) {	
			AppUtils.debug("ja_showReward " + force);
			// The callback is registered before showAd so the result can reach the page. Success
			// calls window.gameapi.aj_showRewardEnd and failure calls aj_showRewardFail, both on
			// the UI thread and only while webView is non-null. The force flag is only logged.
			AdController.setRewardCallback(new RewardCallback() {
				@Override
				public void onResult(String positionId, boolean success) {
					MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(webView != null)
							{
								if(success)
								{
									webView.evaluateJavascript("javascript:window.gameapi.aj_showRewardEnd()", null);
								}
								else
								{
									webView.evaluateJavascript("javascript:window.gameapi.aj_showRewardFail()", null);
								}
							}
						}
					});
				}
			});
			AdController.showAd("reward");

		}
	}
	
	@SuppressLint("JavascriptInterface")
	public class AdManagerBridge {
		/**
		 * Exposed as admanager. Apart from reward_ad, show_Interstitial_AD and
		 * getSystemDeviceInfo, its methods only write log output.
		 */
		@JavascriptInterface
		public void hello(String msg) {
			AppUtils.debug(msg);
			AppUtils.debug("JS调用了Android的hello方法");
		}	

		@JavascriptInterface
		public void vibrate(int msg) {
			AppUtils.debug("JS调用了Android的vibrate方法");
		}

		@JavascriptInterface
		public void insert_ad() {
			AppUtils.debug("JS调用了Android的insert_ad方法");
		}

		@JavascriptInterface
		public void all_screen_ad() {
			AppUtils.debug("JS调用了Android的all_screen_ad方法");		
		}

		@JavascriptInterface
		public void reward_ad() {
			AppUtils.debug("JS调用了Android的reward_ad方法");		
			// Answers at once by calling qg.callJS in the page on the UI thread; no ad SDK call is
			// made here.
			runOnUiThread(new Runnable() {
				@Override
				public void run()  {
					if(webView != null)
						webView.evaluateJavascript("javascript:qg.callJS()", null);
				}
			});
		}		
	
		@JavascriptInterface
		public void show_banner_ad() {
			AppUtils.debug("JS调用了Android的show_banner_ad方法");		
		}

		@JavascriptInterface
		public void hide_banner_ad() {
			AppUtils.debug("JS调用了Android的hide_banner_ad方法");		
		}

		@JavascriptInterface
		public void show_InScreen_AD() {
			AppUtils.debug("JS调用了Android的showInScreenAD方法");		
		}

		@JavascriptInterface
		public void hide_InScreen_AD() {
			AppUtils.debug("JS调用了Android的hideInScreenAD方法");		
		}

		@JavascriptInterface
		public void show_Interstitial_AD() {
			AppUtils.debug("JS调用了Android的showInScreenAD方法");		
			// Same 1500 ms delayed interstitial as ja_showInterstitial.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					AdController.showInterstitial();
				}
			}, 1500);
		}

		@JavascriptInterface
		public void show_Hide_Rec_Matrix(int whichMatrix, boolean showOrHide, int x, int y) {
			System.out.println("JS调用了Android的shwoHideRecMatrix方法, whichMatrix= "+whichMatrix + " showOrHide= "+showOrHide + " x= "+x + " y= "+y);		
		}

		@JavascriptInterface
		public void hideloading() {
			AppUtils.debug("JS调用了Android的hideloading方法");
		}

		@JavascriptInterface
		public void saveScreenToPhotosAlbum() {
			AppUtils.debug("JS调用了Android的saveScreenToPhotosAlbum方法");		
		}
		
		@JavascriptInterface
		public String getSystemDeviceInfo() {
			AppUtils.debug("JS调用了Android的getSystemDeviceInfo方法");
			// Returns the screen size in pixels as JSON, for example
			// {"screenWidth":1080,"screenHeight":2340}.
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("screenWidth", getScreenWidth());
				jsonObject.put("screenHeight", getScreenHeight());
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
			return jsonObject.toString();
		}
	}	
	
	public WebResourceResponse buildHtmlResponse(String html) {
        // The bytes come from the platform default charset, which is UTF-8 on Android and so
        // matches the encoding declared in the response.
        InputStream stream = new ByteArrayInputStream(html.getBytes());
        return new WebResourceResponse("text/html", "UTF-8", stream);
  }

	/**
	 * Ends each line with "\n", so line comments don't swallow the next line. On IOException it
	 * returns whatever was read up to that point.
	 */
	public String readStream(InputStream inputStream) {
		 BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
	     StringBuilder contentBuilder = new StringBuilder();
	     String line = null;
	     try{
	        while ((line = reader.readLine()) != null) {
	           contentBuilder.append(line).append('\n');
	    	}
	      }catch (IOException e) {
	    	  e.printStackTrace();
	      }
	 return contentBuilder.toString();
	}
	
	/**
	 * onKeyDown consumes KEYCODE_BACK, so back presses normally go to exitGame and this method is
	 * not reached for them.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}
	
	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	public void loadGame() {		
		copyFavicon();
		readHookScript();
		configureWebViewClient();
		String gameDir = AppUtils.getConfigString(this, "GameDir");
		String gameUrl = AppUtils.getConfigString(this, "GameUrl");
		String loadUrl = gameUrl;
		boolean enableLocalHttp = AppUtils.getConfigBoolean(this, "EnableLocalHttp");
		if(!TextUtils.isEmpty(gameDir)) {
			if(enableLocalHttp) {
				LocalHttpServer.start(this, "localhost", LocalHttpServer.getServerRoot(this));
				loadUrl = "http://localhost:" + LocalHttpServer.getPort() + "/" + gameDir + "/index.html";
			}
			else 
			{
				loadUrl = "file:///android_asset/" + gameDir + "/index.html";
			}
		}
		webView.loadUrl(loadUrl);
		// The page's scripts reach these objects by the names androidBridge, admanager and
		// gameStorage.
		webView.addJavascriptInterface(new AndroidBridge(), "androidBridge");
		webView.addJavascriptInterface(new AdManagerBridge(), "admanager");
		webView.addJavascriptInterface(new GameStorageBridge(), "gameStorage");
	}
	
	public final void configureWebViewClient() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				AppUtils.debug("onPageFinished, view:" + view + ", url:" + url);
				super.onPageFinished(view, url);
				injectHookScript(url);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				AppUtils.log("onPageStarted, view:" + view + ", url:" + url);
		    }
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				AppUtils.error("onReceivedError: " + errorCode + ", description: "+ description + ", url: "+ failingUrl);
		    }
			
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			  String url = request.getUrl().toString();
			  AppUtils.log("shouldInterceptRequest url=" + url);
			  // Requests whose URL contains huhu.js are fetched here and served with one call
			  // removed. If the fetch fails, the request falls back to the default handling.
			  if (url.indexOf("huhu.js") != -1) {
				  WebResourceResponse ret = fetchModifiedScript(url);
				  if(ret != null) {
					  return ret;
				  }
				  return super.shouldInterceptRequest(view, request);
			  }
			  // A URL containing /Assets/ is passed on as a wrapper request whose getUrl returns
			  // the lowercase form. For example, .../game/Assets/a.png becomes
			  // .../game/assets/a.png. Every other request property is delegated to the original
			  // request.
			  int index = url.indexOf("/Assets/");
			  if(index >= 0) {
				  // 将 /Assets/ 路径改写为小写的 /assets/
				  WebResourceRequest lowerCaseRequest = new WebResourceRequest() {
						
					@Override
					public boolean isRedirect() {
						return request.isRedirect();
					}
						
					@Override
					public boolean isForMainFrame() {
						return request.isForMainFrame();
					}
					
					@Override
					public boolean hasGesture() {
						return request.hasGesture();
					}
					
					@Override
					public Map<String, String> getRequestHeaders() {
						return request.getRequestHeaders();
					}
					
					@Override
					public String getMethod() {
						return request.getMethod();
					}
					
					@Override
					public Uri getUrl() {
						// replace changes every occurrence of /Assets/, not only the first.
						String ret = url.replace("/Assets/", "/assets/");
						AppUtils.log("shouldInterceptRequest new url=" + ret);
						return Uri.parse(ret);
					}
				};
				
				return super.shouldInterceptRequest(view, lowerCaseRequest);
			  }
			  return super.shouldInterceptRequest(view, request);
			}
		});
	}
	
	/**
	 * Returns null on IOException so the caller can fall back. The body is served as text/html,
	 * one line per line that readStream read.
	 */
	public WebResourceResponse fetchModifiedScript(String url) {
		try {
			// Downloads the script synchronously on the thread that called shouldInterceptRequest.
			// It then removes every exact occurrence of HUHU_showLoadAd(); from the text before
			// building the response.
			URL scriptUrl = new URL(url);	
			HttpURLConnection urlConnection = (HttpURLConnection)scriptUrl.openConnection();
	        InputStream in = urlConnection.getInputStream();
            String content = readStream(in);
            in.close();
            urlConnection.disconnect();
            AppUtils.log("content:" + content);
			String  modify = content.replace("HUHU_showLoadAd();", "");
            AppUtils.log("modify:" + modify);
			return buildHtmlResponse(modify);
        } catch (IOException e) {
            AppUtils.log("shouldInterceptRequest ex:" + e.toString());
            e.printStackTrace();
            return null;
        }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // Before super.onCreate, drops the saved fragment state from the AndroidX saved-state
	    // bundle, so no fragments are restored from it when the activity is recreated.
	    final String bundleKey = "androidx.lifecycle.BundlableSavedStateRegistry.key";
	    if (savedInstanceState != null && savedInstanceState.getBundle(bundleKey) != null)
	    {
	      // 移除对应的 key-value
	      savedInstanceState.getBundle(bundleKey).remove("android:support:fragments");
	    }
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		
		// instance is set before the setup calls below, so getInstance already returns this
		// activity while they run.
		instance = this;
		AppUtils.init(this);
		AppState.getInstance().init(this);
		SdkInitializer.init(this);
		webView = findViewById(R.id.mWebView);
		loadGame();
		AdPreloader.preload(this);
		setupBanner();
		// Builds a timer config named asb with a 10000 ms interval, schedules it with a 7000 ms
		// argument, and starts the timer.
		AdTimer.Config config = new AdTimer.Config();
		config.intervalMillis = 10000L;
		config.mode = -1;
		config.name = "asb";
		AdTimer.schedule(config, 7000L);
		AdTimer.start(this);
		// Two seconds after creation, starts the one-time burst if ads are enabled. The burst adds
		// its own 1000 and 3000 ms delays, so the interstitial comes about 3 s and the reward
		// about 5 s after onCreate.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(AdSdk.getInstance().isAdEnabled()) {
					showAdsOnce(MainActivity.this);
				}
			}
		}, 2000);		
		AppUtils.log("onCreate MainActivity=" + this);
	}
  
	@Override
	public void onDestroy() {
		// The WebView is destroyed before super.onDestroy so it is released while the activity
		// still exists.
		if (webView != null)
			webView.destroy();
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always opens the exit dialog and is consumed. Among other keys, HOME is also
		// reported as handled and the rest go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitGame();
			return true;
		} else {
			return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking: onResume and onPause calls are paired so the analytics agent can
		// time sessions.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
