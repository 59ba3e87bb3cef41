/*
 * Toggles a device item's selection when it is clicked, using the holder stored in the view tag.
 * Each click first reports onRemove for the position. It then either clears the item's flag and
 * removes its code from the adapter's selectedIds, or sets the flag and adds the code while fewer
 * than four are held. After a change it stores the position in mPosition, rebinds when the view's
 * parent is a RecyclerView, and reports the flagged codes through onSelectionChanged.
 */
package com.cn21.yj.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn21.yj.R;
import com.cn21.yj.widget.DeviceFragment;

import java.util.ArrayList;
import java.util.List;

class SelectClickListener implements View.OnClickListener {
    final DeviceAdapter adapter;

    SelectClickListener(DeviceAdapter adapter) {this.adapter = adapter;}
    @Override
    public void onClick(View v) {
        if (adapter.deviceClickListener != null) {
            DeviceAdapter.DeviceViewHolder holder = (DeviceAdapter.DeviceViewHolder) v.getTag();
            adapter.deviceClickListener.onRemove(holder.position);

            boolean change = false;
            DeviceFragment.DeviceItem deviceItem = adapter.devices.get(holder.position);
            if (deviceItem.selected) {//'选中'，反选
                // Only the first matching code is removed.
                for (int i = 0; i < adapter.selectedIds.size(); i++) {
                    if (adapter.selectedIds.get(i).equals(deviceItem.deviceCode)) {
                        adapter.selectedIds.remove(i);
                        break;
                    }
                }
                deviceItem.selected = false;
                holder.selectIcon.setImageResource(R.drawable.yj_option_live_camera_enable);
                change = true;
            } else {//'未选中', 选中
                // At most four codes. A fifth select is refused and only onClear (the limit dialog)
                // fires.
                if (adapter.selectedIds.size() < 4) {//添加到选中列表中
                    adapter.selectedIds.add(deviceItem.deviceCode);
                    deviceItem.selected = true;
                    holder.selectIcon.setImageResource(R.drawable.yj_option_live_camera_selected_light);
                    change = true;
                } else {//超出限制
                    if (adapter.deviceClickListener != null) {adapter.deviceClickListener.onClear();}
                }
            }

            if (change) {
                // The rebind, and with it the stored position, happens only for views placed
                // directly in a RecyclerView.
                if (v.getParent() instanceof RecyclerView) {
                    adapter.mPosition = holder.position;//选中位置
                    adapter.notifyDataSetChanged();
                }

                if (adapter.deviceClickListener != null) {
                    // Rebuilt from the items' selected flags in list order rather than copied from
                    // selectedIds.
                    List<String> selectedCodes = new ArrayList<>();
                    for (DeviceFragment.DeviceItem device : adapter.devices) {
                        if (device.selected) {selectedCodes.add(device.deviceCode);}
                    }
                    adapter.deviceClickListener.onSelectionChanged(selectedCodes);
                }
            }
        }
    }
}
