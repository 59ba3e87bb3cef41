/*
 * Shows the favourite media list screen as the view half of a presenter pair. init builds the
 * empty/error layout and the list, then asks FileListPresenterImpl to load files. The presenter
 * reports back through showDialog, hideLoading, showResult and showFiles. Item and "more" clicks
 * from MediaGridAdapter go to the presenter with numeric type codes, while a focus listener scales
 * the focused item and remembers it for requestFocusOnView. The MENU key toggles a one-item
 * refresh menu, and back closes that menu before it leaves the screen.
 */
package com.cn21.ecloud.tv.hold.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.log.Logger;
import com.cn21.ecloud.tv.adapter.MediaGridAdapter;
import com.cn21.ecloud.tv.mvp.contract.FileListContract;
import com.cn21.ecloud.tv.mvp.base.BaseActivity;
import com.cn21.ecloud.tv.mvp.base.BasePresenter;
import com.cn21.ecloud.tv.mvp.base.BaseView;
import com.cn21.ecloud.tv.mvp.presenter.FileListPresenterImpl;
import com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.tv.ui.widget.MoreMenu;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.sdk.family.netapi.bean.File;

import java.util.ArrayList;

public class STDStub00 extends BaseActivity implements FileListContract.FileListView {
    /**
     * Created on the first showFiles call and reused afterwards; null until then.
     */
    protected MediaGridAdapter fileAdapter;
    private LoadingDialog messageDialog;
    /**
     * Set to this activity in init; showDialog passes it to LoadingDialog, so showDialog expects
     * init to have run first.
     */
    private STDStub00 favoriteActivity;
    EmptyOrErrLayout emptyView;
    /**
     * Last view reported by FocusChangeListener, whether it gained or lost focus;
     * requestFocusOnView focuses it again.
     */
    private View focusedView;
    /**
     * Set by showMenu and cleared by hideMenu; the back and MENU handlers test it to decide
     * whether a menu is open.
     */
    private MoreMenu popupMenu;


    private ListView mListView;
    private final int animDuration = 150;

    @Override
    public BaseView createView() {
        return createFileListView();
    }

    /**
     * Builds a FileListPresenterImpl bound to this activity, which createView also returns as the
     * view.
     */
    @Override
    public BasePresenter createPresenter() {
        return createFileListPresenter();
    }

    public FileListPresenterImpl createFileListPresenter() {
        return new FileListPresenterImpl(this);
    }

    public FileListContract.FileListView createFileListView() {
        return this;
    }


    /**
     * Initialize
     */
    @Override
    public void init() {

        favoriteActivity = this;
        // Views are set up before loadFiles so that the presenter's callbacks find mListView and
        // emptyView ready.
        initViews();
        ((FileListContract.FileListPresenter) getPresenter()).loadFiles();

        Analytics.trackCustomEvent(this, "open_favorite_module", null, null);
    }


    /**
     * Load All Views
     */
    private void initViews() {
        // Wraps the shared empty/error layout; it starts hidden and in this class changes state
        // only through showResult.
        emptyView = new EmptyOrErrLayout(findViewById(R.id.layout_err_or_empty));
        emptyView.hide();
        emptyView.setEmptyTipsTitle(getString(R.string.favorite_empty_tips));
        emptyView.setEmptyTipsDetail(getString(R.string.favorite_empty_tips_detail));

        emptyView.setOnRefreshListener(new PresenterClickListener(this));
        mListView = (ListView) findViewById(R.id.listview);
    }

    @Override
    public void onBackPressed() {
        if (popupMenu != null) { // 先判断菜单是否存在
            hideMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // Only MENU is handled, by toggling the menu; every key, MENU included, still goes on to
        // the base onKeyUp.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (popupMenu != null) {
                    hideMenu();
                } else {
                    showMenu();
                }
                break;
            default:
        }
        return super.onKeyUp(keyCode, keyEvent);
    }

    /**
     * Show the Button Menu .
     */
    private void showMenu() {
        // Guarded so a second call while the menu is open does not build another menu over it.
        if (popupMenu == null) {
            // Context context, View parent
            popupMenu = new MoreMenu(this, getWindow().getDecorView());
            // The single item is the refresh entry; its click goes to
            // RefreshFavoriteClickListener, and dismissal goes to DismissListener.
            MoreMenu.MenuItem refreshItem = new MoreMenu.MenuItem();
            refreshItem.label = "刷新";
            refreshItem.iconRes = R.drawable.menu_refresh_selector;

            popupMenu.addItem(refreshItem, new RefreshFavoriteClickListener(this));
            popupMenu.setOnDismissLister(new DismissListener(this));
            popupMenu.show();
        }
    }

    /**
     * Hide the menu
     */
    final void hideMenu() {
        if (popupMenu != null) {
            popupMenu.dismiss();
            // Cleared after dismiss so that a later MENU or back press sees no open menu.
            popupMenu = null;
        }
    }

    class FocusChangeListener implements MediaGridAdapter.FocusListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus raises the item above its neighbours and grows it to 1.15 times over
            // 150 ms; losing focus shrinks it back to 1.0 over the same time.
            if (hasFocus && v != null) {
                v.bringToFront();
                v.animate().scaleX(1.15f).scaleY(1.15f).setDuration(150).start();
            } else if (v != null) {
                v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
            }
            // Recorded on both gain and loss, so it holds the last view the adapter reported.
            focusedView = v;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d("STDStub00", "onDestroy");
    }

    /**
     * request Focus on the last focused view
     *
     * @return true if a view got the request
     */
    final boolean requestFocusOnView() {
        // Returns true whenever a view was recorded, without checking whether requestFocus
        // actually moved focus.
        boolean rv = false;
        if (focusedView != null) {
            focusedView.requestFocus();
            rv = true;
        }
        return rv;
    }

    class ItemActionListener implements MediaGridAdapter.MediaActionListener {

        /**
         * Video items have no direct action. Music passes 2 and image passes 1 to onItemClick, the
         * same codes the more-list handlers use (video 3, music 2, image 1).
         */
        @Override
        public void onVideoClick(File file) {
        }

        @Override
        public void onMusicClick(File file) {
            ((FileListContract.FileListPresenter) getPresenter()).onItemClick(2, file);
        }

        @Override
        public void onImageClick(File file) {

            ((FileListContract.FileListPresenter) getPresenter()).onItemClick(1, file);
        }

        @Override
        public void onVideoMoreClick() {
            ((FileListContract.FileListPresenter) getPresenter()).openMoreList(3);
        }

        @Override
        public void onMusicMoreClick() {
            ((FileListContract.FileListPresenter) getPresenter()).openMoreList(2);
        }

        @Override
        public void onImageMoreClick() {
            ((FileListContract.FileListPresenter) getPresenter()).openMoreList(1);
        }
    }


    /******************************** List View Method ***********************************************************/

    @Override
    public void showResult(boolean refresh, boolean hasMore) {
        // With refresh true the list is hidden: hasMore false shows the empty tips and hasMore
        // true shows the refresh error. With refresh false the empty layout is hidden and the list
        // is shown.
        if (refresh) {
            mListView.setVisibility(View.GONE);
            if (!hasMore) {
                emptyView.showEmpty();
            } else {
                emptyView.showRefreshError();
            }
        } else {
            emptyView.hide();
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Show the loading dialog
     */
    @Override
    public void showDialog() {//进度对话框
        // The dialog is built once and reused on later calls.
        if (messageDialog == null) {
            messageDialog = new LoadingDialog(favoriteActivity);
        }
        messageDialog.setMessage("ttt");
        messageDialog.show();
    }

    @Override
    public void hideLoading() {
        // There is nothing to dismiss if showDialog was never called.
        if (messageDialog != null)
            messageDialog.dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_favorite_activity;
    }

    /********************* Rx Thread Transforms ************************************************/

    @Override
    public <T> io.reactivex.ObservableTransformer<T, T> getTransformer() {
        // Hands the presenter the transformer from the base class's bindToLifecycle.
        return bindToLifecycle();
    }

    /**
     * Load files and show
     *
     * @param fileList : Collection
     */
    @Override
    public void showFiles(ArrayList<File> fileList) {
        // The first call creates the adapter with the action and focus listeners and makes list
        // items focusable; later calls swap the data into the existing adapter and notify the
        // list.
        if (fileAdapter == null) {
            fileAdapter = new MediaGridAdapter(STDStub00.this, fileList, null, null, new ItemActionListener(), new FocusChangeListener());
            mListView.setAdapter(fileAdapter);
            mListView.setItemsCanFocus(true);
        } else {
            // Update Data for List
            fileAdapter.updateFiles(fileList, null, null);
            fileAdapter.notifyDataSetChanged();
        }
    }
}
