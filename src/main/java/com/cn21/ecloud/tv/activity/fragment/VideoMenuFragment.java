/*
 * Drives a right-side video playback settings menu built from five fixed item slots, which are
 * re-labelled and re-wired for each screen. setupPlayMenu fills the top-level play menu and
 * attaches its five click listeners. showLoopMenu, showPlayerMenu and showDefinitionMenu each turn
 * the slots into a two-choice submenu: they hide the other three slots, show the icon on the
 * currently stored AppPreferences choice and replace the listeners on slots 1 and 2. Going back
 * through showPlayMenu rebuilds the top level and reinstalls its listeners. selectedMenu records
 * which top-level slot to focus and is cleared after use.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.cache.AppPreferences;

import org.simple.eventbus.EventBus;

/**
 * 视频浏览页面 右侧设置列表
 */
public class VideoMenuFragment extends BaseFragment {
    public final String TAG = VideoMenuFragment.class.getSimpleName();

    // 标题
    private TextView titleText;
    // 第1个菜单
    private LinearLayout menu1Layout;
    /**
     * Check icon of slot 1, shown only when slot 1 is the current choice in a submenu.
     */
    private ImageView mIcon1;
    private TextView menu1Text;

    // 第2个菜单
    private LinearLayout menu2Layout;
    private TextView menu2Text;
    private ImageView mIcon2;

    // 第3个菜单
    private LinearLayout menu3Layout;
    private ImageView menu3Icon;
    private TextView menu3Text;

    // 第4个菜单
    private LinearLayout menu4Layout;
    private ImageView menu4Icon;
    private TextView menu4Text;

    // 第5个菜单
    private LinearLayout menu5Layout;
    private ImageView menu5Icon;
    private TextView menu5Text;

    // 显示菜单时需要获取焦点的位置
    int selectedMenu = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment framework adds the view to container
        // itself.
        View root = inflater.inflate(R.layout.video_play_right_menu_new_type, container, false);

        initViews(root);

        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Selection is cleared before showPlayMenu runs, so on this path focus lands on slot 1.
        clearSelection();

        if (!hidden) {
            showPlayMenu();
        }
    }

    /**
     * Looks up the title plus the layout, icon and text of every slot; all show methods rely on
     * these, so this must run first.
     */
    private void initViews(View root) {
        // 标题
        titleText = (TextView) root.findViewById(com.cn21.nwqa.R.id.title);

        // 获取第1个Item
        menu1Layout = (LinearLayout) root.findViewById(R.id.menu_1_layout);
        mIcon1 = (ImageView) root.findViewById(R.id.menu_1_icon);
        menu1Text = (TextView) root.findViewById(R.id.menu_1_tv);

        // 获取第2个Item
        menu2Layout = (LinearLayout) root.findViewById(R.id.menu_2_layout);
        mIcon2 = (ImageView) root.findViewById(R.id.menu_2_icon);
        menu2Text = (TextView) root.findViewById(R.id.menu_2_tv);

        // 获取第3个Item
        menu3Layout = (LinearLayout) root.findViewById(R.id.menu_3_layout);
        menu3Icon = (ImageView) root.findViewById(R.id.menu_3_icon);
        menu3Text = (TextView) root.findViewById(R.id.menu_3_tv);

        // 获取第4个Item
        menu4Layout = (LinearLayout) root.findViewById(R.id.menu_4_layout);
        menu4Icon = (ImageView) root.findViewById(R.id.menu_4_icon);
        menu4Text = (TextView) root.findViewById(R.id.menu_4_tv);

        // 获取第5个Item
        menu5Layout = (LinearLayout) root.findViewById(R.id.menu_5_layout);
        menu5Icon = (ImageView) root.findViewById(R.id.menu_5_icon);
        menu5Text = (TextView) root.findViewById(R.id.menu_5_tv);
    }

    private void setupPlayMenu() {
        // 修改标题
        titleText.setText("播放设置");

        // 获取第1个Item -- 播放设置列表 下一个
        menu1Layout.setVisibility(View.VISIBLE);
        // Top-level items carry no check mark, so their icons start INVISIBLE.
        mIcon1.setVisibility(View.INVISIBLE);
        menu1Text.setVisibility(View.VISIBLE);
        menu1Text.setText("下一个");

        // 获取第2个Item -- 播放设置列表 选集
        menu2Layout.setVisibility(View.GONE);
        // Slot 2 is hidden (GONE) at the top level, but its text, down-focus target (slot 3) and
        // listener are still set.
        mIcon2.setVisibility(View.INVISIBLE);
        menu2Text.setVisibility(View.VISIBLE);
        menu2Text.setText("选集");
        // 指定下一个焦点
        menu2Layout.setNextFocusDownId(menu3Layout.getId());

        // 获取第3个Item -- 播放设置列表 -- 循环设置
        menu3Layout.setVisibility(View.VISIBLE);
        menu3Icon.setVisibility(View.INVISIBLE);
        menu3Text.setVisibility(View.VISIBLE);
        menu3Text.setText("循环设置");
        // 指定下一个焦点
        menu3Layout.setNextFocusDownId(menu4Layout.getId());

        // 获取第4个Item -- 播放设置列表 -- 切换播放器
        menu4Layout.setVisibility(View.VISIBLE);
        // Slot 4 points its down focus at itself, so pressing down on the last visible item stays
        // there; slot 3 leads down to slot 4.
        menu4Icon.setVisibility(View.INVISIBLE);
        menu4Text.setVisibility(View.VISIBLE);
        menu4Text.setText("切换播放器");
        // 指定下一个焦点
        menu4Layout.setNextFocusDownId(menu4Layout.getId());

        // 获取第5个Item -- 播放设置列表 -- 切换清晰度
        menu5Layout.setVisibility(View.GONE);
        // Slot 5 is also hidden at the top level and, like slot 4, points its down focus at
        // itself.
        menu5Icon.setVisibility(View.INVISIBLE);
        menu5Text.setVisibility(View.VISIBLE);
        menu5Text.setText("切换清晰度");
        // 指定下一个焦点
        menu5Layout.setNextFocusDownId(menu5Layout.getId());

        // These are the top-level handlers. Each submenu overwrites the ones on slots 1 and 2, so
        // returning to this menu must go through setupPlayMenu to restore them.
        menu1Layout.setOnClickListener(new VideoMenuPlayNextClickListener(this));

        menu2Layout.setOnClickListener(new VideoMenuItem2ClickListener(this));

        menu3Layout.setOnClickListener(new VideoMenuItem3ClickListener(this));

        menu4Layout.setOnClickListener(new VideoMenuItem4ClickListener(this));

        menu5Layout.setOnClickListener(new VideoMenuItem5ClickListener(this));
    }

    final void postShowMenu() {
        // Posts the value View.GONE under the tag eventbus_play_video_menu_tag to any subscriber.
        EventBus.getDefault().post(View.GONE, "eventbus_play_video_menu_tag");
    }

    /**
     * Focus moves to slot 1 before the check mark is placed from the stored loop type.
     */
    final void showLoopMenu() {
        // 修改标题
        titleText.setText("循环设置");

        // 获取第1个Item -- 循环设置 -- 列表循环
        menu1Layout.setVisibility(View.VISIBLE);
        mIcon1.setVisibility(View.INVISIBLE);
        menu1Text.setVisibility(View.VISIBLE);
        menu1Text.setText("列表循环");

        // 获取第2个Item -- 循环设置 -- 单片循环
        menu2Layout.setVisibility(View.VISIBLE);
        mIcon2.setVisibility(View.INVISIBLE);
        menu2Text.setVisibility(View.VISIBLE);
        menu2Text.setText("单片循环");
        // 指定下一个焦点
        menu2Layout.setNextFocusDownId(menu2Layout.getId());

        // 获取第3个Item
        menu3Layout.setVisibility(View.GONE);
        // 获取第4个Item
        menu4Layout.setVisibility(View.GONE);
        // 获取第5个Item
        menu5Layout.setVisibility(View.GONE);

        // 获取焦点
        menu1Layout.requestFocus();
        // A stored loop type of 1 checks slot 2; 2 or any other value checks slot 1.
        int loopType = AppPreferences.getLoopType(getActivity());
        if (loopType == 1) {
            // 选中单片循环
            mIcon2.setVisibility(View.VISIBLE);
        } else if (loopType == 2) {
            // 选中列表循环
            mIcon1.setVisibility(View.VISIBLE);
        } else {
            // 默认为列表循环
            mIcon1.setVisibility(View.VISIBLE);
        }

        // These replace the top-level handlers of slots 1 and 2 until setupPlayMenu runs again.
        menu1Layout.setOnClickListener(new VideoMenuItem3PostClickListener(this));

        menu2Layout.setOnClickListener(new VideoMenuItem2PostClickListener(this));
    }

    final void showPlayerMenu() {
        // 修改标题
        titleText.setText("切换播放器");

        // 获取第1个Item -- 切换播放器 -- 默认播放器
        menu1Layout.setVisibility(View.VISIBLE);
        mIcon1.setVisibility(View.INVISIBLE);
        menu1Text.setVisibility(View.VISIBLE);
        menu1Text.setText("默认播放器");

        // 获取第2个Item -- 切换播放器 -- 备用播放器
        menu2Layout.setVisibility(View.VISIBLE);
        mIcon2.setVisibility(View.INVISIBLE);
        menu2Text.setVisibility(View.VISIBLE);
        menu2Text.setText("备用播放器");
        // 指定下一个焦点
        menu2Layout.setNextFocusDownId(menu2Layout.getId());

        // 获取第3个Item
        menu3Layout.setVisibility(View.GONE);
        // 获取第4个Item
        menu4Layout.setVisibility(View.GONE);
        // 获取第5个Item
        menu5Layout.setVisibility(View.GONE);

        // 获取焦点
        menu1Layout.requestFocus();
        // A true preference checks slot 2; false checks slot 1.
        if (AppPreferences.isDefaultIJKPlayer(getActivity())) {
            mIcon2.setVisibility(View.VISIBLE);
        } else {
            mIcon1.setVisibility(View.VISIBLE);
        }

        menu1Layout.setOnClickListener(new VideoMenuItem4PostClickListener(this));

        menu2Layout.setOnClickListener(new VideoMenuItem5PostClickListener(this));
    }

    final void showDefinitionMenu() {
        // 修改标题
        titleText.setText("切换清晰度");

        // 获取第1个Item -- 切换清晰度 -- 原画
        menu1Layout.setVisibility(View.VISIBLE);
        mIcon1.setVisibility(View.INVISIBLE);
        menu1Text.setVisibility(View.VISIBLE);
        menu1Text.setText("原画");

        // 获取第2个Item -- 切换清晰度 -- 流畅
        menu2Layout.setVisibility(View.VISIBLE);
        mIcon2.setVisibility(View.INVISIBLE);
        menu2Text.setVisibility(View.VISIBLE);
        menu2Text.setText("流畅");
        // 指定下一个焦点
        menu2Layout.setNextFocusDownId(menu2Layout.getId());

        // 获取第3个Item
        menu3Layout.setVisibility(View.GONE);
        // 获取第4个Item
        menu4Layout.setVisibility(View.GONE);
        // 获取第5个Item
        menu5Layout.setVisibility(View.GONE);

        // 获取焦点
        menu1Layout.requestFocus();
        // A true quality preference checks slot 1; false checks slot 2.
        if (AppPreferences.isPlayerQuality(getActivity())) {
            // 选中原画
            mIcon1.setVisibility(View.VISIBLE);
        } else {
            // 选中流畅
            mIcon2.setVisibility(View.VISIBLE);
        }

        menu1Layout.setOnClickListener(new VideoMenuItem6ClickListener(this));

        menu2Layout.setOnClickListener(new VideoMenuItem7ClickListener(this));
    }

    public void showPlayMenu() {
        setupPlayMenu();

        // Values 1 to 5 choose the slot to focus; -1 or any other value falls back to slot 1.
        if (selectedMenu == 1) {
            menu1Layout.requestFocus();
        } else if (selectedMenu == 2) {
            menu2Layout.requestFocus();
        } else if (selectedMenu == 3) {
            menu3Layout.requestFocus();
        } else if (selectedMenu == 4) {
            menu4Layout.requestFocus();
        } else if (selectedMenu == 5) {
            menu5Layout.requestFocus();
        } else {
            menu1Layout.requestFocus();
        }

        // Cleared after use, so a later show focuses slot 1 unless selectedMenu is set again.
        clearSelection();
    }

    public boolean hasSelection() {
        // -1 is the "no selection" marker set by clearSelection.
        return selectedMenu != -1;
    }

    public void clearSelection() {
        selectedMenu = -1;
    }
}
