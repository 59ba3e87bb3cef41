/*
 * Binds a list of DeviceMenuView.MenuItem into a secondary menu that shows a select tick, device
 * icon, name and online/offline status. Each bound item view carries its own holder as tag, and
 * MenuItemClickListener and MenuItemFocusListener read the holder's position back. A click stores
 * that position in mPosition, and the next bind of the same position requests focus and resets
 * mPosition, so focus returns to the clicked item after a rebind. updateSelect keeps selectedCodes
 * in step with a MenuItem's selected flag.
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
import com.cn21.yj.widget.DeviceMenuView;
import com.cn21.yj.widget.YJVideoSelectedRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class DeviceMenuAdapter extends RecyclerView.Adapter {
    /**
     * Replaced by setData; the one-argument constructor starts it as an empty list.
     */
    List<DeviceMenuView.MenuItem> menuDevices;//要显示的所有设备
    /**
     * Device codes; add allows duplicates, and remove drops only the first matching code.
     */
    List<String> selectedCodes = new ArrayList<>();//选中过的设备

    private Context mContext;

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((MenuViewHolder) holder, position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMenuViewHolder(parent, viewType);
    }

    public DeviceMenuAdapter(Context context) {
        this(context, new ArrayList<DeviceMenuView.MenuItem>());
    }

    public DeviceMenuAdapter(Context context, List<DeviceMenuView.MenuItem> menuDevices) {
        mContext = context;
        this.menuDevices = menuDevices;
        // Both listeners are created once here and shared by every holder.
        initListeners();
    }

    public void setData(List<DeviceMenuView.MenuItem> menuDevices) {
        // A null list is ignored and the current list stays.
        if (menuDevices != null) {
            this.menuDevices = menuDevices;
            notifyDataSetChanged();//更新
        }
    }

    public void setOnDeviceClickListener(OnMenuDeviceClickListener onDeviceClickListener) {
        this.deviceClickListener = onDeviceClickListener;
    }

    /**
     * Ignores null items and items whose location is null. A selected item adds its code, and a
     * deselected one removes it, then every row is rebound.
     */
    public void updateSelect(DeviceMenuView.MenuItem device) {
        Log.d("yjdebug" ,"deviceMenuView updateSelect " + device);
        if (device == null || device.location == null) return;
        if (!device.selected) {//被反选
            selectedCodes.remove(device.deviceInfo.deviceCode);
        } else {
            selectedCodes.add(device.deviceInfo.deviceCode);
        }

        notifyDataSetChanged();
    }

    OnMenuDeviceClickListener deviceClickListener;

    public interface OnMenuDeviceClickListener {
        void onMenuDeviceClick(final DeviceMenuView.MenuItem device);
    }

    /**
     * Starts at the int default 0, so the first bind of position 0 also requests focus and sets
     * this to -1.
     */
    int mPosition;
    private View.OnClickListener mOnClickListener;
    private View.OnFocusChangeListener focusListener;

    private void initListeners() {
        mOnClickListener = new MenuItemClickListener(this);

        focusListener = new MenuItemFocusListener(this);
    }

    /**
     * Returns null for a null list or a position at or beyond its size.
     */
    public DeviceMenuView.MenuItem getMenuDevice(int position) {
        if (menuDevices != null
                && menuDevices.size() > position) {
            return menuDevices.get(position);
        }
        return null;
    }

    public MenuViewHolder createMenuViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yj_menu_device_item, parent, false);

        return new MenuViewHolder(view);
    }

    public void bind(MenuViewHolder holder, int position) {
        DeviceMenuView.MenuItem device = menuDevices.get(position);

        // Listeners and the tag are reattached on each bind because holders are recycled across
        // positions.
        holder.itemView.setOnClickListener(mOnClickListener);
        holder.itemView.setOnFocusChangeListener(focusListener);

        // Always starts from the unfocused icon; MenuItemFocusListener switches it when focus
        // arrives.
        holder.deviceImage.setImageResource(DeviceHelper.getDeviceIcon(device.deviceInfo.deviceCode, false));//初始化不获得焦点

        // Kept current on each bind, since the listeners index menuDevices with it.
        holder.position = position;
        holder.deviceName.setText(device.deviceInfo.cameraNickName);
        holder.itemView.setTag(holder);

        Log.i(">>>>>>>>>>>","position: " +
                position + ", size: " + menuDevices.size()
                + ", " + device.selected
        );
        if (device.selected) {// 选中
            holder.selectIcon.setImageResource(R.drawable.yj_option_live_camera_selected);
        } else {// 未选中
            holder.selectIcon.setImageResource(R.drawable.yj_option_live_camera_enable);
        }

        //设备是否在线
        if (1 == device.deviceInfo.deviceStatus) {//在线
            holder.statusImage.setImageResource(R.drawable.yj_main_device_status_online);
            holder.statusText.setText("在线");
            holder.statusText.setTextColor(mContext.getResources().getColor(R.color.yj_device_status_online));
        } else {//不在线
            holder.statusImage.setImageResource(R.drawable.yj_main_device_status_offline);
            holder.statusText.setText("离线");
            holder.statusText.setTextColor(mContext.getResources().getColor(R.color.yj_device_status_normal));
        }

        // Example: a click on row 3 sets mPosition to 3, and on the following rebind row 3 takes
        // focus and resets it to -1, so later binds of row 3 leave focus alone.
        if(mPosition == position){//点击过的位置，重新获取焦点
            mPosition = -1;
            holder.itemView.requestFocus();
        }
    }

    @Override public int getItemCount() {
        return menuDevices != null ? menuDevices.size() : 0;
    }

    //-------------------------------------------------------------------------
    // ViewHolder
    //-------------------------------------------------------------------------
    public class MenuViewHolder extends RecyclerView.ViewHolder {
        YJVideoSelectedRelativeLayout videoLayout;
        ImageView selectIcon;//选中图标
        ImageView  deviceImage;//设备图片
        TextView deviceName;//设备名
        ImageView statusImage;//状态图标
        TextView statusText;//状态信息

        /**
         * Adapter position from the last bind, read by both item listeners.
         */
        public int position;
        public MenuViewHolder(View itemView) {
            // The root view must be a YJVideoSelectedRelativeLayout or the cast throws.
            super(itemView);
            videoLayout = (YJVideoSelectedRelativeLayout)itemView;
            selectIcon = (ImageView) itemView.findViewById(R.id.select_icon);
            deviceImage = (ImageView) itemView.findViewById(R.id.device_image);
            deviceName = (TextView) itemView.findViewById(R.id.device_name);
            statusImage = (ImageView) itemView.findViewById(R.id.device_status_img);
            statusText = (TextView) itemView.findViewById(R.id.device_status_text);
        }
    }
}
