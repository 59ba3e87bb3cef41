/*
 * Browses a NAS folder passed in the intent, with one CloudFileFragment per opened folder.
 * onCreate registers for EventBus, sets the query parameters and views, then opens the root
 * folder. openFolder hides the current fragment and pushes the next one onto fragmentStack, and
 * back pops it until only the root remains. Events tagged for this screen switch the empty/error
 * view and the switch icon's focusability, and leaving the screen resets shared PlayerState and
 * ScaleModeHelper fields once.
 */
package com.cn21.ecloud.tv.hold.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.NasFolder;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.ScaleModeHelper;
import com.cn21.ecloud.tv.activity.fragment.CloudFileFragment;
import com.cn21.ecloud.tv.loader.ListMediaRequestParam;
import com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout;

import java.util.Stack;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class STDStub01T extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nas_cloud_file_layout);

        // The NasFolder extra must be present, because its id and name become the root folder
        // below.
        nasFolder = (NasFolder) getIntent().getSerializableExtra("NasFolder");
        // Registered here and unregistered in onDestroy; the subscribers below drop events once
        // the activity is finishing.
        EventBus.getDefault().register(this);

        // Query parameters must exist before openFolder runs, because it writes the folder id into
        // them.
        initQueryParams();
        initViews();

        rootFolder = new Folder();
        rootFolder.id = nasFolder.getUserFileId();
        rootFolder.name = nasFolder.getFileName();
        openFolder(rootFolder, folderParam);

    }

    private void initQueryParams() {
        // 初始化查询参数
        folderParam = new ListMediaRequestParam();
        // Defaults are mediaType 1 (the value the event handler treats as photos), ordering 1
        // ascending, and the first page of 30.
        folderParam.mediaType = 1;
        folderParam.orderBy = 1;
        folderParam.pageNum = 1;
        folderParam.descending = false;
        folderParam.pageSize = 30;
    }

    private void initViews() {
        nasSwitchIcon = (ImageView) findViewById(R.id.nas_switch_iv);
        // The icon depends on photoMode, which starts true.
        updateSwitchIcon();
        nasSwitchIcon.setOnClickListener(new ToggleMediaTypeClickListener(this));
        emptyView = new EmptyOrErrLayout(findViewById(R.id.layout_err_or_empty));
        emptyView.hide();
        emptyView.setEmptyTipsFormatted("智家硬盘");
        emptyView.setOnRefreshListener(new ReloadClickListener(this));
    }

    final void clearFragments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        // Pops every stacked fragment into one removal transaction, leaving the stack empty.
        while (fragmentStack != null && !fragmentStack.isEmpty()) {
            ft.remove(fragmentStack.pop());
        }
        // Allowing state loss lets this commit even after the activity's state has been saved.
        ft.commitAllowingStateLoss();
        // execute immediately
        fm.executePendingTransactions();
    }

    final void updateSwitchIcon() {
        // photoMode true shows the switch-to-video icon, and false shows the switch-to-photo icon.
        if (photoMode) {
            nasSwitchIcon.setImageResource(R.drawable.nas_switch2video_btn_selector);
        } else {
            nasSwitchIcon.setImageResource(R.drawable.nas_switch2photo_btn_selector);
        }
    }

    final void refreshCurrent() {
        if (fragmentStack != null && !fragmentStack.empty()) {
            // The top of the stack is the visible folder; the cast relies on openFolder pushing
            // only CloudFileFragment instances.
            CloudFileFragment fragment = (CloudFileFragment) fragmentStack.peek();
            fragment.refresh();
        }
    }

    final void openFolder(Folder folder, ListMediaRequestParam folderParams) {
        // hide current
        Fragment currentFragment = currentFragment();
        // The visible folder is hidden, not removed, so back can show it again.
        if (currentFragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.hide(currentFragment);
            ft.commitAllowingStateLoss();
        }

        // create fragment
        String fragmentTag = buildFragmentTag(folder);
        boolean newCreated = false;
        // The shared parameter object gets the folder id before it goes into a new fragment's
        // arguments.
        folderParams.folderId = folder.id;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                fragmentTag);
        // A fragment already registered under this folder's tag is reused and not added again;
        // only a new fragment gets arguments, the select listener and an add transaction.
        if (fragment == null) {
            fragment = new CloudFileFragment();
            Bundle args = new Bundle();
            args.putSerializable("Param", folderParams);
            fragment.setArguments(args);
            ((CloudFileFragment) fragment).setFolderClickListener(
                    new FolderSelectListener(this, folderParams));
            newCreated = true;
        }

        if (newCreated) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.cloud_nas_content_frame, fragment, fragmentTag);
            ft.commitAllowingStateLoss();
        }

        // Pushed whether the fragment is new or reused.
        fragmentStack.push(fragment);
    }

    @Override
    public void onBackPressed() {
        // 判断是否在根目录
        if (fragmentStack.size() >= 2) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            // Removes the top folder and shows the one under it, then runs the transaction at once
            // so the stack and the visible fragment agree.
            ft.remove(fragmentStack.pop());
            ft.show(fragmentStack.peek());
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        } else {
            // 重置图片和视频模式下的全局变量
            resetGlobalState();
            super.onBackPressed();
        }

    }

    private String buildFragmentTag(Folder folder) {
        // The tag joins the class name, the cloud_photos_content_frame id and the folder id; a
        // null folder adds no id.
        return getClass().getSimpleName()
                + R.id.cloud_photos_content_frame
                + (folder == null ? "" : folder.id);
    }

    public Fragment currentFragment() {
        // Null before the first folder is opened.
        return !fragmentStack.isEmpty() ? fragmentStack.peek() : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also reset here for exits that skip onBackPressed; the flag in resetGlobalState keeps
        // the reset to a single run.
        resetGlobalState();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 重置图片和视频模式下的全局变量
     */
    private void resetGlobalState() {
        // Back press and onDestroy both call this, so only the first call changes the shared
        // fields.
        if (globalStateReset) {
            return;
        }
        globalStateReset = true;
        PlayerState.sortOrder = 1;
        // The current displayMode is copied into networkState before displayMode and
        // ScaleModeHelper.displayMode are set to 1.
        PlayerState.networkState = PlayerState.displayMode;
        PlayerState.displayMode = 1;
        ScaleModeHelper.displayMode = 1;
    }

    /**
     * Set by the first resetGlobalState call.
     */
    private boolean globalStateReset;

    /**
     * Chooses the icon in updateSwitchIcon; starts in photo mode.
     */
    boolean photoMode = true;
    /**
     * 当前图片文件夹
     */
    Folder rootFolder;

    /**
     * 当前选中的图片或者视频
     */
    Folder selectedFolder;
    /**
     * Intent extra that supplies the root folder's id and name.
     */
    private NasFolder nasFolder;
    /**
     * 空数据提示view
     */
    private EmptyOrErrLayout emptyView;
    /**
     * 切换媒体类型播放按钮
     */
    ImageView nasSwitchIcon;
    /**
     * 查询文件夹的参数
     */
    ListMediaRequestParam folderParam;
    /**
     * 存放所有的Fragment的栈
     */
    private Stack<Fragment> fragmentStack = new Stack<Fragment>();

    @Subscriber(mode = ThreadMode.MAIN, tag = "FOLDERListActivity")
    public void onEventMainThread(String state) {
        // Events that arrive while the activity is finishing are dropped.
        if (isFinishing()) {
            return;
        }
        if ("fold_show".equals(state)) {
            String typeStr;
            // "fold_show" shows the not-found tip with the photo word for mediaType 1 and the
            // video word otherwise; "fold_hide" hides the tip, "fold_error" shows the refresh
            // error, and other strings do nothing.
            if (folderParam != null && folderParam.mediaType == 1) {// 照片
                typeStr = "图片";
            } else {
                typeStr = "视频";
            }
            emptyView.showNotFoundWithName(typeStr);
        } else if ("fold_hide".equals(state)) {
            emptyView.hide();
        } else if ("fold_error".equals(state)) {
            emptyView.showRefreshError();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "NasFolderListActivity")
    public void onEventMainThread(int state) {
        if (isFinishing()) {
            return;
        }
        // State 1 makes the switch icon unfocusable. State 2 posts EnableFocusRunnable after 200
        // ms. Other values are ignored.
        if (state == 1) {
            nasSwitchIcon.setFocusable(false);
        } else if (state == 2) {
            new Handler().postDelayed(new EnableFocusRunnable(this), 200L);
        }
    }

}
