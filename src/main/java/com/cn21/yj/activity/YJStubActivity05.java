/*
 * Monitoring screen that pages device video grids. Each of five ViewPager pages is a
 * MonitorFragment2 with four slots, and a side DeviceMenuView lists every platform-1 device. The
 * grid layout is stored via DeviceHelper as lists of device codes per page, with "#" marking an
 * empty slot. loadDeviceLayout turns it into DeviceInfo lists and marks menu items as placed.
 * Later edits go through saveDeviceLayout, which updates pageDevices and writes the whole layout
 * back. Slot positions are pairs of page index and 1-based slot number. Helper classes for
 * callbacks, dialogs and key handling call back into the package-private methods such as
 * replaceDevice and removeSelectedDevice.
 */
package com.cn21.yj.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.adapter.FragmentsPagerAdapter;
import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.app.util.DeviceHelper;
import com.cn21.yj.app.util.PrefsUtils;
import com.cn21.yj.model.DeviceInfo;
import com.cn21.yj.service.YJStubService;
import com.cn21.yj.widget.CommonConfirmDialog;
import com.cn21.yj.widget.DeviceMenuActions;
import com.cn21.yj.widget.DeviceMenuView;
import com.cn21.yj.widget.MonitorFragment2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 监控界面
 */

public class YJStubActivity05 extends FragmentActivity {

    /**
     * Along with opening the screen, sends action 1 to the float service.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, YJStubActivity05.class);
        context.startActivity(intent);

        Intent intentFloat = new Intent(context, YJStubService.class);
        intentFloat.putExtra("action", 1);
        context.startService(intentFloat);
    }

    private ViewGroup container;
    ViewPager viewPager;
    DeviceMenuView menuView;
    TextView pageIndicator;
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Target slot for the next edit as [page index, 1-based slot]; saveDeviceLayout subtracts 1 to
     * index the page list. The starting value {0, 1} is the first slot of the first page.
     */
    int[] currentPosition = new int[]{0, 1};
    /**
     * Menu item being placed, moved or removed; saveDeviceLayout, replaceDevice and
     * removeSelectedDevice read it and assume it is non-null.
     */
    DeviceMenuView.MenuItem selectedItem = null;
    /**
     * Page that plays video; it is restored from preferences and saved again in onDestroy.
     */
    int lastPage = 0;
    private FragmentsPagerAdapter pagerAdapter;
    private List<DeviceInfo> deviceList;
    /**
     * Per page, four DeviceInfo entries, with null for an empty slot; it mirrors the stored
     * layout.
     */
    private List<List<DeviceInfo>> pageDevices = new ArrayList<>();

    /**
     * Codes currently placed on some grid slot, kept in step with the menu items' selected flags.
     */
    List<String> boundDeviceCodes = new ArrayList<>();
    /**
     * Lets loadDeviceLayout reach a device's menu item by its code.
     */
    private Map<String, DeviceMenuView.MenuItem> itemsByCode = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor);

        initViews();
        initData();
        addPageListener();
    }

    private void initViews() {
        container = (ViewGroup) findViewById(R.id.container);
        viewPager = (ViewPager) findViewById(R.id.monitor_viewpage);
        menuView = (DeviceMenuView) findViewById(R.id.menu_view);
        pageIndicator = (TextView) findViewById(R.id.show_page);
        pageIndicator.bringToFront();

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    private void initData() {
        // The page indicator is 1-based, so a stored page 0 shows as page 1.
        lastPage = PrefsUtils.geInt(this, "currentPage", "mLastPage");
        pageIndicator.setText("第" + (lastPage + 1) + "页");

        List<DeviceMenuView.MenuItem> data = new ArrayList<>();
        deviceList = new ArrayList<>();
        for (DeviceInfo deviceInfo : AppConfig.deviceList) {
            // Only devices with platform 1 enter the menu, the grid lookup and itemsByCode.
            if (1 == deviceInfo.platform) {
                DeviceMenuView.MenuItem item = new DeviceMenuView.MenuItem(false, deviceInfo);
                data.add(item);
                deviceList.add(deviceInfo);
                itemsByCode.put(deviceInfo.deviceCode, item);
            }
        }

        // Must follow the loop above, because loadDeviceLayout matches codes against deviceList
        // and updates items in itemsByCode.
        pageDevices = loadDeviceLayout();

        // Exactly five fragments are built. loadDeviceLayout guarantees at least five pages, and
        // any extra stored pages are not shown.
        for (int i = 0; i < 5; i++) {
            boolean play;
            // Only the restored page starts with playback on.
            if (i == lastPage) {
                play = true;
            } else {
                play = false;
            }

            MonitorFragment2 fragment = MonitorFragment2.newInstance(i, pageDevices.get(i), play);
            fragments.add(fragment);
        }

        pagerAdapter = new FragmentsPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(lastPage);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);

        // Runs after fragments exist, since it attaches a callback to each one.
        bindListeners();

        menuView.setDataList(data);
        for (int i = 0; i < data.size(); i++) {
            Log.d("monitordev", "deviceMenuView " + data.get(i).selected +
                    "  " + data.get(i).location + "  " + data.get(i).deviceInfo.deviceCode);
        }
    }

    private void addPageListener() {
        viewPager.addOnPageChangeListener(new MonitorPageChangeListener(this));
    }

    Handler mHandler = new MonitorHandler(this);

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes playback on the page recorded in lastPage; onStop stops the same page.
        Fragment fragment = fragments.get(lastPage);
        Log.d("monitordev", "++++++++ onResume " + lastPage);
        ((MonitorFragment2) fragment).startVideoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Fragment fragment = fragments.get(lastPage);
        ((MonitorFragment2) fragment).stopVideoPlay();
    }

    private void bindFragment(MonitorFragment2 fragment) {
        fragment.setCallback(new MonitorFragmentCallback(this));
    }

    private void bindListeners() {
        for (Fragment fragment : fragments) {
            bindFragment((MonitorFragment2) fragment);
        }

        menuView.setOnMenuClickListener(new DeviceMenuCallback(this));
    }

    /**
     * When the menu opens, the pager and the visible grid stop taking focus, so D-pad navigation
     * stays inside the menu.
     */
    final boolean showMenu() {
        boolean menuShow = menuView.showMenu();
        if (menuShow) {
            viewPager.setFocusable(false);
            ((MonitorFragment2) fragments.get(viewPager.getCurrentItem())).setAllFocusable(false);
        }
        return menuShow;
    }

    @Override
    protected void onDestroy() {
        // The page is stored before teardown so the next launch opens on it.
        saveLastPage();
        super.onDestroy();
    }

    private void saveLastPage() {
        PrefsUtils.putInt(this, "currentPage", "mLastPage", lastPage);
    }

    final boolean hideMenu() {
        return menuView.hideMenu(true);
    }

    /**
     * saveType 0 puts selectedItem at currentPosition. Type 1 also clears its old slot and moves
     * its location there. Type 2 empties currentPosition and resets selectedItem to unplaced. For
     * example, type 1 with item at {0,2} and target {1,3} sets page 1 index 2 to the device, page
     * 0 index 1 to null, and location to {1,3}. Errors are only printed, and the layout is
     * serialized either way.
     */
    final void saveDeviceLayout(int saveType) {

        if (saveType == 0) {
            try {
                if (pageDevices != null && pageDevices.size() > currentPosition[0]
                        && pageDevices.get(currentPosition[0]).size() >= currentPosition[1]) {
                    pageDevices.get(currentPosition[0]).set(currentPosition[1] - 1, selectedItem.deviceInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (1 == saveType) {
            try {
                if (pageDevices != null && pageDevices.size() > currentPosition[0]
                        && pageDevices.get(currentPosition[0]).size() >= currentPosition[1]) {
                    pageDevices.get(currentPosition[0]).set(currentPosition[1] - 1, selectedItem.deviceInfo);
                    // Reads the old location before the next two lines overwrite it.
                    pageDevices.get(selectedItem.location[0]).set(selectedItem.location[1] - 1, null);
                    selectedItem.location[0] = currentPosition[0];
                    selectedItem.location[1] = currentPosition[1];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (2 == saveType) {
            try {
                pageDevices.get(currentPosition[0]).set(currentPosition[1] - 1, null);
                selectedItem.selected = false;
                selectedItem.location[0] = -1;
                selectedItem.location[1] = -1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Serializes every page back to codes, with "#" for each null slot, the same format
        // loadDeviceLayout reads.
        List<List<String>> pages = new ArrayList<>();
        for (List<DeviceInfo> header : pageDevices) {
            List<String> page = new ArrayList<>();
            pages.add(page);
            for (DeviceInfo deviceInfo : header) {
                if (deviceInfo != null) {
                    page.add(deviceInfo.deviceCode);
                } else {
                    page.add("#");
                }
            }
        }

        DeviceHelper.saveGridMonitorPosition(this, pages);
    }

    /**
     * The 取消 label is wired to a dismiss listener and the 确定 label to the confirm listener; back
     * key and outside taps are handled by the key listener only.
     */
    final void showOccupiedDialog() {
        CommonConfirmDialog confirmDialog = CommonConfirmDialog.create(this, "该设备已在其他监控位展示\n是否需要与此监控位替换", null);
        confirmDialog.setTitleSingleLine(false);
        confirmDialog.setConfirmButton("取消", new DialogDismissClickListener(this, confirmDialog));
        confirmDialog.setCancelButton("确定", new DialogConfirmClickListener(this, confirmDialog));
        confirmDialog.setOnKeyListener(new DialogBackKeyListenerB(this, confirmDialog));
        confirmDialog.setCancelable(false);
        confirmDialog.setCancelFocused(true);
        confirmDialog.show();
    }

    /**
     * Moves selectedItem into the occupied slot at currentPosition. The device there is unmarked
     * in the menu and dropped from boundDeviceCodes.
     */
    final void replaceDevice() {
        DeviceInfo replacedDevice = ((MonitorFragment2) fragments.get(currentPosition[0]))
                .getDeviceInfo(currentPosition[1] - 1);
        if (replacedDevice != null) {
            DeviceMenuView.MenuItem prevItem = menuView.findItemByCode(replacedDevice.deviceCode);
            if (prevItem != null) {
                prevItem.selected = false;
                prevItem.location[0] = -1;
                prevItem.location[1] = -1;
                menuView.updateItem(prevItem);
            }
            boundDeviceCodes.remove(replacedDevice.deviceCode);
        }

        // The old location is copied before saveDeviceLayout(1) overwrites selectedItem.location,
        // so the old slot can still be cleared in the fragment.
        int pageNum = selectedItem.location[0];
        int item = selectedItem.location[1];
        ((MonitorFragment2) fragments.get(pageNum)).setDeviceInfo(item, null);
        saveDeviceLayout(1);
        menuView.updateItem(selectedItem);
        ((MonitorFragment2) fragments.get(selectedItem.location[0]))
                .setDeviceInfo(selectedItem.location[1], selectedItem.deviceInfo);
        // The check avoids adding the code twice when it was already bound.
        if (!boundDeviceCodes.contains(selectedItem.deviceInfo.deviceCode)) {
            boundDeviceCodes.add(selectedItem.deviceInfo.deviceCode);
        }
    }

    /**
     * Same button and listener pattern as showOccupiedDialog, with the delete listeners.
     */
    final void showDeleteDialog() {

        CommonConfirmDialog confirmDialog = CommonConfirmDialog.create(this, "确定删除此设备画面？", null);
        confirmDialog.setConfirmButton("取消", new DialogDismissClickListenerB(this, confirmDialog));
        confirmDialog.setCancelButton("确定", new DialogDismissAndStopClickListener(this, confirmDialog));
        confirmDialog.setOnKeyListener(new DialogBackKeyListener(this, confirmDialog));
        confirmDialog.setCancelable(false);
        confirmDialog.setCancelFocused(true);
        confirmDialog.show();
    }

    final void removeSelectedDevice() {
        // saveDeviceLayout(2) resets selectedItem first, so the menu row is then redrawn as
        // unplaced.
        saveDeviceLayout(2);
        menuView.updateItem(selectedItem);
        ((MonitorFragment2) fragments.get(currentPosition[0])).setDeviceInfo(currentPosition[1], null);
        boundDeviceCodes.remove(selectedItem.deviceInfo.deviceCode);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key-down refreshes the visible page before routing the key.
        MonitorFragment2 fragment2 = (MonitorFragment2) fragments.get(viewPager.getCurrentItem());
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.d(">>>>>>", "click dispatch");
            fragment2.refreshAll();
        }

        DeviceMenuView.MenuItem info = getFocusedItem();
        // With focus in the menu while it is hidden, the key is consumed here.
        if (info == null || menuView.isShowing()) {
            int keyCode = event.getKeyCode();
            if (info != null) {

                switch (keyCode) {
                    // In the open menu, up or down closes it and consumes the key; other keys go
                    // to the default handling.
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        hideMenu();
                        return true;
                }
            } else {
                DeviceMenuActions actions = fragment2.getFocusedView();
                if (actions == null) {
                    return super.dispatchKeyEvent(event);
                }

                // 点击播放事件
                if (actions != null) {
                    switch (keyCode) {
                        // On a slot with a device, center opens the helper if hidden, and
                        // otherwise falls to default handling. On an empty slot it starts adding a
                        // device.
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            String deviceCode = actions.getDeviceCode();
                            if (!TextUtils.isEmpty(deviceCode)) {
                                if (!actions.isHelperShown()) {
                                    actions.toggleHelper();
                                    return true;
                                }
                                break;
                            }

                            actions.tryAddDevice();
                            return true;
                    }
                }
            }
            return super.dispatchKeyEvent(event);
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the focused slot's helper, then the menu, and only if neither was open
        // does default back handling run.
        boolean hadBack = false;
        int pos = viewPager.getCurrentItem();
        MonitorFragment2 fragment2 = (MonitorFragment2) fragments.get(pos);
        View currentItem = container.findFocus();
        DeviceMenuActions focusedGrid = fragment2.findGridViewAt(currentItem);

        Log.i(">>>>>>>", "hadBack, " + focusedGrid);
        if (focusedGrid != null) {
            hadBack = focusedGrid.hideHelper();
        }
        Log.i(">>>>>>>", "hadBack, " + hadBack);
        if (!hadBack) {
            hadBack = hideMenu();
        }

        Log.i(">>>>>>>", "hadBack, " + hadBack);

        if (!hadBack) {
            super.onBackPressed();
        }
    }

    private DeviceMenuView.MenuItem getFocusedItem() {
        DeviceMenuView.MenuItem info = menuView.getFocusInfo();
        Log.d(">>>>>", "info is " + info);
        return info;
    }

    // 多监控
    private List<List<DeviceInfo>> loadDeviceLayout() {
        List<List<DeviceInfo>> pages = new ArrayList<>();
        List<List<String>> position = DeviceHelper.getGridMonitorPosition(this);
        try {
            boolean hadModify = false;
            if (position != null) {
                if (position.size() > 0 && deviceList != null) {
                    for (int i = 0; i < position.size(); i++) {
                        List<String> header = position.get(i);
                        List<DeviceInfo> headerDevices = new ArrayList<>();
                        List<Integer> noneBuffer = new ArrayList<>();

                        int size = header.size();
                        // Entries past the fourth in a stored page are neither read nor removed.
                        for (int j = 0; j < 4; j++) {
                            boolean isFind = false;

                            // 填充pages位置上的空白
                            if (j < size) {
                                String code = header.get(j);
                                if ("#".equals(code)) {
                                    headerDevices.add(null);
                                    continue;
                                }

                                for (DeviceInfo deviceInfo : deviceList) {
                                    if (code.equals(deviceInfo.deviceCode)) {
                                        isFind = true;
                                        boundDeviceCodes.add(deviceInfo.deviceCode);
                                        DeviceMenuView.MenuItem item = itemsByCode.get(deviceInfo.deviceCode);
                                        item.selected = true;
                                        item.location[0] = i;
                                        item.location[1] = j + 1;
                                        headerDevices.add(deviceInfo);
                                        break;
                                    }
                                }
                            } else {
                                // Pads the stored list in place, so the saved layout gains the
                                // missing "#" entries.
                                header.add("#");
                                headerDevices.add(null);
                                hadModify = true;
                                continue;
                            }

                            // A code with no matching platform-1 device leaves the slot empty and
                            // is recorded to be rewritten as "#".
                            if (!isFind) {
                                noneBuffer.add(j);
                                headerDevices.add(null);
                            }
                        }

                        // 更新一组的空白标志
                        if (noneBuffer.size() > 0) {
                            hadModify = true;
                            for (Integer integer : noneBuffer) {
                                header.set(integer, "#");
                            }
                        }
                        pages.add(headerDevices);
                    }
                }
            }

            // 默认添加至少5组分屏
            if (position == null) {
                position = new ArrayList<>();
            }
            // Runs even when nothing was stored, so a first launch gets five empty pages of four
            // slots.
            while (pages.size() < 5) {

                List<DeviceInfo> headerDevices = new ArrayList<>();
                pages.add(headerDevices);
                List<String> header = new ArrayList<>();
                position.add(header);
                for (int i = 0; i < 4; i++) {
                    headerDevices.add(null);
                    header.add("#");
                }
                hadModify = true;
            }

            // 保存位置标志
            if (hadModify) {
                DeviceHelper.saveGridMonitorPosition(this, position);
            }

            Log.i(">>>>>", "getMultiDevice," + boundDeviceCodes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pages;
    }
}
