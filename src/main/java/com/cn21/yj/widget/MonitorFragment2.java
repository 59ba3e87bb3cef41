/*
 * Holds one page of a four-cell device grid, where each cell is a DeviceMenuActions bound to one
 * of the deviceInfos handed to newInstance. The view is inflated once and cached; each
 * onCreateView posts a delayed message to MonitorHandler, built with this fragment, and
 * initGridViews creates the cells, choosing LiveGridItem with PrimaryItemCallback or LiveViewUnit
 * with SecondaryItemCallback by AppConfig.autoReport. Playback is driven from outside through
 * startVideoPlay and stopVideoPlay, focus is resolved by frame id or screen hit-test, and
 * onDestroy releases every cell. A host can register a FocusCallback to receive add, update and
 * delete events keyed by page and cell order.
 */
package com.cn21.yj.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import com.cn21.yj.model.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class MonitorFragment2 extends Fragment {

    /** The loading dialog its cells share. */
    LoadingDialog host;
    private List<String> deviceCodes = new ArrayList<>();//设备code列表
    private List<DeviceInfo> devices = new ArrayList<>();//设备列表
    private FrameLayout gridFrame1, gridFrame2, gridFrame3, gridFrame4;
    DeviceMenuActions gridView1, gridView2, gridView3, gridView4;
    /**
     * Set only by newInstance and not stored in the arguments Bundle, so a fragment recreated by
     * the framework starts with an empty list; initGridViews reads indexes 0 to 3, so it must hold
     * at least four entries.
     */
    public List<DeviceInfo> deviceInfos = new ArrayList<>();
    boolean isLiveMode = false;
    private int gridCount = 4;
    /**
     * Cached inflated root, reused when the view is created again.
     */
    View view;
    int id;

    /**
     * Implemented by the host; order is the cell number this class assigns as 1 to 4, and page is
     * the id the fragment was created with.
     */
    public interface FocusCallback {
        boolean onAdd(int page, int order);

        boolean onUpdate(int page, int order);

        boolean onDeviceDelete(String deviceCode, int order);
    }

    FocusCallback callback;

    public void setCallback(FocusCallback callback) {
        this.callback = callback;
    }

    /**
     * The list and mode are assigned straight to fields, while id goes through the arguments
     * Bundle and is read back in onCreate.
     */
    public static MonitorFragment2 newInstance(int id, List<DeviceInfo> deviceInfos, boolean isLiveMode) {
        Bundle args = new Bundle();
        args.putInt("arg_id", id);

        MonitorFragment2 fragment = new MonitorFragment2();
        fragment.setArguments(args);
        fragment.deviceInfos = deviceInfos;
        fragment.isLiveMode = isLiveMode;
        Log.d("monitor", "++++++++ newInstance " + id);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        Log.d("monitor", "++++++++ onAttach " + id + "  " + this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(">>>>>", "testLifeTime.onCreate " + id + ", " + this);
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            id = arguments.getInt("arg_id");
        }
        Log.d("monitor", "++++++++ onCreate " + id + "  " + this);
    }

    /**
     * Set to true when startVideoPlay runs.
     */
    private boolean playing = false;

    /**
     * 创建View.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(">>>>>", "testLifeTime.onCreateView " + id + ", " + this);
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_monitor_fragment2, container, false);
        }
        Log.d("monitor", "++++++++ onCreateView " + id + "  " + this + ", " + isLiveMode);
        // Each view creation, including a re-creation that reuses the cached view, posts message
        // code 0x3E8 with a 30 ms delay to mHandler.
        mHandler.sendEmptyMessageDelayed(0x3E8, 30L);
        return view;
    }

    @Override
    public void onStop() {
        Log.i(">>>>>", "testLifeTime.onStop " + id + ", " + this);
        super.onStop();
    }

    @Override
    public void onPause() {
        Log.i(">>>>>", "testLifeTime.onPause " + id + ", " + this);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i(">>>>>", "onSaveInstanceState ------------ " + id);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.i(">>>>>", "onViewStateRestored ------------ " + id);
    }

    @Override
    public void onDetach() {
        Log.i(">>>>>", "testLifeTime.onDetach " + id + ", " + this);
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        Log.i(">>>>>", "testLifeTime.onDestroyView " + id + ", " + this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.i(">>>>>", "testLifeTime.onDestroy " + id + ", " + this);
        // Every cell that exists is released with release(true) before super.onDestroy.
        if (gridView1 != null) {
            gridView1.release(true);
        }
        if (gridView2 != null) {
            gridView2.release(true);
        }
        if (gridView3 != null) {
            gridView3.release(true);
        }
        if (gridView4 != null) {
            gridView4.release(true);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        Log.i(">>>>>", "testLifeTime.onResume " + id + ", " + this);
        super.onResume();
    }

    /**
     * 初始化4个实况疯屏视图.
     */
    final void initGridViews(View root) {
        Log.d("monitor", "++++++ " + root);
        // Needs the inflated root, since the four frames are looked up in it.
        gridFrame1 = (FrameLayout) root.findViewById(R.id.grid_fragment1);
        gridFrame2 = (FrameLayout) root.findViewById(R.id.grid_fragment2);
        gridFrame3 = (FrameLayout) root.findViewById(R.id.grid_fragment3);
        gridFrame4 = (FrameLayout) root.findViewById(R.id.grid_fragment4);

        // The same limit of 10 * 1000 = 10000 is passed to every cell, together with its cell
        // number 1 to 4.
        final int timeoutLimit = 10 * 1000;
        ActionCallback callback;
        // The flag picks both the cell class and the callback class, so all four cells share one
        // kind and one callback instance.
        if (AppConfig.autoReport) {
            gridView1 = new LiveGridItem(deviceInfos.get(0), getActivity(), gridFrame1, true, timeoutLimit, 1);
            gridView2 = new LiveGridItem(deviceInfos.get(1), getActivity(), gridFrame2, true, timeoutLimit, 2);
            gridView3 = new LiveGridItem(deviceInfos.get(2), getActivity(), gridFrame3, true, timeoutLimit, 3);
            gridView4 = new LiveGridItem(deviceInfos.get(3), getActivity(), gridFrame4, true, timeoutLimit, 4);
            callback = new PrimaryItemCallback(this);
        } else {
            gridView1 = new LiveViewUnit(deviceInfos.get(0), getActivity(), gridFrame1, true, timeoutLimit, 1);
            gridView2 = new LiveViewUnit(deviceInfos.get(1), getActivity(), gridFrame2, true, timeoutLimit, 2);
            gridView3 = new LiveViewUnit(deviceInfos.get(2), getActivity(), gridFrame3, true, timeoutLimit, 3);
            gridView4 = new LiveViewUnit(deviceInfos.get(3), getActivity(), gridFrame4, true, timeoutLimit, 4);
            callback = new SecondaryItemCallback(this);
        }
        gridView1.setListener(callback);
        gridView2.setListener(callback);
        gridView3.setListener(callback);
        gridView4.setListener(callback);

        // Sets the same 1 to 4 order that was already passed to each constructor.
        gridView1.setOrder(1);
        gridView2.setOrder(2);
        gridView3.setOrder(3);
        gridView4.setOrder(4);

        // Each frame gets its own MultiAddFocusListener built with this fragment and that frame.
        bindFocusListener(gridFrame1, 1);
        bindFocusListener(gridFrame2, 2);
        bindFocusListener(gridFrame3, 3);
        bindFocusListener(gridFrame4, 4);
    }

    public void startVideoPlay() {
        Log.d("monitor", "startVideoPlay " + gridView1 + "  " + gridView2 + " " + gridView3 + " " + gridView4);
        playing = true;
        // Starts each existing cell with startLive(0) and marks the page as playing.
        if (gridView1 != null) {
            gridView1.startLive(0);
        }
        if (gridView2 != null) {
            gridView2.startLive(0);
        }
        if (gridView3 != null) {
            gridView3.startLive(0);
        }
        if (gridView4 != null) {
            gridView4.startLive(0);
        }
    }

    public void stopVideoPlay() {
        Log.d("monitor", "++++++++ stopVideoPlay " + id);
        if (gridView1 != null) {
            gridView1.pauseLive(true);
        }
        if (gridView2 != null) {
            gridView2.pauseLive(true);
        }
        if (gridView3 != null) {
            gridView3.pauseLive(true);
        }
        if (gridView4 != null) {
            gridView4.pauseLive(true);
        }
    }

    /**
     * Unlike the other loops there are no null checks, so this needs initGridViews to have run.
     */
    public void setAllFocusable(boolean focusable) {
        gridView1.setFocusable(focusable);
        gridView2.setFocusable(focusable);
        gridView3.setFocusable(focusable);
        gridView4.setFocusable(focusable);
    }

    public void focusGridView(int order) {
        // Any order other than 2, 3 or 4, including 0 or 5, falls back to the first cell.
        DeviceMenuActions actions = gridView1;
        if (2 == order) {
            actions = gridView2;
        } else if (3 == order) {
            actions = gridView3;
        } else if (4 == order) {
            actions = gridView4;
        }
        if (actions != null) {
            actions.onFocus(true);
        }
    }

    public DeviceInfo getDeviceInfo(int order) {
        // Treats order as a 0-based list index and returns null outside 0 to size-1;
        // getDeviceInfo(1) reads the entry that setDeviceInfo(2, …) writes.
        return order >= 0 && order < deviceInfos.size() ? deviceInfos.get(order) : null;
    }

    public void setDeviceInfo(int order, DeviceInfo deviceInfo) {
        // Maps order 2 to 4 to list index 1 to 3 and any other order to index 0 and the first
        // cell; the list is updated even when the cell has not been created yet.
        DeviceMenuActions actions = gridView1;
        if (2 == order) {
            actions = gridView2;
            deviceInfos.set(1, deviceInfo);
        } else if (3 == order) {
            actions = gridView3;
            deviceInfos.set(2, deviceInfo);
        } else if (4 == order) {
            actions = gridView4;
            deviceInfos.set(3, deviceInfo);
        } else {
            deviceInfos.set(0, deviceInfo);
        }
        if (actions != null) {
            actions.updateDevice(deviceInfo, true);
        }
    }

    // 延迟初始化4个视图
    private Handler mHandler = new MonitorHandler(this);

    private void bindFocusListener(FrameLayout frame, int order) {
        frame.setOnFocusChangeListener(new MultiAddFocusListener(this, frame));
    }

    /**
     * Needs an attached activity; returns the cell whose frame has focus, else the hit-tested cell
     * for the focused view, or null when nothing has focus or no frame contains it.
     */
    public DeviceMenuActions getFocusedView() {
        DeviceMenuActions liveView = null;
        Activity activity = getActivity();
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        View focusedView = decorView.findFocus();
        if (focusedView != null) {
            if (R.id.grid_fragment1 == focusedView.getId()) {
                return gridView1;
            }
            if (R.id.grid_fragment2 == focusedView.getId()) {
                return gridView2;
            }
            if (R.id.grid_fragment3 == focusedView.getId()) {
                return gridView3;
            }
            if (R.id.grid_fragment4 == focusedView.getId()) {
                return gridView4;
            }
            liveView = findGridViewAt(focusedView);
        }
        Log.d("liveView", "获取到了liveView:" + liveView);
        return liveView;
    }

    /**
     * Same test as in MonitorFragment: the view's top-left corner against each frame, with the
     * right and bottom edges excluded, checked in cell order so the first hit wins.
     */
    public DeviceMenuActions findGridViewAt(View view) {
        DeviceMenuActions findView = null;
        if (view != null) {
            int[] pos = getScreenRect(view);
            int[] rect = getScreenRect(gridFrame1);
            if (pos[0] >= rect[0] && pos[0] < rect[2] && pos[1] >= rect[1] && pos[1] < rect[3]) {
                findView = gridView1;
            } else {
                rect = getScreenRect(gridFrame2);
                if (pos[0] >= rect[0] && pos[0] < rect[2] && pos[1] >= rect[1] && pos[1] < rect[3]) {
                    findView = gridView2;
                } else {
                    rect = getScreenRect(gridFrame3);
                    if (pos[0] >= rect[0] && pos[0] < rect[2] && pos[1] >= rect[1] && pos[1] < rect[3]) {
                        findView = gridView3;
                    } else {
                        rect = getScreenRect(gridFrame4);
                        if (pos[0] >= rect[0] && pos[0] < rect[2] && pos[1] >= rect[1] && pos[1] < rect[3]) {
                            findView = gridView4;
                        } else {
                            findView = null;
                        }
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
        // Width and height are 0 before layout, which gives an empty rectangle that no point can
        // fall inside.
        int[] result = new int[2];
        frame.getLocationOnScreen(result);
        int height = frame.getHeight();
        int width = frame.getWidth();
        return new int[]{result[0], result[1], result[0] + width, result[1] + height};
    }

    /**
     * Calls stopCountDown on every cell that exists.
     */
    public void refreshAll() {
        if (gridView1 != null) {
            gridView1.stopCountDown();
        }
        if (gridView2 != null) {
            gridView2.stopCountDown();
        }
        if (gridView3 != null) {
            gridView3.stopCountDown();
        }
        if (gridView4 != null) {
            gridView4.stopCountDown();
        }
    }
}
