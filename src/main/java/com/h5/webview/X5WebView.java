package com.h5.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class X5WebView extends WebView
{
	public X5WebView(Context context) {
		this(context, null);
	}

	public X5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// the game page runs scripts and keeps its data in DOM storage
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
	}
}
