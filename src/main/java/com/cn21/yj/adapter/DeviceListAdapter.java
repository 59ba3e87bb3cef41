/*
 * Backs a RecyclerView of device tiles that ends in an "add" tile while fewer than 32 devices are
 * listed, with at most 32 tiles in total. getItemCount stores the tile count in itemCount, and
 * onBindViewHolder uses it to find the add slot, which it tags "#" in place of a device code.
 * ItemClickListener and ItemFocusListener, one shared instance each for all tiles, read that tag
 * to tell the add tile from device tiles.
 */
package com.cn21.yj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.model.DeviceInfo;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every position reports this one view type, which is the layout inflated for each holder.
     */
    public static int TYPE_ITEM = R.layout.yj_turning_list_item;
    /**
     * Written by getItemCount and read by onBindViewHolder to locate the add tile.
     */
    private int itemCount;
    private Context mContext;
    private List<DeviceInfo> devices;
    /**
     * Left null until setDeviceListener is called; ItemClickListener skips the callback while it
     * is null.
     */
    OnDeviceClickListener deviceListener;
    private View.OnClickListener itemClickListener = new ItemClickListener(this);
    private View.OnFocusChangeListener itemFocusListener = new ItemFocusListener(this);

    public void setDeviceListener(OnDeviceClickListener deviceListener) {
        this.deviceListener = deviceListener;
    }

    public interface OnDeviceClickListener{
        void onAddClick();

        void onDeviceClick(String deviceId);
    }

    public DeviceListAdapter(Context mContext, List<DeviceInfo> devices) {
        this.mContext = mContext;
        this.devices = devices;
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list rather than a copy and redraws every tile.
     */
    public void setDevices(List<DeviceInfo> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yj_turning_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        boolean hasDevice = true;
        // the last slot is the "add" entry while the list is not full
        if(devices.size() < 32){
            // With 5 devices itemCount is 6, so position 5 becomes the add tile; with 31 devices
            // position 31 is the add tile.
            if (position == itemCount - 1) {
                hasDevice = false;
                viewHolder.addIcon.setVisibility(View.VISIBLE);
                viewHolder.cancelIcon.setVisibility(View.GONE);
                viewHolder.deviceNameView.setVisibility(View.GONE);
                viewHolder.deviceIcon.setVisibility(View.GONE);
                viewHolder.itemLayout.setTag(R.id.yj_turning_device_code, "#");
            }
        }
        // Holders are recycled, so both branches set every icon's visibility instead of relying on
        // an earlier bind.
        if (hasDevice) {
            viewHolder.addIcon.setVisibility(View.GONE);
            viewHolder.cancelIcon.setVisibility(View.GONE);
            viewHolder.deviceNameView.setVisibility(View.VISIBLE);
            viewHolder.deviceIcon.setVisibility(View.VISIBLE);
            viewHolder.deviceNameView.setText(devices.get(position).cameraNickName);
            viewHolder.itemLayout.setTag(R.id.yj_turning_device_code, devices.get(position).deviceCode);
        }
        viewHolder.itemLayout.setOnClickListener(itemClickListener);
        viewHolder.itemLayout.setOnFocusChangeListener(itemFocusListener);
    }

    @Override
    public int getItemCount() {
        // One slot is added for the add tile and the total is capped at 32: 32 devices give 33,
        // which is cut to 32 with no add tile, and beyond 32 only the first 32 devices show.
        itemCount = devices.size() + 1;
        if (itemCount > 32) {
            itemCount = 32;
        }
        return itemCount;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public ImageView cancelIcon;
        public ImageView deviceIcon;
        public ImageView addIcon;
        private TextView deviceNameView;

        public ItemViewHolder(View view) {
            super(view);
            addIcon = (ImageView) view.findViewById(R.id.yj_turning_item_add);
            cancelIcon = (ImageView) view.findViewById(R.id.yj_turning_item_cancel);
            deviceIcon = (ImageView) view.findViewById(R.id.yj_turning_item_device);
            deviceNameView = (TextView) view.findViewById(R.id.yj_turning_item_device_name);
            itemLayout = (LinearLayout) view.findViewById(R.id.yj_turning_list_item_layout);
        }
    }
}
