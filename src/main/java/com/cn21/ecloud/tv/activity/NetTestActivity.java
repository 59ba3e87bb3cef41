/*
 * Runs download speed tests and shows them in a list through SpeedTestTaskAdapter. Launched with
 * NetTestList true, it builds a single video item from the VIDEO_URL and VIDEO_FILE extras and
 * tests it at once; otherwise it asks SpeedTestManager for test addresses through NetTestCallback,
 * and showLoadError offers retry or exit. startTestFrom runs the first item of type 1 at or after
 * the given index as a SpeedTestTask on the work executor. Clicking an item opens ShowTxtActivity
 * with its error or address details.
 */
package com.cn21.ecloud.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.adapter.SpeedTestTaskAdapter;
import com.cn21.ecloud.tv.business.SpeedTestManager;
import com.cn21.ecloud.tv.business.SpeedTestManager.SpeedTestItem;
import com.cn21.ecloud.tv.dialog.ConfirmDialog;
import com.cn21.sdk.family.netapi.bean.TestSpeedDownloadUrl;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NetTestActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    List<SpeedTestItem> items;
    SpeedTestTaskAdapter adapter;
    DecimalFormat decimalFormat = new DecimalFormat("##.##");
    private boolean fromTestList = false;

    public void loadTestUrlFromIntent(){
        String testUrl = getIntent().getStringExtra("VIDEO_URL");
        // The VIDEO_FILE extra is required here, since file.id and file.size are read from it.
        File file = (File) getIntent().getSerializableExtra("VIDEO_FILE");
        items = new ArrayList<>();
        // Type 1 is what startTestFrom looks for, so this item is the one that gets run.
        SpeedTestItem videoSpeedItem = new SpeedTestManager.SpeedTestItem(1,1L);
        videoSpeedItem.parent = null;
        TestSpeedDownloadUrl downloadUrl = new TestSpeedDownloadUrl();
        downloadUrl.fileId = file.id;
        downloadUrl.size = file.size;
        downloadUrl.url = testUrl;
        downloadUrl.resourcePool = "视频";
        videoSpeedItem.testSpeedDownloadUrl = downloadUrl;
        items.add(videoSpeedItem);
        Logger.e("NetTestActivity","test file id:" + file.id + " _name:" + file.name + " url:" + testUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_test_activity);

        ListView listView = (ListView) findViewById(R.id.list_net_nodes);
        adapter = new SpeedTestTaskAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);


        fromTestList = getIntent().getBooleanExtra("NetTestList", false);
        if(fromTestList) {
            loadTestUrlFromIntent();
            adapter.setTasks(items);
            startTestFrom(0);
        } else {
            fetchTestUrls();
        }

    }

    final void fetchTestUrls() {
        new SpeedTestManager(this).getTestDownloadUrls(new NetTestCallback(this));
    }

    final void showLoadError(String message) {
        ConfirmDialog dialog = ConfirmDialog.create(this, "获取地址失败", message);
        // Retry and Exit buttons, each with its own listener.
        dialog.setConfirmButton("重试", new NetTestStartClickListener(this));
        dialog.setCancelButton("退出", new NetTestFinishClickListener(this));
        dialog.show();
    }

    final void startTestFrom(int index) {
        // Does nothing for a null list or an index past the end. Only one test is started per
        // call: for types [0, 1, 1], startTestFrom(0) runs index 1 alone.
        if (items == null || index >= items.size()) return;
        for(int i = index; i < items.size(); i++) {
            SpeedTestItem item = items.get(i);
            if (item.type == 1) {
                runSpeedTest(item, i);
                return ;
            }
        }
    }

    private void runSpeedTest(SpeedTestItem item, int position) {
        // The running task is handed to registerTask with the item and its list position.
        registerTask(
        	new SpeedTestTask(this, this, item, position).executeOnExecutor(getWorkExecutor(), new Void[0])
        );
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SpeedTestItem item = (SpeedTestItem) parent.getAdapter().getItem(position);
        if(item != null) {
            Intent intent = new Intent(this, ShowTxtActivity.class);
            // A non-empty errMsg always wins; otherwise items with a download address show the
            // file id and title, and others only the title. The title is also sent as loadUrlKey
            // in every case.
            if(item.testSpeedDownloadUrl != null)
                intent.putExtra("msg", TextUtils.isEmpty(item.errMsg) ? ("文件id:" + item.testSpeedDownloadUrl.fileId + " 下载地址：" + item.title) : item.errMsg);
            else
                intent.putExtra("msg", TextUtils.isEmpty(item.errMsg) ? (item.title) : item.errMsg);
            intent.putExtra("loadUrlKey",item.title);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the list on destroy when one was built.
        if(items != null)
            items.clear();
    }
}
