/*
 * Lists all photos for one city on one day, in a single SmartPhotoListMoreFragment. onCreate takes
 * a FileRequestParam from the "Param" extra, or builds a default one for today from the "CityName"
 * extra. It then registers with the EventBus, prepares the background and error layout, sets the
 * title from the param, and adds the fragment. The fragment posts "show" or "hide" on the
 * "more_city_photo_error_tag" bus tag to toggle the error layout. The refresh listener calls
 * refreshFragment to reload it.
 */
package com.cn21.ecloud.tv.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.fragment.SmartPhotoListMoreFragment;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.cache.TopMusicTip;
import com.cn21.ecloud.tv.loader.FileRequestParam;
import com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout;
import com.cn21.ecloud.util2.DateUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 同城照片   - 更多
 */
public class YtCityPhotoMoreActivity extends BaseActivity {
    private final String TAG = "YtCityPhotoMoreActivity";
    private SmartPhotoListMoreFragment moreFragment;
    private ThemeBackgroundHelper themeHelper = ThemeBackgroundHelper.getInstance();
    private TopMusicTip topMusicTip = new TopMusicTip();
    private TextView titleView;
    private RelativeLayout topMusicContainer;

    private EmptyOrErrLayout emptyLayout;
    private String cityName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yt_photo_list_layout);

        // The param in the extra, when present, is used as is. Its cityName, not the "CityName"
        // extra, then drives the title.
        FileRequestParam param = (FileRequestParam) getIntent().getSerializableExtra("Param");

        Bundle bundle = getIntent().getExtras();
        cityName = bundle.getString("CityName");

        // The default covers the whole current day: if todayDateString returns D, the range is "D
        // 00:00:00" to "D 23:59:59". It asks for page 1 with 30 items per page.
        if(param == null){
            param = new FileRequestParam();

            String today = DateUtil.todayDateString();
            param.beginDate = today + " 00:00:00";
            param.endDate = today + " 23:59:59";
            param.cityName = cityName;

            param.pageNum = 1;
            param.pageSize = 30L;
        }

        EventBus.getDefault().register(this);
        // initViews runs first so that emptyLayout exists. setTitle is what assigns titleView,
        // which the event handler also uses.
        initViews();
        setTitle(param);
        showFragment(param);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(topMusicTip != null){
            topMusicTip.release();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN ,tag = "more_city_photo_error_tag")
    public void onEventMainThread(String actionString) {

        // A "show" event hides the title and shows the refresh error. "hide" reverses both. Other
        // strings, and events that arrive while finishing, are ignored.
        if(!isFinishing()){
            if("show".equals(actionString)){
                titleView.setVisibility(View.INVISIBLE);
                emptyLayout.showRefreshError();
                return;
            }

            if("hide".equals(actionString)){
                titleView.setVisibility(View.VISIBLE);
                emptyLayout.hide();
            }
        }
    }

    private void setTitle(FileRequestParam param){
        titleView = (TextView)findViewById(R.id.cloud_photo_title);
        // Takes the first ten characters of beginDate, which is the date part for the default
        // param built in onCreate. A beginDate shorter than ten characters would make substring
        // throw.
        String dateString = param.beginDate.substring(0, 10);
        // The title is the city name, a space, the date as formatted by friendlyDate, and a suffix
        // meaning "all photos of".
        String pressText = param.cityName + " " + DateUtil.friendlyDate(dateString) + "的全部图片";
        titleView.setText(pressText);
    }

    private void initViews(){
        if(PlayerState.isDisplayModeTwo()) {
            findViewById(R.id.root).setBackgroundResource(R.drawable.personal_cloud_bg);
        }else{
            findViewById(R.id.root).setBackgroundResource(R.drawable.main_page_bg);
        }
        emptyLayout = new EmptyOrErrLayout(findViewById(R.id.layout_err_or_empty));
        emptyLayout.hide();
        emptyLayout.setOnRefreshListener(new YtCityPhotoMoreClick(this));
    }

    /**
     * An existing fragment under the tag is kept and not added again, so the given param does not
     * replace its arguments. moreFragment is assigned on both paths.
     */
    private void showFragment(FileRequestParam param){

        Fragment fragment = null;
        boolean newFlag = false;
        String tag = fragmentTag();
        fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {

            newFlag = true;
            fragment = new SmartPhotoListMoreFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("Param",param);
            fragment.setArguments(bundle);
        }
        moreFragment = (SmartPhotoListMoreFragment)fragment;

        if(newFlag) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.cloud_photos_content_frame, fragment, tag);
            // commitAllowingStateLoss still commits the add after the activity state has been
            // saved, instead of throwing.
            transaction.commitAllowingStateLoss();
        }
        setupTopMusic();
    }

    private void setupTopMusic(){
        topMusicContainer = (RelativeLayout)findViewById(R.id.top_music_info);
        RelativeLayout mainContainer = (RelativeLayout)findViewById(R.id.root);
        themeHelper.applyTopMusicBackground(topMusicContainer);
        topMusicTip.attach(this,mainContainer,topMusicContainer,null);
    }

    /**
     * Depends on showFragment having run, because moreFragment is only set there.
     */
    final void refreshFragment(){
        moreFragment.refresh();
    }

    /**
     * There is no index suffix, unlike the tabbed screens, because only one fragment lives in this
     * frame.
     */
    private String fragmentTag() {
        return getClass().getSimpleName() + R.id.cloud_photos_content_frame;
    }
}
