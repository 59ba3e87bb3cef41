/*
 * Web page activity that inflates R.layout.webview and adds two intent options to the base: DOM
 * storage through "localStorage", and a transparent WebView over a background drawable through
 * "isFamilyHealth". It also swaps the base WebView client for WebViewSimpleClient.
 */
package com.cn21.ecloud.tv.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.smart.tv.cloud189.R;

public class WebViewSimpleActivity extends WebViewBaseActivity {
	boolean localStorageEnabled = false;
	boolean familyHealthMode = false;


	@Override
	protected View createContentView() {
		return LayoutInflater.from(this).inflate(R.layout.webview,null);
	}

	@Override
	protected void handleIntent(Intent intent) {
		// Called from the base onCreate before onWebViewCreated, so both flags are set by the time
		// they are read.
		if(intent != null){
			localStorageEnabled = intent.getBooleanExtra("localStorage", false);
			familyHealthMode = intent.getBooleanExtra("isFamilyHealth", false);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onWebViewCreated(WebView webView) {
		if(localStorageEnabled){
			WebSettings settings = webView.getSettings();
			settings.setDomStorageEnabled(true);
		}

		if(familyHealthMode){
			webView.setBackgroundColor(getResources().getColor(R.color.transparent));
			webView.setBackgroundResource(R.drawable.webview_family_health_bg);
		}

		// Installed after configureWebView, so it replaces WebViewBaseClient while the chrome
		// client and download listener stay.
		webView.setWebViewClient(new WebViewSimpleClient(this));
	}

}
