/*
 * Finds home devices on the local network and lets the user page through their shared videos and
 * photos. When the view is created, the fragment registers on EventBus and starts DaemonService
 * with the family id and login name. Each discovered device arrives at onGetNewDeviceResult, where
 * it is de-duplicated by IP, sorted and shown in devicePager. loadContent then shows the selected
 * device as a list: first two category entries, then, for a chosen category, pages of 20 files
 * fetched over HTTP by LoadRemoteFilesTask into remoteFiles. Back, refresh and error handling all
 * branch on whether the pager or the list is visible, and mHandler carries list refresh messages
 * plus the loading and search timeouts.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.base.task.HighPriorityTask;
import com.cn21.ecloud.lan.sharefileclient.ShareFileClient;
import com.cn21.ecloud.lan.sharefileclient.bean.BroastCastMsgBean;
import com.cn21.ecloud.lan.sharefileclient.bean.GeneralEventBean;
import com.cn21.ecloud.lan.sharefileclient.bean.RemoteFileBean;
import com.cn21.ecloud.lan.sharefileclient.bean.RemoteFileListBean;
import com.cn21.ecloud.lan.sharefileclient.services.DaemonService;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.adapter.DeviceBannerAdapter;
import com.cn21.ecloud.tv.adapter.RemoteFileAdapter;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.tv.ui.widget.FocusViewPager;
import com.cn21.ecloud.tv.ui.widget.WaitingView;
import com.cn21.ecloud.tv.ui.widget.XListView;

import java.util.ArrayList;
import java.util.Collections;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class HomeDeviceTabContentFragment extends BaseFragment {
    private DeviceBannerAdapter deviceAdapter;
    XListView listView;
    FocusViewPager devicePager;
    /**
     * 当前选中的设备
     */
    BroastCastMsgBean selectedDevice;
    /**
     * 当前选中的分类是图片或者是视频
     */
    String currentCategory;
    /**
     * 当前显示的文件列表
     */
    ArrayList<RemoteFileBean> remoteFiles;
    /**
     * 已经搜到的设备列表
     */
    ArrayList<BroastCastMsgBean> devices = new ArrayList<BroastCastMsgBean>();
    /**
     * Zero-based page being requested. The device is asked for items from pageIndex*20 to
     * (pageIndex+1)*20.
     */
    int pageIndex = 0;
    private final int pageSize = 20;
    private RemoteFileAdapter fileAdapter;
    /**
     * Markers sent to the device as the category argument and stored as filefullpath in the two
     * category entries.
     */
    protected final String videoCategory = "_CT_Logic_video_";
    protected final String pictureCategory = "_CT_Logic_picture_";
    private TextView pathText;
    private View pathLayout;
    private WaitingView loadingDialog;
    private BaseActivity activity;
    private RelativeLayout emptyLayout;
    private TextView emptyText;

    class LoadRemoteFilesTask extends HighPriorityTask {
        /**
         * Recorded so onFilesLoaded can tell a failed request from an empty result and show the
         * exception's text.
         */
        private Exception exception = null;

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchRemoteFiles((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onFilesLoaded((RemoteFileListBean) result);
        }

        public LoadRemoteFilesTask(BaseActivity activity) {
            super(activity);
        }

        @Override
        protected void onPreExecute() {
            showLoading("正在获取数据");
        }

        protected RemoteFileListBean fetchRemoteFiles(String... params) {
            String currentCategory = params[0];
            RemoteFileListBean result = null;
            try {
                loadNetService();
                String remotefile = "http://" + selectedDevice.ip + ":" + selectedDevice.httpPort;
                // Range bounds are sent as strings, so pageIndex 2 requests "40" to "60".
                result = netService.getRemoteFileList(remotefile, selectedDevice.deviceId, ShareFileClient.getInstance().getClientId(), ShareFileClient.getInstance().getClientName(), currentCategory, pageIndex * pageSize + "", (pageIndex + 1) * pageSize + "");
            } catch (Exception e) {
                e.printStackTrace();
                exception = e;
                result = null;
            }

            return result;
        }

        protected void onFilesLoaded(RemoteFileListBean fileList) {
            hideLoading();
            // The loading view is hidden first; after that, results for a finishing activity are
            // dropped.
            if (activity.isFinishing())
                return;
            if (fileList != null && fileList.items != null && fileList.items.size() > 0) {
                // An empty list is replaced by the page. A non-empty list is appended to only when
                // its size equals pageIndex*pageSize, for example 20 files held at pageIndex 1.
                // Any other size leaves it unchanged.
                if (remoteFiles.size() == 0) {
                    remoteFiles = fileList.items;
                } else if (remoteFiles.size() == pageIndex * pageSize) {
                    remoteFiles.addAll(fileList.items);
                }
                // A page shorter than 20 means the device has nothing more, so pull-to-load is
                // turned off.
                if (fileList.items.size() < pageSize) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
                // Sends message 2 to mHandler, the same message loadContent sends after replacing
                // remoteFiles with the categories.
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                mHandler.sendMessage(msg);
                if (listView.getVisibility() == View.VISIBLE) {
                    emptyLayout.setVisibility(View.GONE);
                }
            } else {
                String message = "没文件哟";
                listView.setPullLoadEnable(false);
                // If an exception was thrown, its message replaces the empty-list text. A generic
                // device-removed text is used when that message is empty.
                if (exception != null) {
                    message = "未知错误,该设备可能被移除;请重新搜索家庭设备";
                    if (!TextUtils.isEmpty(exception.getMessage())) {
                        message = exception.getMessage();
                    }
                }
                // A failed load-more leaves exactly pageIndex*pageSize files, so pageIndex steps
                // back one. For example, 40 files at pageIndex 2 returns it to 1.
                if (pageIndex > 0 && remoteFiles.size() == pageIndex * pageSize) {
                    pageIndex--;
                }
                listView.setPullLoadEnable(false);
                // The error panel appears only when nothing is listed, so a failed later page
                // keeps the files already shown.
                if (remoteFiles.size() == 0 && listView.getVisibility() == View.VISIBLE) {
                    showFileError(message);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored once here for later use by the task, intents and adapters.
        activity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.home_device_list, null);
        initViews(view);
        // Registers before the search starts so events posted under the "DaemonService" tag reach
        // onGetNewDeviceResult. onDestroyView unregisters.
        EventBus.getDefault().register(this);
        startDeviceSearch();
        showDeviceList(false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void refresh() {
        refreshContent();
    }

    private void initViews(View view) {
        listView = (XListView) view.findViewById(R.id.remotefilelistview);
        devicePager = (FocusViewPager) view.findViewById(R.id.devicelistviewpager);
        devicePager.setEnableFocusAnimation(true);
        pathText = (TextView) view.findViewById(R.id.path);
        pathLayout = view.findViewById(R.id.layout_path);
        listView = (XListView) view.findViewById(R.id.remotefilelistview);
        listView.setXListViewListener(xListViewListener);
        listView.setFooterDividersEnabled(false);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(new DeviceTabScrollListener(this));
        listView.setPullLoadEnable(true);
        listView.setAdapter(null);
        loadingDialog = new WaitingView((ViewGroup) view);

        emptyLayout = (RelativeLayout) view.findViewById(R.id.layout_empty);
        emptyText = (TextView) view.findViewById(R.id.tv_reason);
    }

    @Subscriber(tag = "DaemonService")
    public void onGetNewDeviceResult(GeneralEventBean evt) {
        if (evt != null && evt.isDeviceDiscoveryEvent()) {
            // A discovery event cancels the pending search timeout and hides the loading view.
            mHandler.removeCallbacks(searchTimeoutTask);
            hideLoading();
            BroastCastMsgBean deviceBean = (BroastCastMsgBean) evt.data;
            String deviceIp = deviceBean.ip;
            boolean added = false;
            // Devices are matched by IP only. A later event from a known IP is ignored, even if
            // its other fields differ.
            for (BroastCastMsgBean item : devices) {
                if (deviceIp.equals(item.ip)) {
                    added = true;
                    break;
                }
            }
            if (!added) {
                devices.add(deviceBean);
                // The list is re-sorted with DeviceTypeComparator after every addition, then the
                // pager adapter is refreshed.
                Collections.sort(devices, new DeviceTypeComparator(this));
                refreshDeviceAdapter();
                if (devicePager.getVisibility() == View.VISIBLE) {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    final void postRefreshEvent() {
        GeneralEventBean evt = new GeneralEventBean(2);
        EventBus.getDefault().post(evt, "REFRESH_DEVICE_TAB");
    }

    /**
     * Builds the category level as two entries: video with mediaType 0 and photo with mediaType 2.
     * Each carries its marker string as filefullpath.
     */
    private ArrayList<RemoteFileBean> buildCategories() {
        ArrayList<RemoteFileBean> data = new ArrayList<RemoteFileBean>();
        RemoteFileBean remoteFileBean = new RemoteFileBean();
        remoteFileBean.mediaType = 0;
        remoteFileBean.filefullpath = videoCategory;
        remoteFileBean.fileType = 1;
        remoteFileBean.fileName = "视频";
        data.add(remoteFileBean);

        RemoteFileBean pictureFileBean = new RemoteFileBean();
        pictureFileBean.mediaType = 2;
        pictureFileBean.filefullpath = pictureCategory;
        pictureFileBean.fileType = 1;
        pictureFileBean.fileName = "照片";
        data.add(pictureFileBean);
        return data;
    }

    protected void refreshFileAdapter() {
        if (fileAdapter == null) {
            fileAdapter = new RemoteFileAdapter(this.activity, remoteFiles);
            listView.setAdapter(fileAdapter);
        } else {
            fileAdapter.setFiles(remoteFiles);
            // Reads whether devicePager is focused before the notify and requests focus again
            // afterwards, so a focused pager stays focused.
            boolean hasFocus = devicePager.hasFocus();
            deviceAdapter.notifyDataSetChanged();
            if (hasFocus) {
                devicePager.requestFocus();
            }
        }
    }

    protected void refreshDeviceAdapter() {
        if (deviceAdapter == null) {
            deviceAdapter = new DeviceBannerAdapter(getActivity(), devices);
            deviceAdapter.setOnItemClickedListener(deviceClickListener);
            devicePager.setAdapter(deviceAdapter);
        } else {
            boolean hasFocus = devicePager.hasFocus();
            deviceAdapter.notifyDataSetChanged();
            if (hasFocus) {
                devicePager.requestFocus();
            }
        }
    }

    /**
     * With resetCategory false, only the path and visibility are updated. With true, remoteFiles
     * is rebuilt as the category level, or a fetch starts for the chosen category. selectedDevice
     * must already be set.
     */
    final void loadContent(boolean resetCategory) {
        devicePager.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        pathLayout.setVisibility(View.VISIBLE);
        if (currentCategory == null) {
            pathText.setText(selectedDevice.getDeviceTypeName() + selectedDevice.deviceName);
            if (resetCategory) {
                remoteFiles = buildCategories();
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                mHandler.sendMessage(msg);
            }
        } else {
            String categoryName = (currentCategory.equals(videoCategory) ? "视频" : "照片");
            pathText.setText(selectedDevice.getDeviceTypeName() + selectedDevice.deviceName + ">" + categoryName);
            if (resetCategory) {
                // Runs on the main executor with currentCategory as its only parameter and is
                // registered with autoCancel.
                autoCancel(new LoadRemoteFilesTask(activity).executeOnExecutor(getMainExecutor(), new String[]{currentCategory}));
            }
        }
        if (fileAdapter != null) {
            fileAdapter.notifyDataSetChanged();
        }

    }

    private void showDeviceList(boolean isRefresh) {
        listView.setVisibility(View.GONE);
        devicePager.setVisibility(View.VISIBLE);
        pathLayout.setVisibility(View.GONE);
        if (isRefresh) {
            postRefreshEvent();
            if (deviceAdapter != null)
                deviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false only when the device pager is showing, which leaves back handling to the
        // caller.
        boolean handled = true;
        emptyLayout.setVisibility(View.GONE);
        if (listView.getVisibility() == View.VISIBLE) {
            if (currentCategory == null) {
                if (listView.hasFocus()) {
                    // Moves focus to the pager before the list is hidden, so focus does not stay
                    // on a view that is about to disappear.
                    devicePager.setFocusable(true);
                    devicePager.requestFocus();
                }
                showDeviceList(false);
            } else {
                // Leaving a category resets paging and rebuilds the category level.
                pageIndex = 0;
                currentCategory = null;
                loadContent(true);
            }

        } else {
            handled = false;
        }
        return handled;
    }

    public void showSearchError(String errText) {
        if (devicePager.getVisibility() == View.VISIBLE) {
            // The refresh button is looked up in the activity, not in this fragment's view, and is
            // focused only while the matching view is showing.
            Button button = (Button) getActivity().findViewById(R.id.refresh_btn);
            button.setFocusable(true);
            button.requestFocus();
        }
        emptyLayout.setVisibility(View.VISIBLE);
        emptyText.setText(errText);
    }

    public void showFileError(String errText) {
        if (listView.getVisibility() == View.VISIBLE) {
            Button button = (Button) getActivity().findViewById(R.id.refresh_btn);
            button.setFocusable(true);
            button.requestFocus();
        }
        emptyLayout.setVisibility(View.VISIBLE);
        emptyText.setText(errText);
    }

    private void showLoading(String message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.setMessage(message);
            loadingDialog.show();
            // The dialog timeout runs after 60 seconds unless hideLoading removes it first.
            mHandler.postDelayed(dialogTimeoutTask, 60 * 1000);
        }
    }

    final void hideLoading() {
        if (loadingDialog != null) {
            mHandler.removeCallbacks(dialogTimeoutTask);
            loadingDialog.dismiss();
        }
    }

    private void startDeviceSearch() {
        showLoading("正在搜索家庭设备...");

        String familyIdStr = FamilyManager.getInstance().getCurrentFamilyIdString();
        String cloudId = AppPreferences.getLastLoginName(activity);
        // A search needs both the current family id and the last login name. Without either, an
        // error is shown and DaemonService is not started.
        if (TextUtils.isEmpty(familyIdStr) || TextUtils.isEmpty(cloudId)) {
            hideLoading();
            showSearchError("账号信息缺失,无法搜索家庭设备。请重新登录");
        } else {
            Intent intent = new Intent(activity, DaemonService.class);
            intent.putExtra("cloudId", cloudId);
            intent.putExtra("familyId", familyIdStr);
            activity.startService(intent);
        }
    }

    private void refreshContent() {
        emptyLayout.setVisibility(View.GONE);
        // On the pager, a refresh clears the found devices, posts REFRESH_DEVICE_TAB and arms a
        // 3000 ms search timeout. Any earlier timeout is removed first, so only one is pending.
        if (devicePager.getVisibility() == View.VISIBLE) {
            showLoading("正在搜索设备...");
            devices.clear();
            showDeviceList(true);
            mHandler.removeCallbacks(searchTimeoutTask);
            mHandler.postDelayed(searchTimeoutTask, searchTimeout);
        } else if (listView.getVisibility() == View.VISIBLE) {
            // On the list, the files are cleared and paging restarts from 0 before the current
            // level is reloaded.
            remoteFiles.clear();
            if (pageIndex > 0)
                pageIndex = 0;
            loadContent(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending timeouts and messages so none of them run against the destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        // A new view gets new adapters, filled as the search started for it finds the devices.
        devices.clear();
        deviceAdapter = null;
        fileAdapter = null;
    }

    /**
     * Field initializers run in declaration order when the fragment is constructed, so these
     * values exist before any lifecycle method uses them.
     */
    private final int searchTimeout = 3000;
    private Handler mHandler = new DeviceTabHandler(this);

    private DeviceBannerAdapter.OnItemClickListener deviceClickListener = new DeviceItemClickListener(this);
    protected AdapterView.OnItemClickListener itemClickListener = new DeviceFileItemClickListener(this);
    protected XListView.PullListener xListViewListener = new DeviceTabRefreshListener(this);
    /**
     * Posted by showLoading and removed by hideLoading.
     */
    private Runnable dialogTimeoutTask = new DeviceSearchEmptyTask(this);
    /**
     * Posted by refreshContent and removed when a device is discovered.
     */
    private Runnable searchTimeoutTask = new DeviceLoadEmptyTask(this);
}
