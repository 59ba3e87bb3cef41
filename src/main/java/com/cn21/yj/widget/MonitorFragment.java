/*
 * Shows four live-video slots, each a MultiLiveView inside its own FrameLayout, filled from the
 * device codes saved locally for multi-screen and matched against AppConfig.deviceList.
 * onCreateView calls loadDevices, which also keeps deviceCodes in step with the slots and saves
 * any slots it clears, then computes allowAdd and either builds the four views once or updates the
 * existing ones when the view is recreated. The lifecycle callbacks restart, pause and destroy the
 * views in slot order. Focus and helper handling map a view to its slot by frame id or by screen
 * hit-testing, and deletion goes through a confirm dialog whose listeners are built with this
 * fragment and end in removeLiveView.
 */
package com.cn21.yj.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.cn21.yj.R;
import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.app.util.DeviceHelper;
import com.cn21.yj.model.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class MonitorFragment extends Fragment {

    /**
     * On its normal path loadDevices pads this to exactly four entries, one per slot in order,
     * which is why onCreateView and initLiveViews read indexes 0 to 3 directly.
     */
    private List<DeviceInfo> devices;//本地保存的多屏设备, 空位为null
    /** The loading dialog its cells share. */
    LoadingDialog host;
    private FrameLayout liveFrame1, liveFrame2, liveFrame3, liveFrame4;
    private MultiLiveView liveView1, liveView2, liveView3, liveView4;
    /**
     * Parallel to devices and the same list object that loadDevices read and saved, so
     * removeLiveView edits and saves the stored codes in place.
     */
    private List<String> deviceCodes;//本地保存的多屏设备code列表, 空位为#
    private int id;
    private View mParent;
    private boolean loaded = false;
    private boolean initialized = false;

    /**
     * The id travels in the arguments Bundle under "arg_id" so the framework can recreate the
     * fragment with it; onCreate reads it back into the id field.
     */
    public static MonitorFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("arg_id", id);

        MonitorFragment fragment = new MonitorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            id = arguments.getInt("arg_id");
        }
    }

    /**
     * 创建View.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(">>>>>>", "onCreateView------------");

        // Counts the filled slots; for saved codes [A, #, B, #] with A and B known, count ends at
        // 2.
        devices = loadDevices();
        allowAdd = true;
        count = 0;
        for (DeviceInfo deviceInfo : devices) {
            if (deviceInfo != null) {
                count++;
            }
        }

        //统计全部设备中platform为1的设备数量
        platformCount = 0;
        // The try also covers a null AppConfig.deviceList, which leaves platformCount at 0 and
        // keeps the view build going.
        try {
            for (DeviceInfo deviceInfo : AppConfig.deviceList) {
                int platform = deviceInfo.platform;
                if (1 == platform) {
                    platformCount++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Adding is turned off only when a slot is free and no platform-1 device is left beyond
        // those shown: count 2 with platformCount 2 gives false, count 2 with platformCount 3
        // keeps true, and count 4 always keeps true.
        if (count < 4 && platformCount <= count) {
            allowAdd = false;
        }

        // The inflated tree is cached in mParent and returned again when the view is recreated; in
        // that case the existing views get the freshly loaded device for their slot and the new
        // allowAdd instead of being rebuilt.
        if (mParent == null) {
            mParent = inflater.inflate(R.layout.yj_fragment_device_monitor, container, false);
            initLiveViews(mParent);
        } else {
            if (liveView1 != null) {
                liveView1.updateDevice(devices.get(0), allowAdd);
            }
            if (liveView2 != null) {
                liveView2.updateDevice(devices.get(1), allowAdd);
            }
            if (liveView3 != null) {
                liveView3.updateDevice(devices.get(2), allowAdd);
            }
            if (liveView4 != null) {
                liveView4.updateDevice(devices.get(3), allowAdd);
            }
        }
        return mParent;
    }

    /**
     * 初始化4个实况疯屏视图.
     */
    private void initLiveViews(View root) {
        // Needs devices to hold four entries: slot n is bound to devices index n-1 and to the
        // frame with id fragmentn.
        liveFrame1 = (FrameLayout) root.findViewById(R.id.fragment1);
        liveFrame2 = (FrameLayout) root.findViewById(R.id.fragment2);
        liveFrame3 = (FrameLayout) root.findViewById(R.id.fragment3);
        liveFrame4 = (FrameLayout) root.findViewById(R.id.fragment4);

        liveView1 = new MultiLiveView(devices.get(0), getActivity(), liveFrame1, allowAdd);
        liveView2 = new MultiLiveView(devices.get(1), getActivity(), liveFrame2, allowAdd);
        liveView3 = new MultiLiveView(devices.get(2), getActivity(), liveFrame3, allowAdd);
        liveView4 = new MultiLiveView(devices.get(3), getActivity(), liveFrame4, allowAdd);

        Log.i(">>>>>>", "liveView1, " + liveView1);
        Log.i(">>>>>>", "liveView2, " + liveView2);
        Log.i(">>>>>>", "liveView3, " + liveView3);
        Log.i(">>>>>>", "liveView4, " + liveView4);

        // One listener instance, built with this fragment, is shared by all four views.
        MonitorLoadingListener listener = new MonitorLoadingListener(this);
        liveView1.setActionListener(listener);
        liveView2.setActionListener(listener);
        liveView3.setActionListener(listener);
        liveView4.setActionListener(listener);

        // The order 1 to 4 ties each view to its slot number.
        liveView1.setOrder(1);
        liveView2.setOrder(2);
        liveView3.setOrder(3);
        liveView4.setOrder(4);

        // Each frame gets its own AddDeviceFocusListener built with this fragment and that frame.
        bindFocusListener(liveFrame1, 1);
        bindFocusListener(liveFrame2, 2);
        bindFocusListener(liveFrame3, 3);
        bindFocusListener(liveFrame4, 4);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover a resume before initLiveViews has created the views.
        if (liveView1 != null) {
            liveView1.restartLive();
        }
        if (liveView2 != null) {
            liveView2.restartLive();
        }
        if (liveView3 != null) {
            liveView3.restartLive();
        }
        if (liveView4 != null) {
            liveView4.restartLive();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(">>>>>>", "onPause------------");
        if (liveView1 != null) {
            liveView1.pauseLive(true);
        }
        if (liveView2 != null) {
            liveView2.pauseLive(true);
        }
        if (liveView3 != null) {
            liveView3.pauseLive(true);
        }
        if (liveView4 != null) {
            liveView4.pauseLive(true);
        }
    }

    @Override
    public void onDestroy() {
        Log.i(">>>>>>>", "MonitorFragment.onDestory");
        // Each existing view is destroyed before super.onDestroy runs.
        if (liveView1 != null) {
            liveView1.destroyLive();
        }
        if (liveView2 != null) {
            liveView2.destroyLive();
        }
        if (liveView3 != null) {
            liveView3.destroyLive();
        }
        if (liveView4 != null) {
            liveView4.destroyLive();
        }
        super.onDestroy();
    }

    /**
     * 对当前有焦点的实况视图: 未隐藏帮助时切换帮助.
     */
    public void toggleFocusedHelper(Activity activity) {
        // If the focused slot's helper was showing, hideHelper hides it and nothing else happens;
        // otherwise the helper is toggled, so one call either closes an open helper or toggles a
        // closed one.
        MultiLiveView view = getFocusedLiveView();
        if (view != null) {
            boolean isHidden = view.hideHelper();
            if (!isHidden) {
                view.toggleHelper();
            }
        }
    }

    /**
     * Hides the helper of the slot whose frame holds the view's top-left corner. True only when
     * that helper was showing.
     */
    public boolean hideHelper(View view) {
        // Returns false for a null view, for a view that lies in no slot frame, or when the slot's
        // helper was not showing.
        if (view != null) {
            MultiLiveView multiLiveView = findLiveViewAt(view);
            if (multiLiveView != null) {
                boolean inHelperMode = multiLiveView.hideHelper();
                if (inHelperMode) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stored by setListener for other code in the package to read.
     */
    DeviceFragment.OnItemSelectListener listener;

    public void setListener(DeviceFragment.OnItemSelectListener listener) {
        this.listener = listener;
    }

    private void bindFocusListener(FrameLayout frame, int order) {
        frame.setOnFocusChangeListener(new AddDeviceFocusListener(this, frame));
    }

    /**
     * Needs initLiveViews to have run, since liveFrame4 is only set there.
     */
    public void requestLastFocus() {
        liveFrame4.requestFocus();
    }

    /**
     * Both recomputed on every onCreateView and passed to the views, so they reflect the device
     * lists at the last view creation.
     */
    private boolean allowAdd;
    private int count, platformCount;//已选设备数量和platform为1的设备数量

    /**
     * The button set through setConfirmButton is labelled 取消 and gets the dismiss listener, while
     * the one set through setCancelButton is labelled 确定 and carries the code and view for
     * removal; setCancelFocused(true) is applied to that 确定 button, and setCancelable(false)
     * leaves only the buttons and the key listener to close the dialog.
     */
    final void showDeleteDialog(String code, MultiLiveView view) {
        CommonConfirmDialog multiLiveDialog = CommonConfirmDialog.create(getActivity(), "确定删除此设备画面？", null);
        multiLiveDialog.setConfirmButton("取消", new MonitorDismissClickListener(this, multiLiveDialog));
        multiLiveDialog.setCancelButton("确定", new MonitorSelectClickListener(this, multiLiveDialog, code, view));
        multiLiveDialog.setOnKeyListener(new MonitorKeyListener(this, multiLiveDialog));
        multiLiveDialog.setCancelable(false);
        multiLiveDialog.setCancelFocused(true);
        multiLiveDialog.show();
    }

    final void removeLiveView(String code, MultiLiveView liveView) {
        Log.i(">>>>>", "removeLiveView," + deviceCodes);
        // Only the first slot holding the code is cleared to "#"; if no slot matches, the list is
        // saved unchanged.
        for (int i = 0; i < deviceCodes.size(); i++) {
            String dcode = deviceCodes.get(i);
            if (dcode.equals(code)) {
                deviceCodes.set(i, "#");
                break;
            }
        }
        DeviceHelper.saveLocalMultiDevice(deviceCodes);
        // Once a slot is free, every view is told it may offer adding again, whatever allowAdd
        // was.
        liveView.deleteDevice();
        liveView1.setCanAddMore(true);
        liveView2.setCanAddMore(true);
        liveView3.setCanAddMore(true);
        liveView4.setCanAddMore(true);
    }

    /**
     * 从全量中提取本地多屏保存设备.
     */
    private List<DeviceInfo> loadDevices() {
        // Trace: saved [A, X, #] where only A is in deviceList gives slots [A, null, null, null];
        // X at index 1 and the slot appended at index 3 go to deleteList, so the saved list
        // becomes [A, #, #, #].
        List<DeviceInfo> tempList = new ArrayList<>();//视图数据
        List<String> savedList = DeviceHelper.getLocalMultiDevice();//本地保存的设备code
        try {
            if (savedList != null) {
                int total = savedList.size();
                List<Integer> deleteList = new ArrayList<>();
                // Only the first four saved codes are examined, and only when both lists exist and
                // the saved list is not empty; otherwise the padding loops below supply four empty
                // slots without saving.
                if (total > 0 && AppConfig.deviceList != null) {
                    for (int i = 0; i < 4; i++) {
                        boolean finded = false;
                        DeviceInfo device = null;
                        if (i < total) {
                            String code = savedList.get(i);
                            // A "#" slot counts as found with device still null, so it adds a null
                            // entry without being marked for deletion.
                            if ("#".equals(code)) {
                                finded = true;
                            } else {
                                // Linear search by deviceCode; on no match device holds the last
                                // entry checked, but the not-found branch adds null instead of it.
                                for (int j = 0; j < AppConfig.deviceList.size(); j++) {
                                    device = AppConfig.deviceList.get(j);
                                    if (code.equals(device.deviceCode)) {
                                        finded = true;
                                        break;
                                    }
                                }
                            }
                        } else {
                            savedList.add("#");
                        }
                        if (finded) {
                            tempList.add(device);
                        } else {
                            deleteList.add(i);
                            tempList.add(null);//设为空
                        }
                    }
                }
                if (deleteList.size() > 0) {
                    for (Integer integer : deleteList) {
                        savedList.set(integer, "#");
                    }
                    DeviceHelper.saveLocalMultiDevice(savedList);
                }
            }
            while (tempList.size() < 4) {
                tempList.add(null);
            }
            while (savedList.size() < 4) {
                savedList.add("#");
            }
            // Keeps the padded saved list itself as deviceCodes, so later edits in removeLiveView
            // persist the same slots.
            deviceCodes = savedList;
            Log.i(">>>>>", "getMultiDevice," + deviceCodes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempList;
    }

    /**
     * Tests only the view's top-left corner against each frame, with left and top inclusive and
     * right and bottom exclusive, in slot order 1 to 4; the first hit wins. With frame1 at
     * (0,0)-(960,540), a corner at (960,100) misses frame1 and goes on to frame2.
     */
    final MultiLiveView findLiveViewAt(View view) {
        MultiLiveView findView;
        int[] pos = getScreenRect(view);
        int[] rect = getScreenRect(liveFrame1);
        if (pos[0] >= rect[0] && pos[0] < rect[2] && pos[1] >= rect[1] && pos[1] < rect[3]) {
            findView = liveView1;
        } else {
            rect = getScreenRect(liveFrame2);
            if (pos[0] >= rect[0] && pos[0] < rect[2] && pos[1] >= rect[1] && pos[1] < rect[3]) {
                findView = liveView2;
            } else {
                rect = getScreenRect(liveFrame3);
                if (pos[0] >= rect[0] && pos[0] < rect[2] && pos[1] >= rect[1] && pos[1] < rect[3]) {
                    findView = liveView3;
                } else {
                    rect = getScreenRect(liveFrame4);
                    if (pos[0] >= rect[0] && pos[0] < rect[2] && pos[1] >= rect[1] && pos[1] < rect[3]) {
                        findView = liveView4;
                    } else {
                        findView = null;
                    }
                }
            }
        }
        return findView;
    }

    /**
     * 计算给定View在屏幕中的位置和大小.
     * [left, top, right, bottom]
     */
    private int[] getScreenRect(View frame) {
        // getLocationOnScreen fills only x and y; before layout width and height are 0, so the
        // rectangle is empty and the half-open test in findLiveViewAt cannot match it.
        int[] result = new int[2];
        frame.getLocationOnScreen(result);
        int height = frame.getHeight();
        int width = frame.getWidth();
        return new int[]{result[0], result[1], result[0] + width, result[1] + height};
    }

    /**
     * 查找当前焦点所在的实况视图, 返回为null则未找到.
     */
    private MultiLiveView getFocusedLiveView() {
        // Needs the fragment to be attached, since getActivity() is used without a null check; a
        // focused frame is matched by id first, and any other focused view falls back to the
        // screen hit-test.
        Activity activity = getActivity();
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        View focusedView = decorView.findFocus();
        MultiLiveView liveView = null;
        if (focusedView != null) {
            if (R.id.fragment1 == focusedView.getId()) {
                liveView = liveView1;
            } else if (R.id.fragment2 == focusedView.getId()) {
                liveView = liveView2;
            } else if (R.id.fragment3 == focusedView.getId()) {
                liveView = liveView3;
            } else if (R.id.fragment4 == focusedView.getId()) {
                liveView = liveView4;
            } else {
                liveView = findLiveViewAt(focusedView);
            }
        }
        return liveView;
    }

    /**
     * Resets the countdown of each view that exists.
     */
    public void refreshAll() {
        if (liveView1 != null) {
            liveView1.resetCountDown();
        }
        if (liveView2 != null) {
            liveView2.resetCountDown();
        }
        if (liveView3 != null) {
            liveView3.resetCountDown();
        }
        if (liveView4 != null) {
            liveView4.resetCountDown();
        }
    }
}
