/*
 * Shows album covers for one open type (places, things or my albums) in a single-tab screen.
 * onCreate registers with the EventBus, maps the "openType" extra to a title and a big class id,
 * adds a cover fragment whose page request carries that id, and then sets the title, background
 * and error layout. The fragment reports load results as strings on the "YtCityTabActivity" bus
 * tag, and the handler picks the error, not-applied or empty view to show. The refresh listeners
 * call refreshFragment to reload the covers. onDestroy unregisters from the bus and releases the
 * top music tip.
 */
package com.cn21.ecloud.tv.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.util.Logger;
import com.cn21.ecloud.smartphoto.netapi.ClientConfig;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.fragment.BaseFragment;
import com.cn21.ecloud.tv.activity.fragment.YtCityCoverFragment;
import com.cn21.ecloud.tv.activity.fragment.tab.TabManager;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.cache.TopMusicTip;
import com.cn21.ecloud.tv.loader.PageRequestParam;
import com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout;
import com.cn21.ecloud.tv.ui.widget.ThrottledClickListener;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 按打开类型（地点、事物、我的相册）展示相册封面
 */
public class YtCityTabActivity extends BaseActivity{
    private final int defaultTab = 1;

    private TabManager tabManager;
    private int currentTab;
    private int type;
    private TextView mTitleTextView;
    private String titleText;
    private String bigClassId;
    private RelativeLayout topMusicContainer;
    private ThemeBackgroundHelper themeHelper = ThemeBackgroundHelper.getInstance();
    private TopMusicTip topMusicTip = new TopMusicTip();
    private EmptyOrErrLayout emptyLayout;

    /**
     * Built once with this activity. It replaces the initial YtCityTabRefreshClick listener after
     * a not-applied or empty-tip event, and it stays in place through later events.
     */
    private ThrottledClickListener errorRefreshListener = new YtCityTabToolbarListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yt_city_layout);
        EventBus.getDefault().register(this);
        currentTab = defaultTab;
        // readOpenType must run before initTabs, because the page request copies bigClassId.
        readOpenType();
        initTabs(currentTab);
        initViews();
    }

    private void readOpenType(){
        // A missing extra gives 0. Types 1 and 2 set a title and a big class id. Type 3 sets only
        // the title, so bigClassId stays null. Any other value leaves both fields null, so the
        // title view is given null.
        type = getIntent().getIntExtra("openType",0);

        switch (type){
            case 1:
                titleText = "地点";
                bigClassId = ClientConfig.locationTag;
                break;
            case 2:
                titleText = "事物";
                bigClassId = ClientConfig.thingsTag;
                break;
            case 3:
                titleText = "我的相册";
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(topMusicTip != null){
            topMusicTip.release();
        }
    }

    private void initTabs(int defaultTab) {
        currentTab = defaultTab;
        ViewGroup contentView = (ViewGroup)findViewById(R.id.city_cover_files_content_frame);
        tabManager = new TabManager(contentView, this);

        String tag = fragmentTag(1);
        // A fragment found under the tag after recreation is reused with its old arguments. Only a
        // new fragment gets the request for page 1, with 20 items, no last item id, and this
        // screen's bigClassId.
        BaseFragment fragment = (BaseFragment)getSupportFragmentManager().findFragmentByTag(tag);
        if(fragment == null){
            fragment = new YtCityCoverFragment();

            PageRequestParam param = new PageRequestParam();
            param.pageNum = 1;
            param.lastItemId = null;
            param.bigClassId = bigClassId;
            param.pageSize = 20;

            Bundle bundle = new Bundle();
            bundle.putSerializable("Param", param);
            fragment.setArguments(bundle);
        }
        tabManager.addTab(1, fragment, tag);
        selectTab(1);
        setupTopMusic();
    }

    /**
     * Applies the theme background to the top music bar and attaches the tip to the root layout.
     * onDestroy releases it.
     */
    private void setupTopMusic(){
        topMusicContainer = (RelativeLayout)findViewById(R.id.top_music_info);
        RelativeLayout mainContainer = (RelativeLayout)findViewById(R.id.root);
        themeHelper.applyTopMusicBackground(topMusicContainer);
        topMusicTip.attach(this,mainContainer,topMusicContainer,null);
    }

    private void initViews(){
        mTitleTextView = (TextView)findViewById(R.id.yt_city_title);
        mTitleTextView.setText(titleText);

        if(PlayerState.isDisplayModeTwo()) {
            findViewById(R.id.root).setBackgroundResource(R.drawable.personal_cloud_bg);
        }else{
            findViewById(R.id.root).setBackgroundResource(R.drawable.main_page_bg);
        }
        // The layout starts hidden, and bus events show or hide it.
        emptyLayout = new EmptyOrErrLayout(findViewById(R.id.layout_err_or_empty));
        emptyLayout.hide();
        emptyLayout.setOnRefreshListener(new YtCityTabRefreshClick(this));
    }

    @Subscriber(mode = ThreadMode.MAIN,tag = "YtCityTabActivity")
    public void onEventMainThread(String actionString) {

        // Events are ignored once the activity is finishing. Each matched string returns at once,
        // and unknown strings do nothing.
        if(!isFinishing()){

            if("show_error_layout".equals(actionString)){
                // The refresh listener is left as it is, so a click goes to whichever listener was
                // set last.
                emptyLayout.showRefreshError();
                return;
            }

            if("show_smart_album_not_apply_error".equals(actionString)){
                emptyLayout.setEmptyTipsTitle(getString(R.string.smart_album_has_not_apply_tips));
                emptyLayout.showNotApplySmartAlbum();
                emptyLayout.setOnRefreshListener(errorRefreshListener);
                return;
            }

            if("hide_error_layout".equals(actionString)){
                emptyLayout.hide();
                return;
            }

            if("show_empty_tip".equals(actionString)){
                // The tip text follows bigClassId. For example, type 1 gives locationTag and the
                // city tip. For type 3, bigClassId is null, so neither equals test matches and the
                // album tip is used.
                emptyLayout.setOnRefreshListener(errorRefreshListener);
                if(ClientConfig.locationTag.equals(bigClassId)){
                    emptyLayout.setEmptyTipsTitle(getString(R.string.yt_city_empty_tips));
                }else if(ClientConfig.thingsTag.equals(bigClassId)){
                    emptyLayout.setEmptyTipsTitle(getString(R.string.yt_things_empty_tips));
                }else{//我的相册
                    emptyLayout.setEmptyTipsTitle(getString(R.string.empty_album_tips));
                }

                // The image follows the type, not the class id. Type 3 gets the personal image,
                // and every other type, including the default 0, gets the general one.
                if(type == 3){
                    emptyLayout.showErrorImage(R.drawable.empty_tip_personal);
                }else{
                    emptyLayout.showErrorImage(R.drawable.empty_tip);
                }

                return;
            }

        }

    }

    private void selectTab(int viewId) {
        tabManager.selectTab(viewId);
        currentTab = viewId;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.d("YtCityTabActivity","onKeyDown keyCode:"+keyCode+", keyEvent:"+event.toString());
        return super.onKeyDown(keyCode, event);
    }

    final void refreshFragment(){
        // The cast holds because initTabs only ever adds a YtCityCoverFragment as tab 1. If there
        // were no current fragment, refreshCovers would throw.
        YtCityCoverFragment fragment = (YtCityCoverFragment)tabManager.getCurrentFragment();
        fragment.refreshCovers();
    }

    /**
     * The tag combines the class name, the content frame id and the tab index, so the fragment can
     * be found again after recreation.
     */
    private String fragmentTag(int tag) {
        return getClass().getSimpleName() + R.id.city_cover_files_content_frame + "_" + tag;
    }
}
