/*
 * Shows the TV settings screen as a five-column grid of menu entries, together with the current
 * family name and a family storage usage bar. buildItems fills the entry list, and setItemVisible
 * moves entries between the shown list and a hidden list, then refreshes the adapter. The storage
 * bar first shows the cached space info and is then refreshed by a background task. The
 * package-private final methods open other screens, start the log upload or update check, or log
 * out, and are reached through the listener and callback helper classes built with this fragment.
 * onAttach must run before onCreateView, because the adapter binds the click listener it creates.
 */
package com.cn21.ecloud.tv.activity.fragment;

import io.reactivex.Observable;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.AppState;
import com.cn21.ecloud.base.UpgradeModeManager;
import com.cn21.ecloud.lan.sharefileclient.util.NetUtils;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.service.FamilySpaceHolder;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.ScaleModeHelper;
import com.cn21.ecloud.tv.activity.BindingBandWidthNewActivity;
import com.cn21.ecloud.tv.activity.CourseSelectedActivity;
import com.cn21.ecloud.tv.activity.FamilyListActivity;
import com.cn21.ecloud.tv.activity.FamilyMembersActivity;
import com.cn21.ecloud.tv.activity.RenameFamilyActivity;
import com.cn21.ecloud.tv.activity.UserAgreementActivity;
import com.cn21.ecloud.tv.activity.UserInfoProtectActivity;
import com.cn21.ecloud.tv.business.AppUpdater;
import com.cn21.ecloud.tv.business.LogUploader;
import com.cn21.ecloud.tv.business.UpdateChecker;
import com.cn21.ecloud.tv.dialog.ConfirmDialog;
import com.cn21.ecloud.tv.hold.activity.STDStub01;
import com.cn21.ecloud.tv.hold.activity.STDStub01T;
import com.cn21.ecloud.tv.music.MusicPlayer;
import com.cn21.ecloud.tv.music.PlayerController;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.bean.MobileInfo;
import com.cn21.yj.activity.MainActivity;
import com.open.androidtvwidget.recycle.RecyclerViewTV;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class SettingFragment extends BaseFragment {

    /**
     * Byte flags passed to setItemVisible; any other value changes no list and only triggers the
     * adapter refresh.
     */
    private static byte STATE_SHOW = 1;
    private static byte STATE_HIDE = 0;
    BaseActivity activity;
    private RelativeLayout rootLayout;
    private TextView userNameView;
    private TextView spaceTextView;
    private ProgressBar spaceProgress;
    private RecyclerViewTV recyclerView;
    private TextView versionTextView;
    /**
     * Entries currently bound by the adapter, in ascending position order.
     */
    private ArrayList<SettingItem> items;
    /**
     * Entries removed by setItemVisible; created lazily and cleared on every rebuild, so a rebuild
     * shows everything again until the update methods hide entries once more.
     */
    private ArrayList<SettingItem> hiddenItems;
    private SettingAdapter adapter;
    private View.OnClickListener itemClickListener;
    //加载提示框
    LoadingDialog loadingDialog;
    /**
     * Removing its pending messages in onDestroyView stops queued work from running after the
     * views are gone.
     */
    Handler mHandler = new Handler();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is not a BaseActivity.
        this.activity = (BaseActivity) activity;
        // Runs here, before onCreateView, so itemClickListener is already set when bindHolder
        // attaches it to each cell.
        initClickListener();
    }

    MobileInfo mobileInfo;

    ConfirmDialog messageDialog;

    private PlayerController musicPlayer = MusicPlayer.getInstance();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflate, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflate, container, savedInstanceState);
        // Inflates with a null parent, so root layout params from the XML are not applied;
        // initViews must run before the update calls below, which read the views, items and
        // adapter it sets up.
        @SuppressWarnings("InflateParams")
        View view = inflate.inflate(R.layout.setting_fragment_layout, null);
        initViews(view);
        updateUserName();
        syncFamilyList();
        loadNasFolder();
        updateSwitchFamilyItem();
        updateUploadLogItem();
        updateCreateFamilyItem();
        refreshUserSpace();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tab-hiding event is posted only outside display mode two and only while this
        // fragment is visible.
        if (!PlayerState.isDisplayModeTwo()) {
            if (!isHidden()) {
                EventBus.getDefault().post(R.id.setting_layout, "ACTION_MAINPAGE_HIDE_OTHER_TAB");
            }
        }
    }

    private void initViews(View view) {
        rootLayout = view.findViewById(R.id.root_rlt);
        userNameView = view.findViewById(R.id.setting_user_name);
        spaceTextView = view.findViewById(R.id.setting_space_tv);
        spaceProgress = view.findViewById(R.id.setting_space_progress);
        recyclerView = view.findViewById(R.id.setting_recycleview);
        versionTextView = view.findViewById(R.id.setting_version_tv);
        versionTextView.setText("客户端版本：v" + AppConfig.VERSION);
        buildItems();

        //配置适配器
        adapter = new SettingAdapter();
        com.open.androidtvwidget.recycle.TvGridLayoutManager layoutManager =
                new com.open.androidtvwidget.recycle.TvGridLayoutManager(this.activity, 5);
        //设置布局的排列方向（纵向）
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        //布局焦点Item改变的监听器
        layoutManager.setOnChildSelectedListener(new SettingListItemListener(this));
        //配置 RecyclerView
        recyclerView.setLayoutManager(layoutManager);
        //添加间隔
        recyclerView.addItemDecoration(new GapItemDecoration(getResources().getDimensionPixelOffset(R.dimen.setting_grid_item_gap)));
        recyclerView.setAdapter(adapter);

        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage("正在加载");
        loadingDialog.setCancelable(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Result of gotoRenameFamily: on success, only the displayed name is refreshed and the
            // title bar event is posted.
            case 421:
                if (resultCode == Activity.RESULT_OK) {
                    updateUserName();
                    EventBus.getDefault().post(View.GONE, "action_mainpage_titlebar_event_bus");
                }
                break;
            // Result of gotoFamilyList: a new family may be selected, so the name, role, space and
            // create-family entry are all reloaded, and the main page is told to switch tabs.
            case 422:
                if (resultCode == Activity.RESULT_OK) {
                    updateUserName();
                    syncFamilyList();
                    refreshUserSpace();
                    updateCreateFamilyItem();
                    EventBus.getDefault().post(R.drawable.setting_switch_family, "action_mainpage_switch_tab_event_bus");
                }
                break;
        }
    }

    @Override
    public void refresh() {
        // Rebuilding first brings back every hidden entry; the update calls below then hide again
        // whatever no longer applies.
        buildItems();
        adapter.notifyDataSetChanged();
        refreshUserSpace();
        updateUserName();
        syncFamilyList();
        loadNasFolder();
        updateSwitchFamilyItem();
        updateUploadLogItem();
        updateCreateFamilyItem();
        refreshUserSpace();
    }

    //创建设置菜单列表数据
    private void buildItems() {
        // Reuses the same list instance, which the adapter reads directly through the outer field.
        if (null == items) {
            items = new ArrayList<>();
        } else {
            //清除
            items.clear();
        }
        if (null != hiddenItems) {
            hiddenItems.clear();
        }
        // The NAS entry is added only when a current folder exists and its response code equals
        // "0".
        if ((null != PlayerState.currentFolder) && PlayerState.currentFolder.getRes_code().equals("0")) {
            // The third argument is a fixed order key, not a list index; keys stay fixed even when
            // optional entries are skipped, so the shown list can have gaps such as 0, 2, 3.
            items.add(new SettingItem(R.drawable.setting_switch_nas, "智家硬盘", 0));
        }
        if (isFamilyHealthSupported()) {
            items.add(new SettingItem(R.drawable.setting_family_health, "翼家健康", 1));
        }
        items.add(new SettingItem(R.drawable.setting_user_guide, "使用教程", 2));
        items.add(new SettingItem(R.drawable.setting_member_manage, "成员管理", 3));
        items.add(new SettingItem(R.drawable.setting_switch_family, "切换家庭", 4));
        items.add(new SettingItem(R.drawable.setting_edit_family_name, "修改家庭名称", 5));
        items.add(new SettingItem(R.drawable.setting_user_agreement, "服务协议", 6));
        items.add(new SettingItem(R.drawable.setting_upload_log, "上传日志", 7));
        items.add(new SettingItem(R.drawable.setting_announce, "公告", 8));
        if (AppConfig.CHECK_UPDATE_ENABLED) {
            items.add(new SettingItem(R.drawable.setting_check_update, "检查更新", 9));
        }
        items.add(new SettingItem(R.drawable.setting_switch_persion, "个人文件", 10));
        items.add(new SettingItem(R.drawable.setting_user_private_agreement, "隐私政策", 11));
        items.add(new SettingItem(R.drawable.setting_logout_family, "退出家庭", 12));
    }


    //初始化设置菜单点击监听
    private void initClickListener() {
        // Guards against creating a second listener if onAttach runs again.
        if (null == itemClickListener) {
            itemClickListener = new SettingItemClickListener(this);
        }
    }

    /**
     * Always true, so the family health entry is always added.
     */
    final boolean isFamilyHealthSupported() {
        return true;
    }

    final void loadAsync() {
        // The dialog is not cancelable, so it blocks input until the subscriber or source code
        // dismisses it.
        loadingDialog.show();
        TokenCodeSource tokenCodeSource = new TokenCodeSource(this);
        // TokenCodeSource produces the values and HealthPageSubscriber receives them; both
        // subscription and observation run on the io scheduler, so the subscriber is not on the
        // main thread.
        Observable.create(tokenCodeSource)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new HealthPageSubscriber(this));
    }
    /***
     * 判断是否显示上传日志
     */
    private void updateUploadLogItem() {
        // The upload log entry stays visible when uploads are enabled in the config or the logger
        // is in debug mode.
        if (AppConfig.UPLOAD_LOG_ENABLED || Logger.isDebug()) {
            setItemVisible(R.drawable.setting_upload_log,STATE_SHOW);
        }else {
            setItemVisible(R.drawable.setting_upload_log,STATE_HIDE);
        }
    }
    private void updateCreateFamilyItem() {
        Family currentFamily = FamilyManager.getInstance().getCurrentFamily();
        // The create-family entry is asked to be shown only when a current family exists and both
        // its type and userRole equal 1; otherwise it is asked to be hidden.
        if (currentFamily == null || currentFamily.type != 1 || currentFamily.userRole != 1) {
            setItemVisible(R.drawable.setting_create_family, STATE_HIDE);
        }else {
            setItemVisible(R.drawable.setting_create_family,STATE_SHOW);
        }
    }

    //更新顶部名称
    private void updateUserName() {
        String familyName = FamilyManager.getInstance().getCurrentFamilyRemarkName();
        // A null name leaves the current text alone; the name is passed through maskPhoneNumber
        // before display.
        if (null != familyName && !familyName.equals(userNameView.getText().toString())) {
            String showName = NetUtils.maskPhoneNumber(familyName);
            userNameView.setText(showName);
        }
    }

    //刷新空间
    private void refreshUserSpace() {
        // Shows the cached space info at once, so the bar is filled before the network task
        // returns.
        UserInfo userInfo = loadUserInfo();
        //显示空间
        showSpace(userInfo);
        UserInfoTask userInfoTask = new UserInfoTask(this, activity, 1);
        // The task runs on the fragment's main executor and is registered through registerTask.
        registerTask(userInfoTask.executeOnExecutor(getMainExecutor()));
    }

    //加载用户信息
    protected UserInfo loadUserInfo() {
        return FamilySpaceHolder.getInstance().getSpaceInfo();
    }

    //存储用户信息
    protected void saveUserInfo(UserInfo userInfo) {
        // Writes to the shared FamilySpaceHolder singleton, so the next loadUserInfo here or
        // elsewhere returns this value.
        FamilySpaceHolder.getInstance().setSpaceInfo(userInfo);
    }

    //显示空间
    final void showSpace(UserInfo userInfo) {
        // A null info or zero capacity leaves the text and bar unchanged, which also avoids
        // dividing by zero capacity.
        if (null != userInfo && 0 != userInfo.capacity) {
            //总共
            double userCapacity = userInfo.capacity * 1.0 / 1024 / 1024 / 1024;
            //已用 = 总共 - 可用
            double userAvaiable = (userInfo.capacity - userInfo.available) * 1.0 / 1024 / 1024 / 1024;
            //百分比 已用 / 总共
            double percent = 0;
            if (0 != userAvaiable) {
                // Example: capacity 10 GiB and available 9.9 GiB give 0.1 GiB used, so percent is
                // 1.
                percent = userAvaiable / userCapacity * 100;
            }
            Logger.i("userSpace", "已用：" + (userInfo.capacity - userInfo.available) + "，可用：" + userInfo.available + "，总共：" + userInfo.capacity);

            String usedCapacity = formatSize(userInfo.capacity - userInfo.available);
            String capacity = formatSize(userInfo.capacity);
            //设置用量显示
            spaceTextView.setText("家庭空间使用情况：" + usedCapacity + "/" + capacity);
            //计算百分比
            if (0 < percent && percent < 3) {
                percent = 3;
            }
            // The cast truncates, so 45.7 shows as 45.
            spaceProgress.setProgress((int) percent);
        }
    }

    /**
     * Picks the largest binary unit that is at least 1. Kilobytes use integer division and
     * megabytes are truncated to whole numbers, while G and T keep up to two decimals. Examples:
     * 524288 bytes gives 512K, 5242880 gives 5M, 1610612736 gives 1.5G.
     */
    private String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("###.##");
        String newSizeStr = "";
        double tSize = size * 1.0 / 1024L / 1024L / 1024L / 1024L;
        double gSize = size * 1.0 / 1024L / 1024L / 1024L;
        double mSize = size * 1.0 / 1024L / 1024L;
        if (tSize < 1) {
            if (gSize < 1) {
                if (mSize < 1) {
                    // Sizes below 1024 bytes print as 0K.
                    newSizeStr = String.valueOf(size / 1024L) + "K";
                } else {
                    newSizeStr = String.valueOf((long) mSize) + "M";
                }
            } else {
                newSizeStr = df.format(gSize) + "G";
            }
        } else {
            newSizeStr = df.format(tSize) + "T";
        }
        return newSizeStr;
    }

    //添加焦点的frame 动画
    final void applyFocusAnimation(View view) {
        //根布局内没有焦点时不处理
        if (null != rootLayout && null == rootLayout.findFocus()) {
            return;
        }
        //置顶
        view.bringToFront();
        ViewPropertyAnimator animator = view.animate();
        animator.scaleX(1.2f).scaleY(1.2f).setDuration(150);
        animator.start();
        // A new listener is attached on every call, replacing the one set before.
        view.setOnFocusChangeListener(new SettingFocusChangeListener(this));
    }

    final void gotoMembers() {
        // Without a current family a kicked-out toast is shown instead of opening the screen;
        // gotoRenameFamily uses the same guard.
        if (null == FamilyManager.getInstance().getCurrentFamily()) {
            Analytics.showShortToast(activity, getString(R.string.family_kickout_tips));
        } else {
            startActivity(new Intent(activity, FamilyMembersActivity.class));
        }
    }

    private void updateSwitchFamilyItem() {
        List<Family> families = AppState.families;
        // A null family list leaves the entry unchanged; exactly one family hides it, and any
        // other count, including zero, shows it.
        if (families != null) {
            if (families.size() == 1) {
                setItemVisible(R.drawable.setting_switch_family, STATE_HIDE);
            } else {
                setItemVisible(R.drawable.setting_switch_family, STATE_SHOW);
            }
        }
    }

    private void syncFamilyList() {
        FamilyManager.getInstance().getCurrentUserRole();
    }

    final void gotoFamilyList() {
        Intent intent = new Intent(activity, FamilyListActivity.class);
        // The 422 result is handled in onActivityResult.
        startActivityForResult(intent, 422);
    }

    final void gotoRenameFamily() {
        if (null == FamilyManager.getInstance().getCurrentFamily()) {
            Analytics.showShortToast(activity, getString(R.string.family_kickout_tips));
        } else {
            Intent intent = new Intent(activity, RenameFamilyActivity.class);
            intent.putExtra("action", "renameFamily");
            startActivityForResult(intent, 421);
        }
    }

    /****
     * 前往首页
     */
    final void gotoMain() {
        // Pauses background music before leaving for the main activity.
        if (musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
        startActivity(new Intent(activity, MainActivity.class));

    }

    //日志上传
    final void uploadLog() {
        // Results come back through SettingStateCallback; the two tip strings are passed to the
        // uploader for its dialog.
        new LogUploader(activity, new SettingStateCallback(this), true,
                getString(R.string.log_upload_dialog_tip1),getString(R.string.log_upload_dialog_tip2)).uploadLogs();
    }

    final void showUploadResult(boolean isSuccess) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitleText(isSuccess ? "上传成功" : "上传失败");
        dialog.setSubDetailText(isSuccess ? getString(R.string.log_upload_success_dialog)
                : getString(R.string.log_upload_fail_dialog));
        //居中显示
        dialog.setDetailGravity(Gravity.CENTER);
        //设置按钮
        if (isSuccess) {
            dialog.setConfirmButton("知道了", new SettingDialogCloseClickListener(this, dialog));
        } else {
            dialog.setConfirmButton("知道了", new SettingDialogDismissClickListener(this, dialog));
        }
        //显示
        dialog.show();
    }

    final void gotoStub() {
        // The sort order must be set before the activity starts so the new screen reads it.
        PlayerState.sortOrder = 2;
        startActivity(new Intent(activity, STDStub01.class));
    }

    //开启NasCloudActivity
    final void gotoNasCloud() {
        //有背景音乐停止播放
        if (musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
        if (null != PlayerState.currentFolder) {
            // A null or empty userFileId aborts the launch and only logs it.
            if (PlayerState.currentFolder.getUserFileId() == null ||
                    PlayerState.currentFolder.getUserFileId().equals("")) {
                Logger.d("gotoNasCloud failed", "NasFolder.userFileId is null");
                return;
            }
            Intent intent = new Intent(activity, STDStub01T.class);
            intent.putExtra("NasFolder", PlayerState.currentFolder);
            PlayerState.sortOrder = 2;
            // Stores the old displayMode in networkState before both display mode fields are
            // forced to 2 for the NAS screen.
            PlayerState.networkState = PlayerState.displayMode;
            PlayerState.displayMode = 2;
            ScaleModeHelper.displayMode = 2;
            startActivity(intent);
        } else {
            Logger.d("gotoNasCloud failed", "NasFolder is null");
        }
    }

    final void logout() {
        // Logout happens only through the dialog's confirm listener; cancelling just dismisses.
        showConfirmDialog("确认退出登录？", new LogoutClickListener(this));
    }

    final void userLogout() {
        LogoutTask logoutTask = new LogoutTask(this, activity, ScaleModeHelper.getDisplayMode());
        // Runs on the activity's serial executor, the same one loadNasFolder uses, so these tasks
        // run one after another in submission order.
        registerTask((logoutTask.executeOnExecutor(activity.getSerialExecutor())));
    }

    final void checkUpdate() {
        // Mode 1 uses AppUpdater; modes 2 to 4 show a separate local loading dialog and hand it to
        // UpdateResultCallback. Any other mode, or a disabled check, does nothing.
        if (AppConfig.CHECK_UPDATE_ENABLED) {
            if (UpgradeModeManager.isUpgradeMode1()) {
                new AppUpdater(activity).checkUpdate(new VersionCheckCallback(this));
            } else if (UpgradeModeManager.isUpgradeMode2() ||
                    UpgradeModeManager.isUpgradeMode3() ||
                    UpgradeModeManager.isUpgradeMode4()) {
                LoadingDialog loadingDialog = new LoadingDialog(activity);
                loadingDialog.setMessage("正在查询软件更新...");
                loadingDialog.show();
                UpdateResultCallback callback = new UpdateResultCallback(this,loadingDialog);
                new UpdateChecker(activity,callback,UpgradeModeManager.getUpgradeMode()).checkUpdate();
            }
        }
    }

    final void gotoBandWidth() {
        startActivity(new Intent(activity, BindingBandWidthNewActivity.class));
    }

    private void loadNasFolder() {
        // The MobileInfoTask runs on the serial executor and is registered like the other tasks.
        MobileInfoTask mobileInfoTask = new MobileInfoTask(this, activity, ScaleModeHelper.getDisplayMode());
        registerTask(mobileInfoTask.executeOnExecutor(activity.getSerialExecutor()));
    }


    private void showConfirmDialog(String title, View.OnClickListener clickListener) {
        // One dialog is created lazily and reused; dismissing it first resets a dialog that is
        // still showing before it gets a new title and buttons.
        if (null == messageDialog) {
            messageDialog = new ConfirmDialog(activity);
        }
        messageDialog.dismiss();
        messageDialog.setTitleText(title);
        //设置点击事件
        messageDialog.setConfirmButton("确定", clickListener);
        messageDialog.setCancelButton("取消", new DismissClickListener(this));
        messageDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeCallbacksAndMessages(null);
    }

    final void gotoUserAgreement() {
        startActivity(new Intent(activity, UserAgreementActivity.class));
    }

    final void gotoInfoProtect() {
        startActivity(new Intent(activity, UserInfoProtectActivity.class));
    }

    final void gotoPrivacyPolicy() {
        Intent intent = new Intent(activity, UserAgreementActivity.class);
        // Reuses the agreement screen and passes the local asset page and title as extras.
        intent.putExtra("openUrl", "file:///android_asset/private_doc.html");
        intent.putExtra("title", "隐私政策");
        startActivity(intent);
    }


    final void gotoCourse() {
        startActivity(new Intent(activity, CourseSelectedActivity.class));
    }

    //设置Item显隐
    private synchronized void setItemVisible(int iconId, byte visible) {
        if (null == items) {
            return;
        }

        if (null == hiddenItems) {
            //初始化隐藏Item 集合
            hiddenItems = new ArrayList<>(5);
        }
        //遍历所有Item
        if (visible == STATE_HIDE) {
            //移除
            for (SettingItem item : items) {
                // The icon resource id is the entry's identity key, so it must be unique among
                // entries.
                if (item.iconId == iconId) {
                    //加入隐藏列表
                    hiddenItems.add(item);
                    //移除显示列表
                    items.remove(item);
                    // Stopping right after remove also avoids a ConcurrentModificationException
                    // from the for-each iterator.
                    break;
                }
            }
        }

        if (visible == STATE_SHOW) {
            //显示
            for (SettingItem item : hiddenItems) {
                if (item.iconId == iconId) {
                    hiddenItems.remove(item);
                    //按照原来的位置插入
                    if (hiddenItems.size() == 0) {
                        // The saved position is a fixed id from buildItems, not a list index, so
                        // the index is found by skipping the shown items with a lower position.
                        int index = 0;
                        // Example: shown positions 0, 1, 2, 3, 5, 6 and an item with position 4
                        // stop the loop at index 4, so the item goes back between 3 and 5. A
                        // larger position than all shown entries appends it.
                        while (index < items.size() && items.get(index).position < item.position) {
                            index++;
                        }
                        items.add(index, item);
                    } else {
                        for (int i = 1; i <= items.size(); i++) {
                            if (items.get(i).position > item.position) {
                                items.add(i, item);
                                break;
                            }
                        }
                    }
                    // Stops the outer loop, because the hidden list was modified during iteration.
                    break;
                }
            }
        }
        //刷新
        if (null != adapter) {
            // Notifies the whole list, since entries may shift after a removal or insertion.
            adapter.notifyDataSetChanged();
        }
    }

    private class GapItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public GapItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the right and bottom edges get the gap, so the first column and the first row
            // have no leading space.
            outRect.right = spacing;
            outRect.bottom = spacing;
        }
    }

    //设置菜单Item 数据
    protected class SettingItem {
        /**
         * The icon id also serves as the cell's view id and as the lookup key in setItemVisible.
         */
        int iconId;
        String text;
        /**
         * Order key assigned in buildItems and used to put shown-again entries back in order.
         */
        int position;

        public SettingItem(int iconId, String text, int position) {
            this.iconId = iconId;
            this.text = text;
            this.position = position;
        }
    }

    //设置菜单 适配器
    private class SettingAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createHolder only returns ItemViewHolder.
            SettingAdapter.ItemViewHolder itemHolder = (SettingAdapter.ItemViewHolder) holder;
            bindHolder(itemHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public SettingAdapter.ItemViewHolder createHolder(ViewGroup parent, int viewType) {
            SettingAdapter.ItemViewHolder holder = new SettingAdapter.ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.setting_grid_item, parent, false));
            return holder;
        }

        public void bindHolder(SettingAdapter.ItemViewHolder holder, int position) {
            SettingItem item = items.get(position);
            // Gives each cell the entry's icon id as its view id; every cell shares the single
            // itemClickListener.
            holder.itemView.setId(item.iconId);
            holder.itemView.setOnClickListener(itemClickListener);
            holder.iconView.setImageResource(item.iconId);
            holder.textView.setText(item.text);
        }

        @Override
        public int getItemCount() {
            // Returns 0 before buildItems has run.
            return null != items ? items.size() : 0;
        }

        protected class ItemViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            TextView textView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                // Looks up the icon and label views once per holder so binding does not search the
                // layout again.
                iconView = itemView.findViewById(R.id.img_icon);
                textView = itemView.findViewById(R.id.txt_icon);
            }
        }
    }

}
