/*
 * Shows the user's favorite images, videos and music in one ListView backed by MediaGridAdapter,
 * with an empty or error layout shown in the list's place when there is nothing to show. onCreate
 * sets up the views and starts a FavoriteLoadTask; the adapter is built on the first
 * notifyDataSetChanged call and only refreshed after that, both times from the shared images,
 * videos and musics lists. Clicks open the picture viewer, the video player or the music player
 * with the whole category. Any activity result triggers a reload. The Menu key toggles a one-item
 * refresh menu, and focusedView keeps the last focus-changed item so focus can be put back.
 */
package com.cn21.ecloud.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.family.BeanConverter;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.tv.ScaleModeHelper;
import com.cn21.ecloud.tv.BaseActivity;

import com.cn21.ecloud.tv.adapter.MediaGridAdapter;
import com.cn21.ecloud.tv.music.MusicInfo;
import com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.tv.ui.widget.MoreMenu;
import com.cn21.sdk.family.netapi.bean.File;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyFavoriteActivity extends BaseActivity{
    /**
     * Length of the focus scale animation in milliseconds, used for both growing and shrinking.
     */
    private final int animDuration = 150;

    MyFavoriteActivity activity;
    com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout errorEmptyView;
    private ListView mListView;
    protected MediaGridAdapter adapter;
    /**
     * 记录ListView当前有焦点的组件，以方便在菜单消失后，恢复焦点
     */
    private View focusedView;
    /**
     * Per-category lists shared by the adapter and the click handlers; notifyDataSetChanged and
     * each click read them as they stand at that moment.
     */
    ArrayList<File> images,videos,musics;
    private LoadingDialog messageDialog;
    /**
     * Non-null exactly while a menu built by showMenu has not been dismissed through dismissMenu;
     * Back and Menu use this to decide whether to close it.
     */
    private MoreMenu menuPopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        setContentView(R.layout.my_favorite_activity);
        initViews();
        // 加载文件
        loadFavorites();

        Analytics.trackCustomEvent(this, "open_favorite_module", null, null);
    }

    private void initViews(){

        errorEmptyView = new EmptyOrErrLayout(findViewById(R.id.layout_err_or_empty));
        errorEmptyView.hide();
        errorEmptyView.setEmptyTipsTitle(getString(R.string.favorite_empty_tips));
        errorEmptyView.setEmptyTipsDetail(getString(R.string.favorite_empty_tips_detail));
        errorEmptyView.setOnRefreshListener(new MyFavoriteLoadClickListener(this));

        mListView = (ListView) findViewById(R.id.listview);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open menu first and only leaves the screen when no menu is open.
        if (menuPopup != null) {
            dismissMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The Menu key toggles the menu on key up, and the event still goes on to super; other
        // keys go straight to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (menuPopup != null) {
                    dismissMenu();
                } else {
                    showMenu();
                }
                break;
        }

        return super.onKeyUp(keyCode, event);
    }

    private void showMenu() {
        if (menuPopup == null) {
            // Built only when none exists, so repeated Menu presses never stack menus; the menu is
            // anchored to the window's decor view.
            menuPopup = new MoreMenu(this, getWindow().getDecorView());

            MoreMenu.MenuItem menuItem = new MoreMenu.MenuItem();
            menuItem.label = "刷新";
            menuItem.iconRes = R.drawable.menu_refresh_selector;
            menuPopup.addItem(menuItem, new MyFavoriteRefreshAllListener(this));

            menuPopup.setOnDismissLister(new MyFavoriteDismissListener(this));
            menuPopup.show();
        }
    }

    final void dismissMenu() {
        if (menuPopup != null) {
            menuPopup.dismiss();
            // Clearing the reference lets the next Menu press build a fresh menu.
            menuPopup = null;
        }
    }

    /**
     * Returns false when no item has changed focus since the last load, because loadFavorites
     * clears focusedView, so a caller can choose another target.
     */
    final boolean restoreFocus() {
        if (focusedView != null) {
            focusedView.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * 根据列表数据加载Adapter
     */
    final void notifyDataSetChanged() {
        // The first call creates the adapter with the current lists; later calls pass the new
        // lists to the same adapter so the ListView keeps it.
        if(adapter == null){
            adapter = new MediaGridAdapter(MyFavoriteActivity.this, images, videos, musics, new FavoriteActionListener(),new FocusHighlighter());
            mListView.setAdapter(adapter);
            // Lets focus go to the views inside each row, which is where FocusHighlighter gets its
            // callbacks.
            mListView.setItemsCanFocus(true);
        }else{
            adapter.updateFiles(images, videos, musics);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //刷新界面
        loadFavorites();
    }

    /**
     * 设置焦点高亮效果
     */
    class FocusHighlighter implements MediaGridAdapter.FocusListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && v != null) {
                // Raised so the item enlarged to 115% draws over its neighbours instead of under
                // them.
                v.bringToFront();
                v.animate().scaleX(1.15f).scaleY(1.15f).setDuration(animDuration).start();
            } else if(v != null){
                v.animate().scaleX(1f).scaleY(1f).setDuration(animDuration).start();
            }
            // Set on gain and on loss alike, so it holds whichever view changed focus most
            // recently.
            focusedView  = v;
        }
    }

    class FavoriteActionListener implements MediaGridAdapter.MediaActionListener{

        /**
         * 点击收藏的图片时，把所有收藏的图片传递过去播放
         */
        @Override
        public void onImageClick(File file) {
            // The viewer gets the converted list through the application parameter under the key
            // sent in the intent; the index comes from images.indexOf, which gives -1 when the
            // file is not in the list.
            List<com.cn21.ecloud.analysis.bean.File> translateImages = BeanConverter.translate(images);
            int indexOf = images.indexOf(file);
            Intent intent = new Intent(MyFavoriteActivity.this, DisplayPicActivity.class);
            intent.putExtra("imageListKey", "NEWEST_LIST_IMAGE");
            intent.putExtra("listType", 2);
            intent.putExtra("activeImageIndex", indexOf);
            ApplicationEx.app.setInternalActivityParam("NEWEST_LIST_IMAGE", translateImages);
            startActivity(intent);
        }

        @Override
        public void onVideoClick(File file) {
            // Same hand-off as for images: the converted list goes under the key named in the
            // intent, and the index is the clicked file's position in videos.
            List<com.cn21.ecloud.analysis.bean.File> videosList = BeanConverter.translate(videos);
            int indexOf = videos.indexOf(file);
            Intent intent = new Intent(MyFavoriteActivity.this, VideoPlayerActivity.class);
            intent.putExtra("videoListKey", "NEWEST_LIST_VIDEO");
            intent.putExtra("index", indexOf);
            intent.putExtra("display_list_type", 3);
            ApplicationEx.app.setInternalActivityParam("NEWEST_LIST_VIDEO", videosList);
            startActivity(intent);
        }

        @Override
        public void onMusicClick(File file) {

            // Only entries with mediaType 2 enter the queue, so playPosition counts within the
            // filtered list: for musics [A(2), B(other), C(2)], clicking C gives position 1. If no
            // id matches, -1 is passed on.
            ArrayList<MusicInfo> musicInfos = new ArrayList<>();
            MusicInfo info;
            int playPosition = -1;
            for (File music : musics) {
                if (music.mediaType == 2) {
                    info = new MusicInfo();
                    info.id = music.id;
                    info.name = music.name;
                    //标志为我收藏音乐
                    info.isPrefered = true;
                    if (info.id == file.id) {
                        playPosition = musicInfos.size();
                    }
                    musicInfos.add(info);
                }
            }

            MusicPlayActivity.start(MyFavoriteActivity.this, playPosition, musicInfos);
        }

        @Override
        public void onImageMoreClick() {
            // Opens the full list; listType is 1 here, 3 for videos and 2 for music.
            Intent intent = new Intent(MyFavoriteActivity.this, GeneralMoreActivity.class);
            intent.putExtra("listType", 1);
            startActivity(intent);
        }

        @Override
        public void onVideoMoreClick() {
            Intent intent = new Intent(MyFavoriteActivity.this, GeneralMoreActivity.class);
            intent.putExtra("listType", 3);
            startActivity(intent);
        }

        @Override
        public void onMusicMoreClick() {
            Intent intent = new Intent(MyFavoriteActivity.this, GeneralMoreActivity.class);
            intent.putExtra("listType", 2);
            startActivity(intent);
        }
    }

    final void loadFavorites() {
        // Cleared so restoreFocus cannot target a view from the list being replaced; the load runs
        // on the picture executor and is handed to registerTask.
        focusedView = null;
        registerTask(new FavoriteLoadTask(this, MyFavoriteActivity.this, ScaleModeHelper.getDisplayMode()).executeOnExecutor(getPicExcutor(), new Void[0]));
    }

    /**
     * isError only matters when isEmpty is true; with data present the layout is hidden whatever
     * isError says.
     */
    final void updateEmptyState(boolean isEmpty, boolean isError) {
        if (isEmpty) {
            mListView.setVisibility(View.GONE);
            if (!isError) {
                // 没有数据，显示空数据提示
                errorEmptyView.showEmpty();
            } else {
                // 加载出错，显示加载出错提示
                errorEmptyView.showRefreshError();
            }
        } else {
            // 有数据
            errorEmptyView.hide();
            mListView.setVisibility(View.VISIBLE);
        }
    }

    final void showLoading(String message) {
        // Created once and reused, so each call only replaces the message and shows it again.
        if (messageDialog == null) {
            messageDialog = new LoadingDialog(activity);
        }
        messageDialog.setMessage(message);
        messageDialog.show();
    }

    final void dismissLoading() {
        // Does nothing when showLoading has never run.
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
    }
}
