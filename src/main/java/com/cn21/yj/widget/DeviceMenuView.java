/*
 * Horizontal, focusable strip of MenuItem entries that slides up from the bottom to show and back
 * down to hide. The showing flag changes as soon as a toggle starts, and lastToggleTime throttles
 * toggles. Clicks from DeviceMenuAdapter go to a MenuSelectionForwarder built with this view. Data
 * arrives through setDataList; findItemByCode and getFocusInfo read that data back. Each accepted
 * hide posts message 1001 to DeviceMenuHandler after 1000 ms.
 */
package com.cn21.yj.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.cn21.yj.R;
import com.cn21.yj.adapter.DeviceMenuAdapter;
import com.cn21.yj.app.util.DeviceHelper;
import com.cn21.yj.model.DeviceInfo;
import android.support.v7.widget.LinearLayoutManager;

import java.util.List;

public class DeviceMenuView extends RelativeLayout {

    private TvRecyclerView menuList;
    private LinearLayoutManager layoutManager;
    private Context mContext;
    private List<MenuItem> deviceList;
    private DeviceMenuAdapter menuAdapter;
    /**
     * Package-visible so code in this package can reach it. It stays null until
     * setOnMenuClickListener is called.
     */
    OnMenuEventListener menuClickListener;

    /**
     * Logical visibility. It flips when a slide starts, not when the animation ends.
     */
    private boolean showing;

    /**
     * Written only by showMenu, so both the show and hide throttles count from the last accepted
     * show.
     */
    private long lastToggleTime;

    private Handler mHandler = new DeviceMenuHandler(this);


    public DeviceMenuView(Context context) {
        this(context, null);
    }

    public DeviceMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initViews();
        setupListeners();
    }

    private void initViews() {
        View menuView = inflate(mContext, R.layout.yj_activity_monitor_device_menu, this);
        menuList = (TvRecyclerView) menuView.findViewById(R.id.device_list_rv);

        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        int gridMargin = DeviceHelper.getResourceDimension(mContext, R.dimen.yj_multi_device_grid_margin);
        int itemGap = DeviceHelper.getResourceDimension(mContext, R.dimen.yj_multi_grid_item_gap);
        menuList.setLayoutManager(layoutManager);
        // The gap is read here as a pixel offset from the item-gap dimension.
        menuList.addItemDecoration(new MarginItemDecoration(mContext.getResources().getDimensionPixelOffset(R.dimen.yj_multi_grid_item_gap)));
        menuList.setDescendantFocusability(TvRecyclerView.FOCUS_AFTER_DESCENDANTS);
        menuList.setHasFixedSize(true);

        menuAdapter = new DeviceMenuAdapter(mContext);
        menuList.setAdapter(menuAdapter);
    }

    private void setupListeners() {
        menuAdapter.setOnDeviceClickListener(new MenuSelectionForwarder(this));
    }

    public void setOnMenuClickListener(OnMenuEventListener listener) {
        menuClickListener = listener;
    }

    public void setDataList(List<MenuItem> data) {
        deviceList = data;
        menuAdapter.setData(deviceList);
    }

    /**
     * Linear search by device code that skips null entries. Returns null for a missing or empty
     * list or when nothing matches. deviceCode must not be null, because equals is called on it.
     */
    public MenuItem findItemByCode(String deviceCode) {
        if (deviceList != null && deviceList.size() > 0) {
            for (MenuItem item : deviceList) {
                if (null != item && deviceCode.equals(item.deviceInfo.deviceCode)) {
                    return item;
                }
            }
        }
        return null;
    }

    public void updateItem(MenuItem menuItem) {
        menuAdapter.updateSelect(menuItem);
    }

    /**
     * Returns the state after the call, so it is true when already shown. Example: show at 0 ms,
     * forced hide at 500 ms, show at 800 ms. The last show is ignored because only 800 ms have
     * passed, and it returns false.
     */
    public boolean showMenu() {
        long now = System.currentTimeMillis();
        Log.i(">>>>>>", "showMenu," + (now - lastToggleTime) + ", isShowing=" + showing);
        if (!showing && now - lastToggleTime > 1100) {
            lastToggleTime = System.currentTimeMillis();
            showing = true;
            // 从底部滑入
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            translateAnimation.setDuration(1000);
            this.startAnimation(translateAnimation);
            this.setVisibility(VISIBLE);
            Log.i(">>>>>>", "focus flag1," + menuList.requestFocus());
        }

        return showing;
    }

    public boolean hideMenu(boolean force) {
        long now = System.currentTimeMillis();
        // force skips the 1200 ms wait measured from the last show.
        boolean timeOut = force ? true : (now - lastToggleTime > 1200);
        if (showing && timeOut) {
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            translateAnimation.setDuration(1000);
            this.startAnimation(translateAnimation);
            // The view is set GONE right after its slide-down animation starts.
            this.setVisibility(GONE);
            showing = false;
            // The delay equals the 1000 ms slide duration.
            mHandler.sendEmptyMessageDelayed(1001, 1000);
        } else {
            Log.i(">>>>>", "menuView.isShowing, " + showing);
            // Reached when the menu is already hidden, or when fewer than 1200 ms have passed
            // since the last show without force.
            return false;
        }

        return true;
    }

    /**
     * Finds the focused view inside the list and reads the MenuViewHolder stored as its tag. It
     * then asks the adapter for the item at that holder's position. Returns null when nothing is
     * focused or the tag is of another type.
     */
    public MenuItem getFocusInfo() {
        MenuItem cameraItem = null;
        View v = menuList.findFocus();
        if (v != null && v.getTag() instanceof DeviceMenuAdapter.MenuViewHolder) {
            DeviceMenuAdapter.MenuViewHolder h = (DeviceMenuAdapter.MenuViewHolder) v.getTag();
            cameraItem = menuAdapter.getMenuDevice(h.position);
        }
        Log.d("MenuView", "获取到了item:" + cameraItem);
        return cameraItem;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * 为列表项之间留空间的Decoration
     */
    private class MarginItemDecoration extends RecyclerView.ItemDecoration {
        private int itemGap;

        public MarginItemDecoration(int gap) {
            this.itemGap = gap;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int itemCount = parent.getAdapter().getItemCount();
            // Every item except the last gets the gap on its right, so no trailing space follows
            // the final entry.
            if (parent.getChildAdapterPosition(view) != itemCount - 1) {
                outRect.right = itemGap;
            }
        }
    }

    public static class MenuItem {
        public boolean selected = false;
        public DeviceInfo deviceInfo;
        public int[] location = {-1, -1};

        public MenuItem(boolean selected, DeviceInfo deviceInfo) {
            this.selected = selected;
            this.deviceInfo = deviceInfo;
        }
    }

    public interface OnMenuEventListener {
        void onDeviceSelected(MenuItem item);

        void onMenuHidden();
    }
}
