/*
 * Binds devices into a RecyclerView of selectable tiles showing an icon, name, online status and a
 * selection marker. All tiles share one click listener and one focus listener created in init.
 * Each tile's view is tagged with its holder, so setFocusAnimation can reach the device through
 * the stored position. The marker depends on the item's own selected flag and on how many ids were
 * passed to setSelectedIds, and mPosition lets one bind request focus for a chosen row.
 */
package com.cn21.yj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.util.DeviceHelper;
import com.cn21.yj.widget.DeviceFragment;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter {
    private Context mContext;
    List<DeviceFragment.DeviceItem> devices;
    DeviceClickListener deviceClickListener;
    private View.OnClickListener mOnClickListener;
    private View.OnFocusChangeListener focusListener;

    /**
     * Only its size is read here: with four or more ids, unselected tiles show the disabled
     * marker. Changing it does not rebind, so markers update on the next bind.
     */
    List<String> selectedIds = new ArrayList<>();

    public DeviceAdapter(Context context, List<DeviceFragment.DeviceItem> devices) {
        this.mContext = context;
        this.devices = devices;
        init();
    }

    /**
     * Copies the ids into the adapter's own list, so later changes to the caller's list have no
     * effect; null clears the selection.
     */
    public void setSelectedIds(List<String> ids) {
        if (ids == null) {
            selectedIds.clear();
        } else {
            selectedIds.clear();
            selectedIds.addAll(ids);
        }
    }

    private void init() {
        mOnClickListener = new SelectClickListener(this);
        focusListener = new SelectFocusListener(this);
    }

    public void setOnDeviceClickListener(DeviceClickListener listener) {
        deviceClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Inflates against the parent to get proper layout params but does not attach, since
     * RecyclerView attaches item views itself.
     */
    public DeviceViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.yj_fragment_device_manage_item, parent, false);
        return new DeviceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((DeviceViewHolder) holder, position);
    }

    /**
     * Row that should take focus on its next bind, or -1 for none. It is reset when used, so focus
     * is requested once.
     */
    int mPosition = -1;

    public void bindView(DeviceViewHolder holder, int position) {
        DeviceFragment.DeviceItem device = devices.get(position);
        holder.itemView.setOnClickListener(mOnClickListener);
        holder.itemView.setOnFocusChangeListener(focusListener);

        int image = DeviceHelper.getDeviceIcon(device.deviceCode, false);
        holder.deviceImage.setImageResource(image);
        // Stored so focus handling can map the view back to its device through the holder tag set
        // below.
        holder.position = position;

        holder.nameText.setText(device.text);
        holder.itemView.setTag(holder);
        Log.i(">>>>>>>>>>>", "position: " + position + ", size: " + devices.size() + ", " + device.selected);
        // The item's own selected flag takes priority. Otherwise four or more selected ids disable
        // the tile: with four other devices' ids stored, every unselected tile shows the disabled
        // marker.
        if (device.selected) {
            holder.selectIcon.setImageResource(R.drawable.yj_option_live_camera_selected);
        } else if (4 <= selectedIds.size()) {
            holder.selectIcon.setImageResource(R.drawable.yj_option_live_camera_disable);
        } else {
            holder.selectIcon.setImageResource(R.drawable.yj_option_live_camera_enable);
        }

        // 在线/离线
        if (1 == device.status) {
            holder.statusIcon.setImageResource(R.drawable.yj_main_device_status_online);
            holder.statusText.setText("在线");
            holder.statusText.setTextColor(mContext.getResources().getColor(R.color.yj_device_status_online));
        } else {
            holder.statusIcon.setImageResource(R.drawable.yj_main_device_status_offline);
            holder.statusText.setText("离线");
            holder.statusText.setTextColor(mContext.getResources().getColor(R.color.yj_device_status_normal));
        }

        if (mPosition == position) {
            mPosition = -1;
            holder.itemView.requestFocus();
        }
    }

    @Override
    public int getItemCount() {
        return devices != null ? devices.size() : 0;
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public int position;
        View itemLayout;
        ImageView selectIcon;
        ImageView deviceImage;
        TextView nameText;
        ImageView statusIcon;
        TextView statusText;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.device_item_layout);
            selectIcon = (ImageView) itemView.findViewById(R.id.select_icon);
            deviceImage = (ImageView) itemView.findViewById(R.id.device_image);
            nameText = (TextView) itemView.findViewById(R.id.device_name);
            statusIcon = (ImageView) itemView.findViewById(R.id.device_status_img);
            statusText = (TextView) itemView.findViewById(R.id.device_status_text);
        }
    }

    /**
     * Reads the holder from the view tag set in bindView, so it works only on bound tiles. Gaining
     * focus brings the tile to the front, scales it to 1.14 over 150 ms and swaps in the
     * highlighted device icon, and selected tiles get the light selected marker. Losing focus
     * reverses each step, and unselected tiles keep their marker either way.
     */
    void setFocusAnimation(View view, boolean hasFocus) {
        DeviceViewHolder holder = (DeviceViewHolder) view.getTag();
        DeviceFragment.DeviceItem item = devices.get(holder.position);
        if (hasFocus) {
            view.bringToFront();
            view.animate().scaleX(1.14f).scaleY(1.14f).setDuration(150).start();
            holder.deviceImage.setImageResource(DeviceHelper.getDeviceIcon(item.deviceCode, true));
            if (item.selected) {
                holder.selectIcon.setImageResource(R.drawable.yj_option_live_camera_selected_light);
            }
        } else {
            view.clearAnimation();
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
            holder.deviceImage.setImageResource(DeviceHelper.getDeviceIcon(item.deviceCode, false));
            if (item.selected) {
                holder.selectIcon.setImageResource(R.drawable.yj_option_live_camera_selected);
            }
        }
    }

    public interface DeviceClickListener {
        void onSelectionChanged(List<String> selectedIds);

        void onClear();

        void onRemove(int position);
    }
}
