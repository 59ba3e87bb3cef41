/*
 * Shows a list of DeviceInfo as focusable tiles in a RecyclerView, setting each tile's device
 * icon, name, floating-window marker and online/offline status. onBindViewHolder stores the
 * adapter position as the item layout's tag. The shared DeviceItemClickListener and
 * DeviceItemFocusListener read that tag, look the device up in devices and forward to
 * OnDeviceActionListener. The focus listener also reads this adapter's offline and light icons and
 * colours, so those fields are state shared with it. setListener needs to run before any tile is
 * clicked or focused, because both listeners call the listener directly.
 */
package com.cn21.yj.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.util.DeviceHelper;
import com.cn21.yj.model.DeviceInfo;
import com.cn21.yj.service.YJStubService;
import com.cn21.yj.widget.YJVideoSelectedRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    /**
     * Held by reference: setDevices stores the caller's list without copying it, and the focus
     * listener indexes into it by the tagged position.
     */
    List<DeviceInfo> devices = new ArrayList<>();
    private Drawable floatDrawable;//浮窗上设备图标

    private int onlineStatusIcon;
    /**
     * Drawable resource ids set in the constructor; these are package-private because
     * DeviceItemFocusListener swaps between them when a type-3 or offline tile gains or loses
     * focus.
     */
    int offlineStatusIcon, offlineLightIcon;
    private int onlineColor;
    /**
     * Colour values rather than resource ids, resolved once through getColor in the constructor;
     * the focus listener reads offlineColor and normalColor.
     */
    int offlineColor, normalColor;

    /**
     * Receives clicks and focus gains from the item listeners, together with the position taken
     * from the view tag.
     */
    OnDeviceActionListener listener;

    public interface OnDeviceActionListener {
        void onDeviceClick(int position);
        void onDeviceFocus(int position);
    }

    public void setListener(OnDeviceActionListener listener) {
        this.listener = listener;
    }

    public void setDevices(List<DeviceInfo> devices) {
        // Every item is rebound afterwards; passing null makes getItemCount return 0.
        this.devices = devices;
        notifyDataSetChanged();
    }

    public List<DeviceInfo> getDevices() {
        return devices;
    }

    public DeviceInfo getDevice(int position) {
        return devices.get(position);
    }

    public DeviceAdapter2(Context context) {
        mContext = context;
        onlineStatusIcon = R.drawable.yj_main_device_status_online;
        offlineStatusIcon = R.drawable.yj_main_device_status_offline;

        offlineLightIcon = R.drawable.yj_main_device_status_offline_light;

        onlineColor = mContext.getResources().getColor(R.color.yj_device_status_online);
        offlineColor = mContext.getResources().getColor(R.color.yj_device_status_offline);

        normalColor = mContext.getResources().getColor(R.color.yj_device_status_normal);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yj_main_device_item, parent, false);

        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns DeviceViewHolder.
        DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
        DeviceInfo device = devices.get(position);
        // 如果有浮窗设备，把该drawable传过去
        if (floatDrawable != null) {
            viewHolder.videoLayout.setFloatDrawable(floatDrawable);
        }

        // 设备图片
        if (2 == device.platform) {
            // Platform 2 gets a generic icon and no status layout. The icon variant follows the
            // item's current focus, so rebinding a focused tile keeps its focused icon.
            viewHolder.deviceImage.setImageResource(DeviceHelper.getHxDefaultIcon(viewHolder.itemLayout.isFocused()));
            viewHolder.statusLayout.setVisibility(View.GONE);
        } else {
            viewHolder.deviceImage.setImageResource(DeviceHelper.getDeviceIcon(device.deviceCode, viewHolder.itemLayout.isFocused()));
            viewHolder.statusLayout.setVisibility(View.VISIBLE);
        }

        // 设备名
        viewHolder.deviceName.setText(device.cameraNickName);
        viewHolder.deviceName.setVisibility(View.VISIBLE);

        // The tag is refreshed on every bind, so a recycled view reports its new position to the
        // click and focus listeners.
        viewHolder.itemLayout.setTag(position);
        viewHolder.itemLayout.setOnClickListener(itemClickListener);
        viewHolder.itemLayout.setOnFocusChangeListener(itemFocusListener);

        // 浮窗图标
        viewHolder.floatIcon.setVisibility(View.GONE);
        // The marker was hidden just above because a recycled view may still show it; it reappears
        // only when this device's code equals the code of YJStubService.currentDevice.
        if (YJStubService.currentDevice != null) {
            if (device != null && device.deviceCode.equals(YJStubService.currentDevice.deviceCode)) {
                viewHolder.floatIcon.setVisibility(View.VISIBLE);
            }
        }

        //deviceType 不为 3 时，显示在线状态
        if (3 != device.deviceType) {
            // Status 1 means online; any other value, such as 0, is drawn as offline.
            if (device.deviceStatus == 1) {
                viewHolder.statusImage.setImageResource(onlineStatusIcon);
                viewHolder.statusText.setTextColor(onlineColor);
            } else {
                viewHolder.statusImage.setImageResource(offlineStatusIcon);
                viewHolder.statusText.setTextColor(offlineColor);
            }

            viewHolder.statusText.setVisibility(View.VISIBLE);
            viewHolder.statusImage.setVisibility(View.VISIBLE);
        } else {
            // For type 3 the status views are hidden, yet they still receive the light icon and
            // the normal colour.
            viewHolder.deviceName.setVisibility(View.VISIBLE);
            viewHolder.statusImage.setImageResource(offlineLightIcon);
            viewHolder.statusText.setTextColor(normalColor);

            viewHolder.statusText.setVisibility(View.GONE);
            viewHolder.statusImage.setVisibility(View.GONE);
        }
        // The status text is set in both branches, even when its view is hidden.
        viewHolder.statusText.setText(device.getStatusText());
    }

    @Override
    public int getItemCount() {
        return devices != null ? devices.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class DeviceViewHolder extends RecyclerView.ViewHolder {
        private YJVideoSelectedRelativeLayout videoLayout;
        private RelativeLayout itemLayout;
        private ImageView deviceImage;
        private TextView deviceName;
        private View statusLayout;
        private ImageView statusImage;
        private TextView statusText;
        private ImageView floatIcon;

        /**
         * The root view must be a YJVideoSelectedRelativeLayout or the cast throws; child views
         * are found once here and reused on every bind.
         */
        public DeviceViewHolder(View itemView) {
            super(itemView);
            videoLayout = (YJVideoSelectedRelativeLayout)itemView;
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.device_item_layout);
            deviceImage = (ImageView) itemView.findViewById(R.id.device_image);
            deviceName = (TextView) itemView.findViewById(R.id.device_name);
            statusLayout = itemView.findViewById(R.id.status_layout);
            statusImage = (ImageView) itemView.findViewById(R.id.device_status_img);
            statusText = (TextView) itemView.findViewById(R.id.device_status_text);

            floatIcon = (ImageView) itemView.findViewById(R.id.float_device);
        }
    }

    //焦点监听
    View.OnFocusChangeListener itemFocusListener = new DeviceItemFocusListener(this);

    //点击监听
    View.OnClickListener itemClickListener = new DeviceItemClickListener(this);
}
