/*
 * Shows a list of network API tests and opens a text viewer for the chosen entry. onCreateView
 * binds an ApiTestAdapter and calls loadApiTests, which shows a loading dialog and starts an
 * RxJava chain. In that chain, ApiTestListSource runs on the io scheduler and its results arrive
 * on the main thread in NetWorkApiTestCallback. buildApiTestList and dismissLoading are
 * package-visible, so helper classes in this package can reach them. Clicking a row passes its
 * ApiTestInfo to ShowTxtActivity under apiTestKey.
 */
package com.cn21.ecloud.tv.activity.fragment;

import io.reactivex.Observable;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.activity.ShowTxtActivity;
import com.cn21.ecloud.tv.adapter.ApiTestAdapter;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.sdk.family.netapi.bean.ApiTestInfo;

import java.util.ArrayList;

public class NetWorkAPITestFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener{

    private static final String TAG = NetWorkAPITestFragment.class.getSimpleName();

    ApiTestAdapter adapter;
    private ListView mListView;
    private LoadingDialog loadingDialog;
    /**
     * NetWorkApiTestHandler is given this fragment at field initialisation, before onCreate runs.
     */
    private Handler mHandler = new NetWorkApiTestHandler(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.net_test_activity, container, false);

        // The title view id comes from the com.cn21.nwqa resource class, not this app's R.
        TextView tvTitle = (TextView) rootView.findViewById(com.cn21.nwqa.R.id.title);
        tvTitle.setText("api测试");
        mListView = (ListView) rootView.findViewById(R.id.list_net_nodes);
        adapter = new ApiTestAdapter(getActivity());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        // Created before the first load; dismissLoading nulls it, so a later showLoading builds a
        // fresh dialog.
        loadingDialog = new LoadingDialog(getActivity());
        loadApiTests();

        return rootView;
    }

    @Override
    public void onClick(View v) {
    }

    private void loadApiTests() {
        showLoading("正在加载,请稍后...");
        requestApiTests();
    }

    private void requestApiTests() {
        // bindUntilEvent(DESTROY) ends the request chain when the fragment is destroyed, so
        // NetWorkApiTestCallback is not reached after that. A failed request gets the fallback list.
        final NetWorkApiTestCallback callback = new NetWorkApiTestCallback(this);
        // The source runs on Schedulers.io and results are observed on the Android main thread, so
        // the callback may touch views; the error consumer hands null to the same callback.
        Observable.create(new ApiTestListSource(this))
                .compose(bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(callback,
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                callback.handleApiTests(null);
                            }
                        });

    }

    /**
     * Builds a new one-entry list on each call, whose only item carries a fixed test endpoint URL.
     */
    final ArrayList<ApiTestInfo> buildApiTestList(){

        ArrayList<ApiTestInfo> list = new ArrayList<>();
        ApiTestInfo apiTest = new ApiTestInfo();
        apiTest.url = "http://api.service.example/family/test/ApiTest.action";
        list.add(apiTest);

        return list;
    }

    private void showLoading(String msg) {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    /**
     * Nulling the field makes a second call a no-op and lets the next showLoading recreate the
     * dialog for the current activity.
     */
    final void dismissLoading(){
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing on stop keeps the dialog from staying up after the fragment leaves the
        // screen.
        dismissLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The adapter item is cast straight to ApiTestInfo; a null item opens nothing.
        ApiTestInfo item = (ApiTestInfo) parent.getAdapter().getItem(position);     //获取点击条目对应的值
        if(item != null) {
            Intent intent = new Intent(getActivity(), ShowTxtActivity.class);
            intent.putExtra("apiTestKey", item);
            startActivity(intent);
        }

    }
}
