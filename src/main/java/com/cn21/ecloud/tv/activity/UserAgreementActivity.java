/*
 * Web page viewer for agreements. The title and URL come from the intent, with a default title and
 * a bundled asset page as fallbacks. The WebView blocks file-URL access from file pages and
 * removes three named JavaScript interfaces. Key handling routes left and right presses to
 * HiddenFunHelper, and Back first closes its hidden menu before closing the screen.
 */
package com.cn21.ecloud.tv.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.utils.LogUtil;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.cache.HiddenFunHelper;

public class UserAgreementActivity extends BaseActivity{

	private WebView webView;
	
	private HiddenFunHelper openHiddenFunHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_agreement_activity);
		
		webView = (WebView) findViewById(R.id.web_view);
		WebSettings settings = webView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setUseWideViewPort(false);
		settings.setSavePassword(false);
				
		// The two file-URL settings exist from API 16, so they are applied only on those releases.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
		}

		// removeJavascriptInterface exists from API 11, hence the version guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
		}
		// Colour value 0 makes the WebView background fully transparent.
		webView.setBackgroundColor(0);
		
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		if(TextUtils.isEmpty(title)){
			title = "服务协议";
		}
		((TextView)findViewById(R.id.txt_user_agreement)).setText(title);
		
		String openUrl = intent.getStringExtra("openUrl");
		if(TextUtils.isEmpty(openUrl)){
			openUrl = "file:///android_asset/announcement_doc.html";
		}
		webView.loadUrl(openUrl);
		
		openHiddenFunHelper = new HiddenFunHelper(UserAgreementActivity.this);
		
    }
	
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		LogUtil.d("UserAgreementActivity", " dispatchKeyEvent getKeyCode:"+event.getKeyCode());
    	// Only key-down events of left and right are handed to the helper. The up events of those
    	// keys, along with every other key except Back down, fall through to the default dispatch.
    	if(openHiddenFunHelper != null && event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)){
    		openHiddenFunHelper.onKeyDown(event.getKeyCode(), event);
    	} else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
    		// A Back press closes the hidden menu first when it is showing; only a Back press with
    		// no menu finishes the screen.
    		if(openHiddenFunHelper != null && openHiddenFunHelper.isHiddenMenuShowing()){
    			openHiddenFunHelper.dismissHiddenMenu();
    			LogUtil.d("UserAgreementActivity", "mOpenHiddenFunHelper != null && mOpenHiddenFunHelper.isShowMenu");
    		} else {
    			LogUtil.d("UserAgreementActivity", "UserAgreementActivity.this.finish");
    			UserAgreementActivity.this.finish();
    		}
    	} else {
    		return super.dispatchKeyEvent(event);
    	}
    	return true;
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The hidden menu is dismissed so it is not left showing after the activity is gone.
		if(openHiddenFunHelper != null){
			openHiddenFunHelper.dismissHiddenMenu();
		}
	}
	
}
