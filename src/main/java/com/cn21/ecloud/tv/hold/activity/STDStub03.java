/*
 * onCreate takes the query parameters from the Param extra or builds video defaults, registers for
 * EventBus, sets the title, background and empty view, then opens a root folder with id -1.
 * openFolder and onBackPressed keep fragmentStack and pathStack in step by pushing and popping
 * both together. updateTitle rebuilds the title from the path after each change. EventBus strings
 * tagged FOLDERListActivity switch the empty/error view, and back closes an open menu before it
 * leaves a subfolder or the screen.
 */
package com.cn21.ecloud.tv.hold.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.fragment.CloudFileFragment;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.cache.TopMusicTip;
import com.cn21.ecloud.tv.loader.ListMediaRequestParam;
import com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout;
import com.cn21.ecloud.tv.ui.widget.MoreMenu;
import com.cn21.ecloud.common.ECloudPathNavigation;

import java.util.Stack;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Folder browser for video or image media. A fragment stack holds the open folders, and a
 * ECloudPathNavigation builds the title path.
 */
public class STDStub03 extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_more_layout);

        folderParam = (ListMediaRequestParam) getIntent()
                .getSerializableExtra("Param");
        // Defaults used when the caller passes no Param: mediaType 3, which the title code treats
        // as video, ordering 1 ascending, and the first page of 30.
        if (folderParam == null) {
            // 初始化查询参数
            folderParam = new ListMediaRequestParam();
            folderParam.mediaType = 3;
            folderParam.orderBy = 1;
            folderParam.pageNum = 1;
            folderParam.descending = false;
            folderParam.pageSize = 30;
        }

        EventBus.getDefault().register(this);
        initTitleAndBackground(folderParam);

        rootFolder = new Folder();
        // The root id is -1 in both modes; only the display name depends on
        // PlayerState.isDisplayModeTwo().
        if (PlayerState.isDisplayModeTwo()) {
            rootFolder.id = -1;// 根目录id
            rootFolder.name = "个人文件";
        } else {
            rootFolder.id = -1;// 根目录id
            rootFolder.name = AppConfig.ROOT_FOLDER_NAME;
        }
        openFolder(rootFolder, folderParam);
    }

    /**
     * 显示 标题 还有背景颜色
     *
     * @param queryParam
     */
    private void initTitleAndBackground(ListMediaRequestParam queryParam) {
        TextView titleView = (TextView) findViewById(R.id.cloud_video_title);
        String title = "视频";
        // Only mediaType 1 gives the image title; any other value keeps the video title, and the
        // same word feeds the empty tip.
        if (queryParam.mediaType == 1) {// 图片模式
            title = "图片";
        }
        titleView.setText(title);
        RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        lay.bottomMargin = (int) getResources().getDimension(R.dimen.photo_more_title_margin_bottom);
        if (PlayerState.isDisplayModeTwo()) {// 检查当前模式
            findViewById(R.id.root)
                    .setBackgroundResource(R.drawable.personal_cloud_bg);
        } else {
            findViewById(R.id.root)
                    .setBackgroundResource(R.drawable.main_page_bg);
        }
        emptyView = new EmptyOrErrLayout(findViewById(R.id.layout_err_or_empty));
        emptyView.hide();
        emptyView.setEmptyTipsFormatted(title);
        emptyView.setOnRefreshListener(new ReloadClickListener03(this));
    }

    /**
     * 当前图片文件夹
     */
    Folder rootFolder;

    /** The folder last opened from the list. */
    Folder selectedFolder;

    /**
     * 刷新当前fragment
     */
    final void refreshCurrent() {
        if (fragmentStack != null && !fragmentStack.empty()) {
            // The cast relies on openFolder pushing only CloudFileFragment instances.
            CloudFileFragment fragment = (CloudFileFragment) fragmentStack.peek();
            fragment.refresh();
        }
    }

    /**
     * 打开一个文件夹
     *
     * @param folder       要打开的文件夹
     * @param folderParams 查询参数
     */
    final void openFolder(Folder folder, ListMediaRequestParam folderParams) {
        // hide current
        Fragment currentFragment = currentFragment();
        // The visible fragment is hidden rather than removed so that back can show it again.
        if (currentFragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.hide(currentFragment);
            ft.commitAllowingStateLoss();
        }

        // create fragment
        String fragmentTag = buildFragmentTag(folder);
        boolean newCreated = false;
        // The caller's parameter object gets this folder's id in place before it is stored in a
        // new fragment's arguments.
        folderParams.folderId = folder.id;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);

        // A fragment already under this tag is reused; only a new fragment gets arguments, the
        // pick listener and an add transaction.
        if (fragment == null) {
            fragment = new CloudFileFragment();
            Bundle args = new Bundle();
            args.putSerializable("Param", folderParams);
            fragment.setArguments(args);
            ((CloudFileFragment) fragment).setFolderClickListener(new FolderPickListener(this));
            newCreated = true;
        }

        if (newCreated) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.cloud_photos_content_frame, fragment, fragmentTag);
            ft.commitAllowingStateLoss();
        }

        // Both stacks grow together here and shrink together in onBackPressed, so the title path
        // matches the visible fragment.
        fragmentStack.push(fragment);
        pathStack.pushFolder(folder.id, folder.name);

        updateTitle();
    }

    private void updateTitle() {
        TextView titleView = (TextView) findViewById(R.id.cloud_video_title);
        // The title is rebuilt from the whole path each time, so opening the root replaces the
        // media title set in initTitleAndBackground.
        titleView.setText(pathStack.getPath(true, false));
    }

    /**
     * 存放所有的Fragment的栈
     */
    private Stack<Fragment> fragmentStack = new Stack<Fragment>();
    //用于跟踪路径
    private ECloudPathNavigation pathStack = new ECloudPathNavigation();

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Logs every key release; no case acts, so all keys reach the base handler.
        Logger.d("FOLDERListActivity", "onKeyUp keyCode:" + keyCode + ", keyEvent:" + event.toString());
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                break;

            case KeyEvent.KEYCODE_BACK:
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // 处理菜单的显示
        if (popupMenu != null) { // 先判断菜单是否存在
            hideMenu();
            // Back is consumed by closing the menu.
            return;
        }

        // 判断是否在根目录
        if (fragmentStack.size() >= 2) {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            // Drops the top folder and shows its parent, then pops the path entry so the title
            // follows.
            ft.remove(fragmentStack.pop());
            ft.show(fragmentStack.peek());
            ft.commitAllowingStateLoss();

            pathStack.popFolder();
            updateTitle();
            Logger.d(getClass().getName(), "Back to Folder id=" + pathStack.getCurrentFolderID()
                    + ", name=" + pathStack.getCurrentFolderName());

        } else {
            // At the root folder, back leaves the screen.
            super.onBackPressed();
        }

    }

    /**
     * 弹出菜单
     */
    private MoreMenu popupMenu;

    /**
     * 隐藏菜单
     */
    private void hideMenu() {
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
    }

    /**
     * 构造fragment的tag
     *
     * @param folder
     * @return
     */
    private String buildFragmentTag(Folder folder) {
        // Each folder id maps to one tag, for example the root gives the class name, the frame id
        // and "-1".
        return getClass().getSimpleName()
                + R.id.cloud_photos_content_frame
                + (folder == null ? "" : folder.id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber added in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 空数据提示view
     */
    private EmptyOrErrLayout emptyView;

    /**
     * 查询文件夹的参数
     */
    ListMediaRequestParam folderParam;

    public Fragment currentFragment() {
        // Null before the first openFolder call.
        return !fragmentStack.isEmpty() ? fragmentStack.peek() : null;

    }

    private ThemeBackgroundHelper themeBackgroundHelper = ThemeBackgroundHelper
            .getInstance();

    private TopMusicTip topMusicTip = new TopMusicTip();


    @Subscriber(mode = ThreadMode.MAIN, tag = "FOLDERListActivity")
    public void onEventMainThread(String state) {
        // Events that arrive while the activity is finishing are dropped.
        if (isFinishing()) {
            return;
        }
        // "fold_show" shows the not-found tip with the image word only for mediaType 1;
        // "fold_hide" hides the tip, "fold_error" shows the refresh error, and other strings are
        // ignored.
        if ("fold_show".equals(state)) {
            String typeStr;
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
}
