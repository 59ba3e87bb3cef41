/*
 * Network diagnostics screen that takes an ApiTestInfo and a URL from its intent, shows device
 * information through ShowTxtDeviceInfoTask, and runs an NWQualityInspector against the URL's
 * host. Progress and results come back through InspectionObserver and ShowTxtHandler, and
 * logBuilder collects the text. onDestroy clears pending handler messages, cancels the inspector
 * and dismisses the loading dialog.
 */
package com.cn21.yj.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.nwqa.NWQualityInspBuilder;
import com.cn21.nwqa.NWQualityInspector;
import com.cn21.sdk.family.netapi.bean.ApiTestInfo;
import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity;
import com.cn21.yj.widget.LoadingDialog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class ShowTxtActivity extends BaseActivity{
	
	public static final String TAG = ShowTxtActivity.class.getSimpleName();
	private LoadingDialog loadingDialog;
	private ApiTestInfo apiTestInfo = null;
	private NWQualityInspector inspector;
	private long startTime = 0;
	private LinearLayout txtShowLayout;
	private String mUrl;
	StringBuilder logBuilder = new StringBuilder();
	Handler mHandler = new ShowTxtHandler(this);
	
	TextView routeView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_show_txt);
		txtShowLayout = (LinearLayout) findViewById(R.id.txt_show);
		routeView = (TextView) findViewById(R.id.txt_route);
		
		apiTestInfo = (ApiTestInfo) getIntent().getSerializableExtra("apiTestKey");
		mUrl = getIntent().getStringExtra("loadUrlKey");
		
		new ShowTxtDeviceInfoTask(this).execute();
		
		if(!TextUtils.isEmpty(mUrl)){
			Uri uri = Uri.parse(mUrl);
			String host = uri.getHost();
			int port = uri.getPort();
			if(port == -1){
				port = 80;
			}
			
			startInspection(host, port);
		}
	}
	
	/**
	 * Returns the first non-loopback IPv4 address found across all interfaces, in enumeration
	 * order, or "" when none exists or the interfaces cannot be read.
	 */
	public static String getIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress() ) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return "";
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}
	
	private void startInspection(String host, int port){
		//开始进行网络诊断
		logBuilder.append("\n"+host+":"+port+"\n");
		showLoading("正在加载,请稍后...");
		NWQualityInspBuilder builder = new NWQualityInspBuilder(this);
		builder.withNWCfgInsp().localDNSDetect(true);
		// Each probe pings twice with a 1 s timeout, tries TCP connect twice with an 8 s timeout,
		// and traces the route up to 20 hops, on at most 10 resolved IPs.
		builder.withHostInsp(host, port)
				.pingTimeout(1000)
				.pingTimes(2)
				.ttl(55)
				.maxIps(10)
				.flag(0)
				.tcpConnectTimeout(8000)
				.tcpConnectTimes(2)
				.traceRouteHops(20);
		inspector = builder.build();
		
		inspector.startInspectation(new InspectionObserver(this));
	}
	
	private void showLoading(String msg) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.setMessage(msg);
		loadingDialog.show();
	}
	
	/**
	 * The dialog is set to null after dismissing, so the next showLoading builds a new one.
	 */
	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
		if (inspector!=null){
			inspector.cancel();
		}
		dismissLoading();
	}
}
