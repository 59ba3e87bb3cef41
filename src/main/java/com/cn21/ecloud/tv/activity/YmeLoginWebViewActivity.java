/*
 * Hosts a login page in a WebView and hands an access token back to the caller as the activity
 * result. onCreate reads the URL and credentials from the launching Intent, binds the views,
 * configures the WebView with this activity's client, chrome client and download listener, and
 * then loads the URL. The package-visible showLoading, hideLoading and finishWithToken methods let
 * same-package helpers that hold this activity toggle the waiting overlay and end the flow.
 */
package com.cn21.ecloud.tv.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.BaseActivity;

public class YmeLoginWebViewActivity extends BaseActivity {

	private final String TAG = "YmeLoginWebViewActivity";

    private RelativeLayout waitingLayout;
	
	private String url;
	String userName;
	String password;
	WebView webView;
	boolean pageLoaded = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ym_login_webview);
		// The Intent must be read before loadPage, which relies on url; bindViews must come before
		// configureWebView and loadPage, because loadPage calls webView without a null check.
		readIntent(getIntent());
		bindViews();
		configureWebView(webView);
		loadPage();
	}

	private void bindViews() {
		waitingLayout = (RelativeLayout) findViewById(R.id.waitingLayout);
		webView = (WebView) findViewById(R.id.web);
	}

	/**
	 * With a null Intent, every field stays null, so loadPage takes its empty-URL branch.
	 */
	private void readIntent(Intent intent) {
		if (intent != null) {
			url = intent.getStringExtra("loadUrl");
			userName = intent.getStringExtra("userName");
			password = intent.getStringExtra("password");
		}
	}

    /**
     * Caching is disabled with LOAD_NO_CACHE, so each load goes to the network. Pages can run
     * JavaScript, but they cannot open windows on their own.
     */
    private void configureWebView(WebView webView) {
		if (webView != null) {
			WebSettings settings = webView.getSettings();
	        settings.setDefaultTextEncodingName("utf-8");
	        settings.setJavaScriptEnabled(true);
	        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	        settings.setBuiltInZoomControls(true); // 启用支持缩放
	        settings.setLoadsImagesAutomatically(true); // 设置加载图片
	        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
	        settings.setUseWideViewPort(true); // 设置是否使用任何支持的“视窗”标签的HTML网页布局。如果这是被设定为true和layoutalgorithm是不WebSettings#LOAD_NORMAL设定、网页将会是宽视域模式。
	        settings.setLoadWithOverviewMode(true); // 设置页面是否应该是完全缩小（和/或具有宽的观点）
	        settings.setJavaScriptCanOpenWindowsAutomatically(false); 
	        
	        // The WebView's password saving is turned off only on API 18 and below.
	        if(android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
	        	webView.getSettings().setSavePassword(false);
	        }

			// From API 11 on, the three named JavaScript interfaces are removed from the WebView,
			// so page scripts cannot call them.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
				webView.removeJavascriptInterface("accessibility");
				webView.removeJavascriptInterface("accessibilityTraversal");
			}
	        webView.setWebViewClient(new YmeLoginWebClient(this));
	        webView.setWebChromeClient(new YmeLoginChromeClient(this));
	        webView.setDownloadListener(new WebDownloadListener(this));
		}
	}

	protected void loadPage() {
		// A null or empty URL loads nothing and only shows a toast; the activity stays open.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		} else {
			Toast.makeText(this, getResources().getString(R.string.wrong_load_url), Toast.LENGTH_SHORT).show();
		}
	}

    final void showLoading() {
        if (waitingLayout != null) {
            waitingLayout.setVisibility(View.VISIBLE);
        }
    }

    final void hideLoading() {
        if (waitingLayout != null) {
            waitingLayout.setVisibility(View.GONE);
        }
    }
    
    final void finishWithToken(String url) {
		Uri uri = Uri.parse(url);
		String token = uri.getQueryParameter("access_token");
		Intent data = new Intent();
		data.putExtra("token", token);
		setResult(Activity.RESULT_OK, data);
		finish();
    }

}
