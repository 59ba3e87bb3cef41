/*
 * Shows the platform-1 devices from AppConfig.deviceList in a focusable grid and saves the user's
 * pick as four slots. buildDeviceList runs once from onCreateView. It loads the saved slots
 * through DeviceHelper and moves the saved picks to the front. selectedList then holds the current
 * picks and is refilled through updateSelectList. saveSelect merges selectedList back into
 * selectedSlots, where "#" marks an empty slot, starting the free-slot search at the location set
 * by setStartLocation, and writes the slots back through DeviceHelper. SpanItemDecoration spaces
 * the columns, and scrollFocusedRowIfNeeded scrolls one row ahead when focus sits on the last
 * visible row.
 */
package com.cn21.yj.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.adapter.DeviceAdapter;
import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.app.util.DeviceHelper;
import com.cn21.yj.model.DeviceInfo;
import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceFragment extends Fragment {
    private Context mContext;
    private DeviceAdapter adapter;
    private TvGridLayoutManager layoutManager;
    private YJRecyclerView recyclerView;
    private List<DeviceItem> deviceItems;
    /**
     * Saved slot layout, indexed by slot. "#" marks an empty slot. It is filled by
     * buildDeviceList, padded to at least four entries, and rewritten in place by saveSelect
     * before being persisted.
     */
    private List<String> selectedSlots = new ArrayList<>();
    /**
     * Device codes currently picked, in the order they were picked. buildDeviceList replaces this
     * object with the saved list; after that, updateSelectList changes its contents in place.
     */
    List<String> selectedList = new ArrayList<>();
    /**
     * One-based slot where saveSelect starts looking for a free slot. The default 0 means the
     * search starts at the first slot.
     */
    private int startLocation = 0;

    /**
     * Grid column count. The layout manager and the row arithmetic in scrollFocusedRowIfNeeded
     * both use it, so they stay consistent.
     */
    private int spanCount = 4;
    private DeviceAdapter.DeviceClickListener deviceClickListener;
    boolean autoFocus = true;
    TextView countText;
    CommonConfirmDialog dialog;

    private Handler mHandler = new DeviceFragmentHandler(this);

    public static DeviceFragment newInstance(int index) {
        return new DeviceFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yj_fragment_device_manage, container, false);
        mContext = getActivity();
        // findViews must run first, because setupRecyclerView writes to countText and
        // recyclerView.
        findViews(view);
        setupRecyclerView();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void findViews(View view) {
        recyclerView = (YJRecyclerView) view.findViewById(R.id.device_list_rv);
        countText = (TextView) view.findViewById(R.id.device_count);
    }

    /**
     * buildDeviceList runs before anything else here so selectedList is already populated. Both
     * the remaining-count text and the adapter's selected ids read it.
     */
    private void setupRecyclerView() {
        // 获取绑定设备列表
        deviceItems = buildDeviceList();
        deviceClickListener = new DeviceListCallback(this);
        // Shows the slots still free out of four. For example, three saved picks display 1.
        countText.setText(getResources().getString(R.string.yj_multi_device_allow_count, (4 - selectedList.size())));
        adapter = new DeviceAdapter(getActivity(), deviceItems);
        layoutManager = new TvGridLayoutManager(getActivity(), spanCount);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        int gridMargin = DeviceHelper.getResourceDimension(mContext, R.dimen.yj_multi_device_grid_margin);
        int itemGap = DeviceHelper.getResourceDimension(mContext, R.dimen.yj_multi_grid_item_gap);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpanItemDecoration(itemGap, gridMargin, recyclerView));
        recyclerView.setDescendantFocusability(TvRecyclerView.FOCUS_AFTER_DESCENDANTS);
        recyclerView.setHasFixedSize(true);
        adapter.setOnDeviceClickListener(deviceClickListener);
        recyclerView.setAdapter(adapter);
        // Passes the selectedList object itself. updateSelectList later clears and refills this
        // same object rather than assigning a new one, so anything holding the reference sees the
        // new contents.
        adapter.setSelectedIds(selectedList);
    }


    /**
     * Focuses the first attached child view, which is the first laid-out child rather than
     * necessarily adapter position 0. Does nothing while the list has no children.
     */
    final void requestFirstFocus() {
        if (recyclerView.getChildCount() > 0) {
            View focusView = recyclerView.getChildAt(0);
            if (focusView != null) {
                focusView.requestFocus();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts message 1001 to mHandler 280 ms after every resume.
        mHandler.sendEmptyMessageDelayed(1001, 280);
    }

    final void updateSelectList(List<String> new_devices) {
        selectedList.clear();
        selectedList.addAll(new_devices);
    }

    /**
     * Example: saved slots ["B","#","A","#"] and devices [A,B,C]. The loop moves B, then A, to the
     * front, giving [B,A,C] with B and A marked selected. It drops both "#" entries, leaving
     * selectedList as ["B","A"].
     */
    private List<DeviceItem> buildDeviceList() {
        selectedList = DeviceHelper.getLocalMultiDevice();
        selectedSlots.clear();
        selectedSlots.addAll(selectedList);
        // Padding guarantees saveSelect at least four slots to scan. A saved list longer than four
        // is kept whole.
        while (selectedSlots.size() < 4) {
            selectedSlots.add("#");
        }

        List<DeviceInfo> deviceList = AppConfig.deviceList;
        List<DeviceItem> devices = new ArrayList<>();
        for (int i = 0; i < deviceList.size(); i++) {
            DeviceInfo deviceInfo = deviceList.get(i);
            // Only platform-1 devices become items. Position records the index in
            // AppConfig.deviceList, not the index in the displayed list.
            if (1 == deviceInfo.platform) {
                DeviceItem deviceItem = new DeviceItem(deviceInfo.deviceCode, deviceInfo.cameraNickName, deviceInfo.deviceStatus, false, i);
                devices.add(deviceItem);
            } else if (4 == deviceInfo.platform) {
            }
        }


        // 已选设备按选择顺序移到列表前部，无效项从已选列表中移除
        for (int i = 0; i < selectedList.size(); ) {
            // i advances only after a match. Each removal shifts the next code into index i, so
            // the moved items end up at the front in pick order.
            String deviceCode = selectedList.get(i);
            if (TextUtils.isEmpty(deviceCode) || "#".equals(deviceCode)) {
                selectedList.remove(deviceCode);
                continue;
            }

            boolean found = false;
            DeviceItem targetItem = null;
            for (int n = 0; n < devices.size(); n++) {
                DeviceItem candidate = devices.get(n);
                if (deviceCode.equals(candidate.deviceCode)) {
                    candidate.selected = true;
                    found = true;
                    targetItem = candidate;
                    // Earlier matches already occupy indices below i, so the candidate sits at i
                    // or later. Removing it and inserting at i does not disturb the front block.
                    devices.remove(candidate);
                    break;
                }
            }
            if (found) {
                devices.add(i, targetItem);
                i++;
            } else {
                // A picked code with no matching platform-1 device is dropped from the selection.
                selectedList.remove(i);
            }
        }

        return devices;
    }

    /**
     * Reads the focused child's position from the DeviceViewHolder stored as its tag. Rows are
     * one-based, ceil((position + 1) / spanCount). Example: spanCount 4, focus at 7, last visible
     * 7, 10 items. Both are in row 2 of 3 rows, so the list scrolls to position 8 and returns
     * true. Otherwise, or on any exception, it returns false.
     */
    public boolean scrollFocusedRowIfNeeded() {
        try {
            View focusedView = recyclerView.getFocusedChild();
            if (focusedView != null) {
                Object tag = focusedView.getTag();
                if (tag instanceof DeviceAdapter.DeviceViewHolder) {
                    int focusedPosition = ((DeviceAdapter.DeviceViewHolder) tag).position;
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    int focused_rowNo = (focusedPosition + 1) / spanCount + ((focusedPosition + 1) % spanCount > 0 ? 1 : 0);
                    int last_row_rowNo = (lastVisibleItem + 1) / spanCount + ((lastVisibleItem + 1) % spanCount > 0 ? 1 : 0);

                    // 焦点位于最后一个可见行且其下仍有行时，滚动到下一行
                    int rows = adapter.getItemCount() / spanCount + (adapter.getItemCount() % spanCount > 0 ? 1 : 0);
                    if (focused_rowNo == last_row_rowNo
                            && rows > last_row_rowNo) {
                        // Rows are one-based, so focused row times spanCount is the adapter
                        // position of the first item in the next row.
                        int scroll_pos = focused_rowNo * spanCount;
                        recyclerView.smoothScrollToPosition(scroll_pos);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only saveSelect reads this value, so it has to be set before saveSelect runs.
     */
    public void setStartLocation(int location) {
        startLocation = location;
        Log.i(">>>>>>>", "setStartLocation," + startLocation);
    }

    /**
     * Opens a dialog that cannot be cancelled, with its confirm button focused. The button is
     * handled by CancelDialogClickListener and keys by BackKeyListener, and both receive this
     * fragment. The dialog is kept in the dialog field.
     */
    final void showLimitDialog() {
        dialog = CommonConfirmDialog.create(mContext, "添加数量已达上限", null);
        dialog.setDetailMessage("如需添加此设备，\n请先取消已选项。");
        dialog.setConfirmButton("知道了"
                , new CancelDialogClickListener(this));
        dialog.setOnKeyListener(new BackKeyListener(this));
        dialog.setCancelable(false);
        dialog.setConfirmFocused(true);
        dialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public static interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    /**
     * Sets each item's horizontal offsets from its column, spreading the fixed-width items across
     * the whole screen width. The bottom offset takes the item-gap dimension and the side padding
     * takes the grid-margin dimension, matching the constructor call above.
     */
    private class SpanItemDecoration extends RecyclerView.ItemDecoration {
        private int edgeGap;
        private int padding;
        private RecyclerView mRecyclerView;
        /**
         * Shadows the outer spanCount. getItemOffsets refreshes it from the layout manager on
         * every call.
         */
        int spanCount;

        public SpanItemDecoration(int edgeGap, int padding, RecyclerView recyclerView) {
            this.edgeGap = edgeGap;
            this.padding = padding;
            this.mRecyclerView = recyclerView;

        }

        /**
         * Falls back to a single column when the manager is not a TvGridLayoutManager.
         */
        private int getSpanCountOf(RecyclerView parent) {
            int spanCount = 1;
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            if (manager instanceof TvGridLayoutManager) {
                spanCount = ((TvGridLayoutManager) manager).getSpanCount();
            }
            return spanCount;
        }

        /**
         * Free horizontal space is the full screen width minus spanCount times the child's
         * layout-param width. The RecyclerView's own width is not used.
         */
        private int computeItemWidthOffset(View childView, int spanCount) {

            int itemWidth = childView.getLayoutParams().width;
            int itemHeight = childView.getLayoutParams().height;
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            Log.i(">>>>>>>", "screenWidth," + screenWidth + ";itemWidth," + itemWidth + ";itemHeight,"
                    + itemHeight + ";density," + displayMetrics.density);
            int offset = screenWidth - itemWidth * spanCount;
            return offset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            final int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            spanCount = getSpanCountOf(parent);
            int itemCount = parent.getAdapter().getItemCount();
            int widthOffset = computeItemWidthOffset(view, spanCount);

            int offset = padding;
            // Example: screen 1920, item width 400, span 4, padding 20. widthOffset is 320,
            // perItemSpace 80, marginSpace (320-40)/3 = 93. Column 0 gets left 20 and right 100.
            // Column 1 gets left 33 and right 87. Column 3 gets left 59 and right 61.
            int perItemSpace = widthOffset / spanCount;
            int marginSpace = (widthOffset - offset * 2) / (spanCount - 1);
            int left = (itemPosition % spanCount * (marginSpace - perItemSpace)) + offset;
            int right = perItemSpace - left + 40;
            int bottom = edgeGap;
            Log.i(">>>>>>>", left + "," + "0," + right + "," + bottom);
            outRect.set(left, 0, right, bottom);
        }
    }

    /**
     * Works in two passes. The first frees every slot whose device is no longer picked. The second
     * places each newly picked code into a free slot, while already placed codes keep their slots.
     * The slots are then saved even if some pick found no free slot.
     */
    public void saveSelect() {
        Log.i(">>>>>>>", "saveSelect," + selectedList + ", " + startLocation);

        if (null == selectedList) {
            return;
        }

        // 当已经绑定的设备不在改为绑定状态中时，需要重新次序排列
        for (int i = 0; i < selectedSlots.size(); i++) {
            String deviceCode = selectedSlots.get(i);
            boolean found = false;
            for (String code : selectedList) {
                if (deviceCode.equals(code)) {
                    found = true;
                    break;
                }
            }
            // A freed slot keeps its index, so the remaining devices stay in the same slot
            // positions.
            if (!found) {
                selectedSlots.set(i, "#");
            }
        }


        // 新选设备放入空闲通道，有起始位置时从该位置起查找
        int filter_location = startLocation - 1;

        for (int i = 0; i < selectedList.size(); i++) {
            String deviceCode = selectedList.get(i);
            Log.i(">>>>>>>", "2.1," + deviceCode);

            boolean exist = false;
            for (String code : selectedSlots) {
                if (deviceCode.equals(code)) {
                    exist = true;
                    break;
                }
            }

            if (exist) {
                continue;   // 已存在此设备（通道分配不修正）
            } else {
                // A startLocation of 0 gives -1 here, which means taking the first empty slot
                // counting from slot 0.
                if (-1 == filter_location) {
                    for (int location = 0; location < selectedSlots.size(); location++) {
                        String slotDevice = selectedSlots.get(location);
                        if ("#".equals(slotDevice)) {
                            selectedSlots.set(location, deviceCode);
                            break;
                        }
                    }
                } else {
                    // The search wraps with location % 4. Example: startLocation 3 and slots
                    // ["A","#","B","C"]. It checks slot 2, then 3, then 0, then takes slot 1.
                    for (int location = filter_location; location % 4 < selectedSlots.size(); location++) {
                        // Stops after at most 8 - filter_location tries, which bounds the
                        // wrap-around search.
                        if (location >= 8){
                            break;
                        }
                        int position = location % 4;
                        String slotDevice = selectedSlots.get(position);
                        if ("#".equals(slotDevice)) {
                            selectedSlots.set(position, deviceCode);
                            break;
                        }
                    }
                }

            }
        }

        Log.i(">>>>>>>", "originalList," + selectedSlots);

        DeviceHelper.saveLocalMultiDevice(selectedSlots);
    }

    /**
     * One grid cell. Position is the device's index in AppConfig.deviceList, and selected marks
     * codes found in selectedList.
     */
    public class DeviceItem {
        public boolean selected = false;
        public String deviceCode;
        public String text;
        public int status;
        public int position;

        public DeviceItem(String deviceCode, String text, int status, boolean selected, int position) {
            this.deviceCode = deviceCode;
            this.text = text;
            this.status = status;
            this.selected = selected;
            this.position = position;
        }
    }
}
