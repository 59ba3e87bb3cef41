/*
 * Relays device adapter events to a DeviceFragment, updating its selected list and remaining-count
 * label on each selection change; removal events are ignored.
 */
package com.cn21.yj.widget;

import java.util.List;

import com.cn21.yj.R;
import com.cn21.yj.adapter.DeviceAdapter;

class DeviceListCallback implements DeviceAdapter.DeviceClickListener {

    final DeviceFragment fragment;

    DeviceListCallback(DeviceFragment deviceFragment) {
        this.fragment = deviceFragment;
    }

    @Override
    public void onRemove(int position) {

    }

    @Override
    public void onSelectionChanged(List<String> selectedList) {
        fragment.updateSelectList(selectedList);
        // Read after updateSelectList so the new list is counted; for example, 1 selected of the 4
        // allowed shows 3.
        fragment.countText.setText(fragment.getResources().getString(R.string.yj_multi_device_allow_count,
                4 - fragment.selectedList.size()));
    }

    @Override
    public void onClear() {
        // Nothing is cleared here despite the callback's name; it only shows the fragment's limit
        // dialog.
        fragment.showLimitDialog();
    }
}
