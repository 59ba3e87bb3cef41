/*
 * Runs network-quality inspections with the nwqa library, first against a main API host and then
 * against two upload hosts, and collects text in resultBuilder for a scrollable TextView. onAttach
 * starts the first run at once. Each run stores its NWQualityInspector in inspector and reports to
 * its own observer class that holds this fragment: PingTracertStatusObserver,
 * PingTracertFinishObserver or PingTracertResultObserver. The upload-host runs, showResultOnUi and
 * dismissLoading are package-visible for classes in this package. currentHost names the host of
 * the latest run, and onStop cancels that run and drops pending handler messages.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.nwqa.NWQualityInspBuilder;
import com.cn21.nwqa.NWQualityInspector;

public class NetWorkPingTracertFragment  extends BaseFragment implements View.OnClickListener{

    static final String TAG = NetWorkPingTracertFragment.class.getSimpleName();

    private NWQualityInspector inspector;

    private LoadingDialog loadingDialog;

    TextView contentView;


    String mHost ="api.service.example";
    String firstUploadHost = "upload1.service.example";
    String secondUploadHost  = "upload2.service.example";
    String currentHost;

    private int mPort = 80;

    /**
     * Shared across all runs; each upload run appends a header of a newline, host, colon, port 80
     * and a newline before it starts.
     */
    StringBuilder resultBuilder = new StringBuilder();


    /**
     * PingTracertHandler is given this fragment; onStop removes all its callbacks and messages.
     */
    Handler mHandler = new PingTracertHandler(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.network_ping_tracert_info, container, false);
        contentView = (TextView)rootView.findViewById(R.id.content);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The dialog and the first inspection start in onAttach, before onCreateView, so
        // contentView is not yet set when this run begins.
        loadingDialog = new LoadingDialog(activity);

        inspectMainHost();

    }

    @Override
    public void onClick(View v) {

    }
    /**
     * The main host run also checks the default gateway and local IP and uses a 2000 ms ping
     * timeout. The upload runs check local DNS only and use 1000 ms. Every run does 2 pings and 2
     * TCP connects with an 8000 ms timeout, with ttl 55, maxIps 10 and 20 trace-route hops.
     */
    private void inspectMainHost(){

        showLoading("正在加载,请稍后...");
        this.currentHost = mHost;
        NWQualityInspBuilder builder = new NWQualityInspBuilder(getActivity());
        builder.withNWCfgInsp()
                .localDNSDetect(true)
                .defaultGatewayDetect(true)
                .localIpDetect(true);

        builder.withHostInsp(mHost, mPort)
                .pingTimeout(2000)
                .pingTimes(2)
                .ttl(55)
                .maxIps(10)
                .flag(0)
                .tcpConnectTimeout(8000)
                .tcpConnectTimes(2)
                .traceRouteHops(20);
        inspector = builder.build();
        inspector.startInspectation(new PingTracertStatusObserver(this));

    }

    /**
     * Overwrites inspector, so onStop can cancel only the newest run.
     */
    final void inspectFirstUploadHost(){
        this.currentHost = firstUploadHost;
        resultBuilder.append("\n" + firstUploadHost + ":" + mPort + "\n");
        showLoading("正在加载,请稍后...");
        NWQualityInspBuilder builder = new NWQualityInspBuilder(getActivity());
        builder.withNWCfgInsp()
                .localDNSDetect(true);

        builder.withHostInsp(firstUploadHost, mPort)
                .pingTimeout(1000)
                .pingTimes(2)
                .ttl(55)
                .maxIps(10)
                .flag(0)
                .tcpConnectTimeout(8000)
                .tcpConnectTimes(2)
                .traceRouteHops(20);
        inspector = builder.build();
        inspector.startInspectation(new PingTracertFinishObserver(this));
    }

    /**
     * Same settings as the first upload run, but it reports to PingTracertResultObserver.
     */
    final void inspectSecondUploadHost(){
        this.currentHost = secondUploadHost;
        resultBuilder.append("\n" + secondUploadHost + ":" + mPort + "\n");
        showLoading("正在加载,请稍后...");
        NWQualityInspBuilder builder = new NWQualityInspBuilder(getActivity());
        builder.withNWCfgInsp()
                .localDNSDetect(true);

        builder.withHostInsp(secondUploadHost, mPort)
                .pingTimeout(1000)
                .pingTimes(2)
                .ttl(55)
                .maxIps(10)
                .flag(0)
                .tcpConnectTimeout(8000)
                .tcpConnectTimes(2)
                .traceRouteHops(20);
        inspector = builder.build();
        inspector.startInspectation(new PingTracertResultObserver(this));
    }

    /**
     * Posts HostCheckRunnable to the UI thread, so callers on other threads can use it;
     * getActivity() must still be non-null at that moment.
     */
    final void showResultOnUi(){
        getActivity().runOnUiThread(new HostCheckRunnable(this));
    }

    private void showLoading(String msg) {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    /**
     * Unlike the API test screen, the dialog is kept after dismissing, so later runs reuse the
     * same instance.
     */
    final void dismissLoading(){
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // inspector is assigned in onAttach, so it is already set by the time onStop runs.
        inspector.cancel();
        dismissLoading();
        mHandler.removeCallbacksAndMessages(null);
    }
}
