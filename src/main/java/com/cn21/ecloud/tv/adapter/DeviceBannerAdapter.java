/*
 * Feeds a ViewPager with one card per LAN device taken from a list of broadcast messages.
 * instantiateItem inflates a card, picks its icon and background from the device type, labels it,
 * and adds it to the container. The card view itself is the page key, which isViewFromObject and
 * destroyItem both rely on. Clicks go through DeviceClickListener to the OnItemClickListener set
 * on this adapter.
 */
package com.cn21.ecloud.tv.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.lan.sharefileclient.bean.BroastCastMsgBean;

import java.util.ArrayList;

public class DeviceBannerAdapter extends PagerAdapter {
	/**
	 * Each page takes 0.23 of the pager width, so about four cards fit side by side (1 / 0.23 ≈
	 * 4.3).
	 */
	private final float pageWidth = 0.23f;
    private Context mContext;
    private ArrayList<BroastCastMsgBean> devices;
    
	public DeviceBannerAdapter(Context context,
			ArrayList<BroastCastMsgBean> devices) {
		this.mContext = context;
		this.devices = devices;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the pager shows no pages.
		return devices == null ? 0 : devices.size();
	}

	@Override
	public float getPageWidth(int position) {
		return pageWidth;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override 
	public Object instantiateItem(final ViewGroup container, final int position) {
		
		// Inflated without attaching and then added to the container by hand below, because a
		// PagerAdapter must add its page views itself.
		ViewGroup topView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.device_item, container, false);
        final TextView desView = (TextView) topView.findViewById(R.id.tv_device_name);
        ImageView deviceIcon = (ImageView) topView.findViewById(R.id.img_device_icon);
        View backgroundView = topView.findViewById(R.id.layout_device_item);
        
        BroastCastMsgBean deviceInfo = devices.get(position);
        int deviceLinearLayoutBgId = R.drawable.pcbg;
        int deviceIconId = R.drawable.pc;
		// Type 1 uses the gateway drawables and types 2 and 3 use the phone drawables. Type 4 and
		// any other value keep the PC defaults set above.
		if(deviceInfo.deviceType == 1) {
			deviceLinearLayoutBgId = R.drawable.gatewaybg;
			deviceIconId = R.drawable.gateway;
		} else if(2 == deviceInfo.deviceType||3 == deviceInfo.deviceType) {
			deviceLinearLayoutBgId = R.drawable.phonebg;
			deviceIconId = R.drawable.phone;
		}else if(4 == deviceInfo.deviceType){
			// keeps the default PC drawables
		}
		// No separator is inserted, so a type name "Box" with id "7" is shown as "Box7".
		String deviceTypeName = deviceInfo.getDeviceTypeName() + deviceInfo.deviceId;
		deviceIcon.setImageResource(deviceIconId);
		backgroundView.setBackgroundResource(deviceLinearLayoutBgId);
		desView.setText(deviceTypeName);
		
	 	// The listener captures this position, so a click reports the position the card was built
	 	// for.
	 	topView.setOnClickListener(new DeviceClickListener(this, container, position));
	 	topView.setTag(position);
	 	container.addView(topView);
        return topView;
	}
	
	public void setOnItemClickedListener(
			OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	OnItemClickListener itemClickListener;

	public static interface OnItemClickListener {
		public void onItemClick(ViewGroup viewGroup, View view, int position);
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager treat every existing page as removed on
		// notifyDataSetChanged, so all cards are destroyed and rebuilt from the current list.
		return POSITION_NONE;
	}

}
