/*
 * Diagnostics screen with two modes chosen by the launch intent. When an ApiTestInfo extra is
 * present, an API test runs on an IO thread and its result is delivered to the main thread.
 * Otherwise the screen shows a message and, when a URL is given, runs a network quality inspection
 * against that URL's host and port. Both modes show a loading dialog; onDestroy cancels the
 * inspector, clears handler messages and dismisses the dialog.
 */
package com.cn21.ecloud.tv.activity;

import io.reactivex.Observable;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.nwqa.NWQualityInspBuilder;
import com.cn21.nwqa.NWQualityInspector;
import com.cn21.sdk.family.netapi.bean.ApiTestInfo;
import com.cn21.sdk.family.netapi.bean.ApiTestItemHeader;
import com.cn21.sdk.family.netapi.bean.ApiTestItemParam;

import java.util.HashMap;

public class ShowTxtActivity extends BaseActivity {
    public static final String TAG = ShowTxtActivity.class.getSimpleName();

    TextView routeText;

    private String mUrl;

    ApiTestInfo testInfo = null;

    long startTime = 0;

    /**
     * Seeded with a "host:port" line when an inspection starts; ShowTxtInspObserver gets this
     * activity and can append to it.
     */
    StringBuilder logBuffer = new StringBuilder();

    Handler mHandler = new ShowTxtHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_show_txt_activity);

       routeText = (TextView) findViewById(R.id.txt_route);

        testInfo = (ApiTestInfo) getIntent().getSerializableExtra("apiTestKey");
        mUrl = getIntent().getStringExtra("loadUrlKey");
        // Passing the API-test extra takes priority; the message text and URL are then ignored.
        if(testInfo != null) {
            loadApiTest();
        } else {
            // Only the message mode makes the route text visible.
            routeText.setVisibility(View.VISIBLE);
            String msg = getIntent().getStringExtra("msg");
            if (msg == null){
                msg = "";
            }
            TextView textView = (TextView) findViewById(R.id.txt_msg);
            textView.setText(msg);

            if (!TextUtils.isEmpty(mUrl)) {
                final Uri uri = Uri.parse(mUrl);
                String host = uri.getHost();
                int port = uri.getPort();
                // A URL with no explicit port gives -1, which becomes 443 for https and 80 otherwise.
                if (port == -1) {
                    port = "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
                }
                startInspection(host, port);
            }
        }
    }

    /**
     * Set only when an inspection starts, which is why onDestroy checks it for null before
     * cancelling.
     */
    private  NWQualityInspector inspector;

    private void startInspection(final String host, final int port) {

        logBuffer.append("\n" + host + ":" + port + "\n");
        showLoading("正在加载,请稍后...");
        NWQualityInspBuilder builder = new NWQualityInspBuilder(this);
        // Inspection plan: check the local network configuration including local DNS, then probe
        // the host. The probe sends 2 pings with timeout 1000, uses TTL 55 and at most 10 resolved
        // IPs, makes 2 TCP connects with timeout 8000, and traces the route up to 20 hops.
        builder
                .withNWCfgInsp()
                .localDNSDetect(true);

        builder
                .withHostInsp(host, port)
                .pingTimeout(1000)
                .pingTimes(2)
                .ttl(55)
                .maxIps(10)
                .flag(0)
                .tcpConnectTimeout(8000)
                .tcpConnectTimes(2)
                .traceRouteHops(20);

        inspector = builder.build();
        inspector.startInspectation(new ShowTxtInspObserver(this));
    }

    private void loadApiTest() {
        showLoading("正在加载,请稍后...");

        // ShowTxtSubscriber runs on the IO scheduler and ShowTxtResultConsumer runs on the main
        // thread. The chain is disposed when the activity reaches DESTROY, so no result arrives
        // after teardown.
        Observable.create(new ShowTxtSubscriber(this))
            .compose(bindUntilEvent(com.trello.rxlifecycle2.android.ActivityEvent.DESTROY))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new ShowTxtResultConsumer(this));
    }

    private LoadingDialog loadingDialog;
    private void showLoading(String msg){
        // A single dialog is reused until hideLoading drops it; the next showLoading then creates
        // a new one.
        if(loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }
    final void hideLoading() {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Read by helper classes in API-test mode. It requires testInfo to be non-null, because
     * testInfo is dereferenced without a check. Only non-empty header values are copied, so a
     * missing field leaves its key out instead of mapping it to an empty string.
     */
    final HashMap<String, String> getHeaderParams() {
        HashMap<String, String> headerParams = new HashMap<String, String>();
        ApiTestItemHeader apiTestItemHeader = testInfo.apiTestItemHeader;
        if(apiTestItemHeader != null) {
            if(!TextUtils.isEmpty(apiTestItemHeader.appKey)) {
                headerParams.put("appKey", apiTestItemHeader.appKey);
            }
            if(!TextUtils.isEmpty(apiTestItemHeader.appSignature)) {
                headerParams.put("appSignature", apiTestItemHeader.appSignature);
            }
            if(!TextUtils.isEmpty(apiTestItemHeader.timestamp)) {
                headerParams.put("timestamp", apiTestItemHeader.timestamp);
            }
        }
        return headerParams;
    }
    /**
     * Builds the query parameters the same way: only non-empty fields of apiTestItemParam are
     * added. With no param object the map is returned empty.
     */
    final HashMap<String, String> getParamMap() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        ApiTestItemParam param = testInfo.apiTestItemParam;
        if(param != null) {
            if(!TextUtils.isEmpty(param.clientType)) {
                paramsMap.put("clientType", param.clientType);
            }
            if(!TextUtils.isEmpty(param.version)) {
                paramsMap.put("version", param.version);
            }
            if(!TextUtils.isEmpty(param.e189AccessToken)) {
                paramsMap.put("e189AccessToken", param.e189AccessToken);
            }
            if(!TextUtils.isEmpty(param.uuid)) {
                paramsMap.put("uuid", param.uuid);
            }
        }
        return paramsMap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);

        if (inspector != null) {
            inspector.cancel();
        }
        hideLoading();
    }

}
