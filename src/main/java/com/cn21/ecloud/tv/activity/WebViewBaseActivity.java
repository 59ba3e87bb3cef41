/*
 * Base activity that loads the URL from the "loadUrl" extra into a WebView inside a layout
 * supplied by the subclass's createContentView. onCreate follows a fixed order: read extras, call
 * the handleIntent hook, bind the title bar and WebView, and apply ProxyHelper's proxy when
 * enabled. It then configures settings and clients, calls the onWebViewCreated hook and loads the
 * page. The proxy code sets JVM-wide proxy properties and, through reflection, takes one of three
 * paths chosen by API level. Back walks the web history before finishing, and
 * showLoading/hideLoading drive the loading overlay.
 */
package com.cn21.ecloud.tv.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.log.Logger;
import com.cn21.ecloud.netapi.transport.ProxyHelper;
import com.cn21.ecloud.tv.BaseActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.http.HttpHost;

public abstract class WebViewBaseActivity extends BaseActivity implements View.OnClickListener{
	protected RelativeLayout loadingLayout;
	private String title;
	private String loadUrl;
	private TextView titleText;
	WebView webView;
	/**
	 * From the "isLog" extra; when true, configureWebView allows file access and turns JavaScript
	 * off.
	 */
	boolean logEnabled = false;

	protected boolean showTopLayout;
	protected boolean showProgressBar;
	/**
	 * The returned view becomes the content view, and it must contain the ids initViews looks up;
	 * returning null skips setContentView.
	 */
	protected abstract View createContentView();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = createContentView();
		if(contentView != null){
			setContentView(contentView);
		}
		// Extras are read before initViews, which uses title and showTopLayout, and before
		// configureWebView, which uses logEnabled.
		readIntentExtras(getIntent());
		handleIntent(getIntent());
		// A failure in initViews is only printed; webView may then stay null, which
		// configureWebView checks for.
		try {
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(ProxyHelper.proxyEnabled){
			setProxy(getApplicationContext(), ProxyHelper.proxyHost, ProxyHelper.proxyPort);
		}
		configureWebView(webView);

		// The subclass hook runs after configureWebView, so any client or setting it installs
		// replaces the base ones.
		onWebViewCreated(webView);
		loadUrlOrShowError();
	}

	protected void handleIntent(Intent intent) {
	}

	/**
	 * Returns whether the chosen path completed; exceptions are printed and yield false. The
	 * system properties are set first whatever the outcome.
	 */
	private boolean setProxy(final Context context, final String host,
							 final int port) {

		boolean ret = false;

		setSystemProxyProperties(host, port);

		try {
			// API above 18 calls the registered proxy-change receivers, 14 to 18 sends a message
			// through WebViewCore, and 13 and below writes mProxyHost on the request queue. On
			// that last path an empty host gives a null HttpHost, clearing the proxy.
			if (Build.VERSION.SDK_INT > 18) {
				ret = setProxyForReceivers(context, host, port);
			} else {
				if (Build.VERSION.SDK_INT > 13) {
					ret = setProxyViaWebViewCore(host, port);
				} else {
					final Object requestQueueObject = getRequestQueue(context);

					if (requestQueueObject != null) {
						final HttpHost httpHost = !TextUtils.isEmpty(host) ? new HttpHost(
								host, port, "http")
								: null;
						setFieldValue(requestQueueObject, "mProxyHost",
								httpHost);
						ret = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * getDeclaredField sees only fields declared on the object's exact runtime class, not
	 * inherited ones; setAccessible allows writing non-public fields.
	 */
	@SuppressWarnings("rawtypes")
	private static void setFieldValue(final Object object,
									  final String fieldName, final Object fieldValue)
			throws SecurityException, NoSuchFieldException,
			IllegalArgumentException, IllegalAccessException {
		Field field = null;

		field = object.getClass().getDeclaredField(fieldName);
		field.setAccessible(true);
		field.set(object, fieldValue);
	}

	/**
	 * Loads android.webkit.Network by name, calls its static getInstance(Context) and reads
	 * mRequestQueue; Class.forName throws instead of returning null when the class is absent.
	 */
	private static Object getRequestQueue(final Context context)
			throws Exception {
		Object ret = null;

		final Class networkClass = Class.forName("android.webkit.Network");

		if (networkClass != null) {
			final Object networkObject = invokeMethod(networkClass, "getInstance",
					new Object[] { context }, Context.class);

			if (networkObject != null) {
				ret = getFieldValue(networkObject, "mRequestQueue");
			}
		}

		return ret;
	}

	@SuppressWarnings("rawtypes")
	private static Object getFieldValue(final Object object,
										final String fieldName) throws SecurityException,
			NoSuchFieldException, IllegalArgumentException,
			IllegalAccessException {
		Object ret = null;
		Field field = null;

		field = object.getClass().getDeclaredField(fieldName);
		field.setAccessible(true);
		ret = field.get(object);

		return ret;
	}

	/**
	 * A Class argument serves as the lookup class and is passed as receiver, which invoke ignores
	 * for static methods. getMethod finds only public methods. With no parameter types the varargs
	 * array is empty, not null, so the else branch runs only for an explicit null.
	 */
	private static Object invokeMethod(final Object object,
									   final String methodName, Object[] args, Class... argsClass) throws Exception {
		Object ret = null;

		Class c = null;
		if (object instanceof Class) {
			c = (Class) object;
		} else {
			c = object.getClass();
		}

		Method method = null;
		if(argsClass != null){
			method = c.getMethod(methodName, argsClass);
			ret = method.invoke(object, args);
		}
		else{
			method = c.getMethod(methodName);
			ret = method.invoke(object);
		}

		return ret;
	}


	/**
	 * Walks the app's receivers via mLoadedApk and LoadedApk.mReceivers, a map whose values are
	 * maps keyed by receiver. Any receiver whose class name contains "ProxyChangeListener" gets
	 * onReceive called with a PROXY_CHANGE intent. Host and port are not passed on; the result is
	 * true even if no receiver matched, and false on any exception.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static boolean setProxyForReceivers(Context context, String host, int port) {
		Context appContext = context.getApplicationContext();
		boolean ret = false;
		try {
			// getField finds only public fields, searching the class and its supertypes.
			Field loadedApkField = appContext.getClass()
					.getField("mLoadedApk");
			loadedApkField.setAccessible(true);
			// 获取mLoadedApk对象
			Object mLoadedApk = loadedApkField.get(appContext);
			// 获取mReceivers对象
			Field mReceiversField = Class.forName("android.app.LoadedApk")
					.getDeclaredField("mReceivers");
			mReceiversField.setAccessible(true);
			ArrayMap receiversMap = (ArrayMap) mReceiversField
					.get(mLoadedApk);

			for (Object arrayObj : receiversMap.values()) {
				for (Object receiverObj : ((ArrayMap) arrayObj).keySet()) {
					Class cls = receiverObj.getClass();
					if (cls.getName().contains("ProxyChangeListener")) {
						Method onReceiveMethod = cls.getDeclaredMethod(
								"onReceive", Context.class, Intent.class);
						Intent intent = new Intent("android.intent.action.PROXY_CHANGE");
						onReceiveMethod.invoke(receiverObj, appContext, intent);
					}
				}
			}

			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Builds a ProxyProperties from host and port, or null for an empty host, and passes it to
	 * WebViewCore's static sendStaticMessage with code 193; missing classes or members throw up to
	 * setProxy.
	 */
	private static boolean setProxyViaWebViewCore(final String host, final int port)
			throws ClassNotFoundException, NoSuchMethodException,
			IllegalArgumentException, InstantiationException,
			IllegalAccessException, InvocationTargetException {
		boolean ret = false;
		Class webViewCoreClass = null;
		Class proxyPropertiesClass = null;
		Method sendStaticMessage = null;
		Constructor createProxyPropertiesInstance = null;

		webViewCoreClass = Class.forName("android.webkit.WebViewCore");
		proxyPropertiesClass = Class.forName("android.net.ProxyProperties");

		if (webViewCoreClass != null && proxyPropertiesClass != null) {
			sendStaticMessage = webViewCoreClass.getDeclaredMethod(
					"sendStaticMessage", int.class, Object.class);
			createProxyPropertiesInstance = proxyPropertiesClass
					.getConstructor(String.class, int.class, String.class);

			sendStaticMessage.setAccessible(true);
			createProxyPropertiesInstance.setAccessible(true);

			Object instance = !TextUtils.isEmpty(host)
					? createProxyPropertiesInstance.newInstance(host, port, null) : null;
			sendStaticMessage.invoke(null, 193, instance);
			ret = true;
		}

		return ret;
	}

	/**
	 * Sets process-wide proxy properties for both http and https; a null host becomes an empty
	 * string and the port is written in decimal, e.g. 8080 becomes "8080".
	 */
	private static void setSystemProxyProperties(final String host, final int port) {
		System.setProperty("http.proxyHost", host != null ? host : "");
		System.setProperty("http.proxyPort", "" + port);
		System.setProperty("https.proxyHost", host != null ? host : "");
		System.setProperty("https.proxyPort", "" + port);
	}

	/**
	 * Defaults leave the top bar and progress bar shown and logging off; a missing loadUrl stays
	 * null and later triggers the error toast.
	 */
	private void readIntentExtras(Intent intent){
		if(intent != null){
			loadUrl = intent.getStringExtra("loadUrl");
			title = intent.getStringExtra("title");
			showTopLayout = intent.getBooleanExtra("showTopLayout", true);
			showProgressBar = intent.getBooleanExtra("showProgressBar", true);
			logEnabled = intent.getBooleanExtra("isLog", false);
			Logger.i(getClass().getName(), "loadUrl="+loadUrl);
		}
	}

	/**
	 * A null or empty URL shows the error toast and leaves the WebView unloaded.
	 */
	protected void loadUrlOrShowError() {
		if(!TextUtils.isEmpty(loadUrl)){
			webView.loadUrl(loadUrl);
		}
		else{
			Toast.makeText(this, getResources().getString(R.string.wrong_load_url), Toast.LENGTH_SHORT).show();
		}
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.head_title);
		loadingLayout = (RelativeLayout) findViewById(R.id.waitingLayout);

		if(!showTopLayout){
			findViewById(R.id.top_layout).setVisibility(View.GONE);
		}
		else{
			findViewById(R.id.top_layout).setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(title)){
			titleText.setText(title);
		}
		webView = (WebView) findViewById(R.id.web);
		findViewById(R.id.head_left).setOnClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView(WebView webView) {
		if(webView != null) {
			WebSettings s = webView.getSettings();
			s.setDefaultTextEncodingName("utf-8");
			s.setJavaScriptEnabled(true);
			s.setBuiltInZoomControls(true);
			s.setLoadsImagesAutomatically(true);
			s.setRenderPriority(WebSettings.RenderPriority.HIGH);

			s.setSavePassword(false);
			//让页面内容等比缩放
			s.setLoadWithOverviewMode(true);
			// This runs after JavaScript was enabled above, so logging mode ends with JavaScript
			// off and file access on.
			if(logEnabled){
				s.setAllowFileAccess(true);
				s.setJavaScriptEnabled(false);
			}
			else{
				s.setAllowFileAccess(false);
			}
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				s.setDisplayZoomControls(false);
			}
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				s.setAllowFileAccessFromFileURLs(false);
				s.setAllowUniversalAccessFromFileURLs(false);
			}
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
				webView.removeJavascriptInterface("accessibility");
				webView.removeJavascriptInterface("accessibilityTraversal");
			}

			// Each client receives this activity; onWebViewCreated runs later and may replace
			// them.
			webView.setWebViewClient(new WebViewBaseClient(this));
			webView.setWebChromeClient(new WebViewBaseChromeClient(this));
			webView.setDownloadListener(new WebDownloadListener(this));
		}
	}

	protected void onWebViewCreated(WebView webView) {
	}

	/**
	 * Shows the overlay only when the progress bar is enabled; hideLoading hides it in every case.
	 */
	final void showLoading(){
		if(showProgressBar && loadingLayout != null){
			loadingLayout.setVisibility(View.VISIBLE);
		}
	}

	final void hideLoading(){
		if(loadingLayout != null){
			loadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_left:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Subclasses may override this to change when back navigates inside the page instead of
	 * finishing.
	 */
	protected boolean canGoBack() {
		return (webView != null && webView.canGoBack());
	}

	@Override
	public void onBackPressed() {
		if(canGoBack()) {
			webView.goBack();
		}
		else {
			finish();
		}
	}


}
