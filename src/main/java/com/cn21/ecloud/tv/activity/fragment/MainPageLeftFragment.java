/*
 * Drives the left tab column of the main TV page. It inflates the tabs and arranges them in one of
 * two layouts, chosen by PlayerState.isDisplayModeTwo(), with D-pad focus links and a
 * province-matched ad image at the bottom. Tab clicks reach onTabClicked through a click listener
 * that holds this fragment. onTabClicked marks the selection, collapses the labels, limits focus
 * to the chosen tab, reports analytics and posts an EventBus event so the content area switches.
 * EventBus subscriptions let other screens click, refocus or lock the tabs; they are registered in
 * onCreate and removed in onDestroy. Every layout and focus method reads view fields that
 * bindViews fills, so none may run before onCreateView.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.bumptech.glide.Glide;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.WebViewSimpleActivity;
import com.cn21.ecloud.tv.business.AdDataLoader;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.tv.cache.StartActivityHelper;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.ui.widget.RoundImageView;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.UserActionReportHelper;
import com.cn21.sdk.family.netapi.bean.AdDataBean;
import com.cn21.sdk.family.netapi.bean.ProvinceAdDataBean;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MainPageLeftFragment extends BaseFragment {

    // 个人文件tab
    private final int personalTabType = 1;
    // 家庭
    private final int familyTabType = 2;

    private final int OTHER = 3;

    /**
     * Label offset in pixels used when hiding: ViewPropertyAnimator.translationX takes pixels, so
     * hidden labels sit 15 px right of their resting place.
     */
    private final int hiddenOffset = 15;
    // 动画速度
    private final int animDuration = 120;

    /**
     * Length in milliseconds of the alpha animation in playFadeIn.
     */
    private final int fadeInDuration = 300;

    private final String personalSwitchLabel = "切换至个人文件";
    private final String familySwitchLabel = "切换至家庭";

    private View mContentView;
    private Handler mHandler = new Handler();
    /**
     * Shared theme helper singleton. It reapplies the left-tab theme whenever the view is built or
     * refreshed.
     */
    ThemeBackgroundHelper focusManager = ThemeBackgroundHelper.getInstance();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The fullscreen flag is static state shared with the player. Clearing it here means the
        // main page starts from a non-fullscreen state.
        super.onCreate(savedInstanceState);
        PlayerState.isFullscreen = false;
        // Registration must happen before any post so both showState subscribers receive events;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is made clickable and focusable so requestTabFocus can fall back to it when the
        // album tab has been made unfocusable.
        mContentView = inflater.inflate(R.layout.main_layout_left_view, container, false);
        mContentView.setClickable(true);
        mContentView.setFocusable(true);
        // bindViews fills every view field and must run before the theme, ad and layout calls
        // below, all of which read those fields.
        bindViews(mContentView);
        focusManager.applyLeftTabTheme(getActivity(), mContentView);
        // Ad loading is asynchronous. The callback gets this fragment, and the personal layout
        // below binds the cached family ad at once so a picture shows before any fresh data
        // arrives.
        familyAdBusiness.loadAd((BaseActivity) getActivity(), new AdDataCallback(this));
        showPersonalLayout();
        return mContentView;
    }


    final void loadAdData() {
        // Picks the cache that matches the current mode, the same pairing showFamilyLayout and
        // showPersonalLayout use, so the image stays consistent with the visible layout.
        if (PlayerState.isDisplayModeTwo()) {
            bindFamilyAd(AdDataLoader.readEcloudAdCache());
        } else {
            bindFamilyAd(AdDataLoader.readFamilyAdCache());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending Handler callbacks so none runs against a destroyed fragment.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Resets to the album tab and rebuilds the column for the current display mode. Mode two gets
     * the family layout and any other mode the personal one; then the theme is reapplied because
     * visibility and positions changed.
     */
    @Override
    public void refresh() {
        switchToAlbumTab();
        if (PlayerState.isDisplayModeTwo()) {
            showFamilyLayout();
        } else {
            showPersonalLayout();
        }
        focusManager.applyLeftTabTheme(getActivity(), mContentView);
    }

    /***
     * 让对应的tab获取焦点
     */
    public void focusTab(int selectedViewId) {
        // The second argument is ignored when focusable is true. Every tab is unlocked first,
        // because a previous click may have left only one tab focusable and requestFocus fails on
        // a non-focusable view.
        setTabsFocusable(true, 0);
        // Only these six ids request focus. Ids such as switch, logout or ad fall through and
        // leave focus where it was.
        if (selectedViewId == R.id.album_layout) {
            albumLayout.requestFocus();
        } else if (selectedViewId == R.id.video_layout) {
            videoLayout.requestFocus();
        } else if (selectedViewId == R.id.music_layout) {
            musicLayout.requestFocus();
        } else if (selectedViewId == R.id.setting_layout) {
            settingLayout.requestFocus();
        } else if (selectedViewId == R.id.smart_life_layout) {
            smartLifeLayout.requestFocus();
        } else if (selectedViewId == R.id.app_shop_layout) {
            appShopLayout.requestFocus();
        }
    }

    /**
     * False before the view is created and after focus has left the column; true while any
     * descendant of the root holds focus.
     */
    public boolean hasFocusedChild() {
        return mContentView != null && mContentView.findFocus() != null;
    }

    /**
     * After a tab click locks focus, the album tab may be unfocusable. In that case the root view
     * takes focus instead. Focusable-in-touch-mode lets requestFocus succeed when the device is in
     * touch mode.
     */
    public void requestTabFocus() {
        if (mContentView != null) {
            if (albumLayout.isFocusable()) {
                albumLayout.setFocusableInTouchMode(true);
                albumLayout.requestFocus();
            } else {
                mContentView.requestFocus();
            }
        }
    }

    /**
     * Remembers the album tab as the default so setContentFocusable can toggle it later, then
     * posts the album id so the content area shows the album page.
     */
    private void switchToAlbumTab() {
        defaultTabView = albumLayout;
        focusTab(R.id.album_layout);
        EventBus.getDefault().post(R.id.album_layout, "action_mainpage_switch_tab_event_bus");
    }

    /**
     * In the family layout, setting, smart-life and app-shop tabs are hidden and logout is shown.
     * Focus runs video, music, logout, ad downward. addRule replaces any earlier BELOW anchor on
     * the same params, so switching layouts repeatedly does not pile up conflicting rules.
     */
    public void showFamilyLayout() {
        settingLayout.setVisibility(View.GONE);
        smartLifeLayout.setVisibility(View.GONE);
        appShopLayout.setVisibility(View.GONE);
        logoutLayout.setVisibility(View.VISIBLE);
        switchTv.setText(familySwitchLabel);

        videoLayout.setNextFocusDownId(R.id.music_layout);
        musicLayout.setNextFocusUpId(R.id.video_layout);
        musicLayout.setNextFocusDownId(R.id.logout_layout);
        RelativeLayout.LayoutParams musicLp = (RelativeLayout.LayoutParams) musicLayout.getLayoutParams();
        musicLp.addRule(RelativeLayout.BELOW, R.id.video_layout);

        switchLayout.setNextFocusUpId(R.id.music_layout);
        // These are the logout tab's params despite the variable name. Logout is stacked below
        // music.
        RelativeLayout.LayoutParams switchLp = (RelativeLayout.LayoutParams) logoutLayout.getLayoutParams();
        switchLp.addRule(RelativeLayout.BELOW, R.id.music_layout);
        logoutLayout.setNextFocusDownId(R.id.ad_layout);

        adLayout.setNextFocusUpId(R.id.logout_layout);
        // The family layout shows the image from the other ad cache; showPersonalLayout uses the
        // family cache.
        bindFamilyAd(AdDataLoader.readEcloudAdCache());
    }

    /**
     * In the personal layout, setting and smart-life are visible and logout is hidden. Focus runs
     * video, smart-life, optional app shop, music, setting, ad.
     */
    public void showPersonalLayout() {
        settingLayout.setVisibility(View.VISIBLE);
        smartLifeLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams smartlifeLp = (RelativeLayout.LayoutParams) smartLifeLayout.getLayoutParams();
        smartlifeLp.addRule(RelativeLayout.BELOW, R.id.video_layout);
        logoutLayout.setVisibility(View.GONE);
        switchTv.setText(personalSwitchLabel);

        videoLayout.setNextFocusDownId(R.id.smart_life_layout);
        // The app-shop tab appears only when AppPreferences.isStore is true. It is then inserted
        // between smart-life and music, both in RelativeLayout order and in music's upward focus
        // link.
        if (AppPreferences.isStore(getActivity())) {
            appShopLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams appShopLp = (RelativeLayout.LayoutParams) appShopLayout.getLayoutParams();
            appShopLp.addRule(RelativeLayout.BELOW, R.id.smart_life_layout);
            musicLayout.setNextFocusUpId(R.id.app_shop_layout);
            RelativeLayout.LayoutParams musicLp = (RelativeLayout.LayoutParams) musicLayout.getLayoutParams();
            musicLp.addRule(RelativeLayout.BELOW, R.id.app_shop_layout);
        } else {
            appShopLayout.setVisibility(View.GONE);
            smartLifeLayout.setNextFocusDownId(R.id.music_layout);
            RelativeLayout.LayoutParams musicLp = (RelativeLayout.LayoutParams) musicLayout.getLayoutParams();
            musicLp.addRule(RelativeLayout.BELOW, R.id.smart_life_layout);
            musicLayout.setNextFocusUpId(R.id.smart_life_layout);
        }
        musicLayout.setNextFocusDownId(R.id.setting_layout);
        RelativeLayout.LayoutParams settingLp = (RelativeLayout.LayoutParams) settingLayout.getLayoutParams();
        settingLp.addRule(RelativeLayout.BELOW, R.id.music_layout);

        adLayout.setNextFocusUpId(R.id.setting_layout);
        bindFamilyAd(AdDataLoader.readFamilyAdCache());
    }

    /**
     * Scans every province entry and loads the cover of each one whose channelId equals
     * AppConfig.channelId. When several match, the last one ends in both familyAdData and the
     * image view. With no matching entry nothing is loaded and the previous image stays. A null
     * bean loads the bundled default picture without animation.
     */
    private void bindFamilyAd(AdDataBean adDataBean) {
        if (adDataBean != null) {
            for (ProvinceAdDataBean info : adDataBean.province) {
                if (AppConfig.channelId.equals(info.channelId)) {
                    familyAdData = info;
                    Glide.with(this).load("http://ads.example/include/client/configs/" + familyAdData.coverUrl).placeholder(R.drawable.left_family_ad).crossFade().dontTransform().into(adImage);//加载广告图
                }
            }
        } else {
            Glide.with(this).load(R.drawable.left_family_ad).dontAnimate().into(adImage);//加载广告图
        }
    }

    private RelativeLayout albumLayout, videoLayout, smartLifeLayout, musicLayout, settingLayout;

    private RelativeLayout appShopLayout;//应用商店

    private TextView albumTv, videoTv, smartLifeTv, musicTv, settingTv,
            switchTv, logoutTv, appShopTv;

    private RoundImageView adImage;

    /**
     * Tab that setContentFocusable toggles along with the root view. It is set by
     * switchToAlbumTab, so it stays null until the first refresh.
     */
    View defaultTabView;

    // 家庭账户切换
    RelativeLayout switchLayout, logoutLayout;
    RelativeLayout adLayout;

    private void showTabTexts() {
        animateTabTexts(0, true);
    }

    private void hideTabTexts() {
        animateTabTexts(hiddenOffset, false);
    }

    /**
     * Both directions share one path. Show animates labels to offset 0 and alpha 1, hide to offset
     * 15 and alpha 0. For example, hide moves each of the eight labels 15 px right while fading it
     * out over 120 ms.
     */
    private void animateTabTexts(int translationOffset, boolean shouldShow) {
        // 0 重置  15隐藏
        int targetTranslationX = translationOffset;
        int targetAlpha = shouldShow ? 1 : 0;

        animateView(albumTv, targetTranslationX, targetAlpha);
        animateView(videoTv, targetTranslationX, targetAlpha);
        animateView(smartLifeTv, targetTranslationX, targetAlpha);
        animateView(appShopTv, targetTranslationX, targetAlpha);
        animateView(musicTv, targetTranslationX, targetAlpha);
        animateView(settingTv, targetTranslationX, targetAlpha);
        animateView(switchTv, targetTranslationX, targetAlpha);
        animateView(logoutTv, targetTranslationX, targetAlpha);
    }

    private void animateView(View view, int translationX, int alpha) {
        // ViewPropertyAnimator cancels a running animation on the same property, so a quick show
        // after hide reverses smoothly instead of queueing.
        view.animate().setDuration(animDuration).alpha(alpha).translationX(translationX).start();
    }


    private void hideTabTextsAnimated() {
        hideTabTexts();
    }

    final void showTabTextsAnimated() {
        showTabTexts();
    }

    /**
     * Sets the selected state on the tab that matches the clicked id. Tabs without their own
     * highlight borrow one. In mode two a click on music, switch, ad or logout selects music. In
     * other modes a click on setting, switch or ad selects setting. Smart-life and app-shop
     * selection is only updated outside mode two.
     */
    private void updateTabSelection(int selectedViewId) {
        albumLayout.setSelected(selectedViewId == R.id.album_layout);
        videoLayout.setSelected(selectedViewId == R.id.video_layout);

        if (PlayerState.isDisplayModeTwo()) {
            boolean isOtherSelected = selectedViewId == R.id.music_layout
                    || selectedViewId == R.id.switch_layout
                    || selectedViewId == R.id.ad_layout
                    || selectedViewId == R.id.logout_layout;
            musicLayout.setSelected(isOtherSelected);
        } else {
            musicLayout.setSelected(selectedViewId == R.id.music_layout);
            smartLifeLayout.setSelected(selectedViewId == R.id.smart_life_layout);
            appShopLayout.setSelected(selectedViewId == R.id.app_shop_layout);
            boolean isOtherSelected = selectedViewId == R.id.setting_layout
                    || selectedViewId == R.id.switch_layout
                    || selectedViewId == R.id.ad_layout;
            settingLayout.setSelected(isOtherSelected);
        }
    }

    /**
     * True unlocks every tab. False keeps only the tab for selectedViewId focusable, so D-pad
     * focus leaving the content area can land only on the active tab.
     */
    public void setTabsFocusable(boolean focusable, int selectedViewId) {
        if (focusable) {
            setAllFocusable();
        } else {
            updateTabFocusable(selectedViewId);
        }
    }

    /**
     * Example: outside mode two with id ad_layout, every tab becomes unfocusable except setting,
     * which stands in for ad. Switch, logout and ad themselves are always turned off here.
     */
    private void updateTabFocusable(int selectedViewId) {
        albumLayout.setFocusable(selectedViewId == R.id.album_layout);
        videoLayout.setFocusable(selectedViewId == R.id.video_layout);
        switchLayout.setFocusable(false);
        logoutLayout.setFocusable(false);
        adLayout.setFocusable(false);
        if (PlayerState.isDisplayModeTwo()) {
            boolean isOtherSelected = selectedViewId == R.id.music_layout
                    || selectedViewId == R.id.switch_layout
                    || selectedViewId == R.id.ad_layout
                    || selectedViewId == R.id.logout_layout;
            musicLayout.setFocusable(isOtherSelected);
        } else {
            smartLifeLayout.setFocusable(selectedViewId == R.id.smart_life_layout);
            appShopLayout.setFocusable(selectedViewId == R.id.app_shop_layout);
            musicLayout.setFocusable(selectedViewId == R.id.music_layout);
            boolean isOtherSelected = selectedViewId == R.id.setting_layout
                    || selectedViewId == R.id.switch_layout
                    || selectedViewId == R.id.ad_layout;
            settingLayout.setFocusable(isOtherSelected);
        }
    }

    private void setAllFocusable() {
        albumLayout.setFocusable(true);
        musicLayout.setFocusable(true);
        settingLayout.setFocusable(true);
        videoLayout.setFocusable(true);
        smartLifeLayout.setFocusable(true);
        appShopLayout.setFocusable(true);
        switchLayout.setFocusable(true);
        logoutLayout.setFocusable(true);
        adLayout.setFocusable(true);
    }

    /**
     * Clears the highlight on all nine tab views. Calling it twice is harmless because
     * setSelected(false) is idempotent.
     */
    final void clearTabSelection() {
        albumLayout.setSelected(false);
        musicLayout.setSelected(false);
        settingLayout.setSelected(false);
        videoLayout.setSelected(false);
        smartLifeLayout.setSelected(false);
        appShopLayout.setSelected(false);
        switchLayout.setSelected(false);
        logoutLayout.setSelected(false);
        adLayout.setSelected(false);
        appShopLayout.setSelected(false);
    }

    /**
     * INVISIBLE rather than GONE keeps the ad's space, so the tabs above do not shift when the
     * image hides.
     */
    private void hideAdImage() {
        setAdImageVisibility(View.INVISIBLE);
    }

    final void showAdImage() {
        setAdImageVisibility(View.VISIBLE);
    }

    private void setAdImageVisibility(int visibility) {
        adImage.setVisibility(visibility);
    }

    /**
     * Chooses the report set by display mode: mode two sends the ecloud_ events and other modes
     * send the family_ events.
     */
    private void reportTabClick(View v) {
        if (PlayerState.isDisplayModeTwo()) {
            reportPersonalTabClick(v);
        } else {
            reportFamilyTabClick(v);
        }
    }

    private void reportFamilyTabClick(View v) {
        // The familyId parameter is sent only with the smart-life and app-shop action reports; the
        // other cases send only an analytics event.
        Map<String, Object> params = new HashMap<>();
        params.put("familyId", FamilyManager.getInstance().getCurrentFamilyId());
        switch (v.getId()) {
            case R.id.album_layout:
                Analytics.trackCustomEvent(getActivity(), "family_tab_into_album_module", null, null);
                break;
            case R.id.video_layout:
                Analytics.trackCustomEvent(getActivity(), "family_tab_into_video_module", null, null);
                break;
            case R.id.smart_life_layout:
                Analytics.trackCustomEvent(getActivity(), "family_tab_into_smart_life_module", null, null);
                UserActionReportHelper.reportAction("browseKJModule", params);
                break;
            case R.id.app_shop_layout:
                Analytics.trackCustomEvent(getActivity(), "family_tab_into_app_store_module", null, null);
                UserActionReportHelper.reportAction("browseAPPStoreModule", params);
                break;
            case R.id.music_layout:
                Analytics.trackCustomEvent(getActivity(), "family_tab_into_music_module", null, null);
                break;
            // Setting, ad and switch clicks all count as entering the setting module, matching how
            // updateTabSelection highlights setting for them.
            case R.id.setting_layout:
            case R.id.ad_layout:
            case R.id.switch_layout:
                Analytics.trackCustomEvent(getActivity(), "family_tab_into_setting_module", null, null);
                break;
            default:
                break;
        }
    }

    private void reportPersonalTabClick(View v) {
        // Only album, video and music clicks are reported here; any other id sends nothing.
        HashMap<String, Object> params = new HashMap<String, Object>();
        switch (v.getId()) {
            case R.id.album_layout:
                Analytics.trackCustomEvent(getActivity(), "ecloud_tab_into_album_module", null, null);
                UserActionReportHelper.reportAction("browsePhotoList", params);
                break;
            case R.id.video_layout:
                Analytics.trackCustomEvent(getActivity(), "ecloud_tab_into_video_module", null, null);
                UserActionReportHelper.reportAction("browseVideoList", params);
                break;
            case R.id.music_layout:
                Analytics.trackCustomEvent(getActivity(), "ecloud_tab_into_music_module", null, null);
                UserActionReportHelper.reportAction("browseMusicList", params);
                break;
        }
    }

    /**
     * Fades the given view from fully transparent to opaque over fadeInDuration. The animation
     * does not change the view's visibility, so the caller must make it visible.
     */
    final void playFadeIn(View displayCloudLayout) {
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(fadeInDuration);
        displayCloudLayout.startAnimation(fadeInAnimation);
    }

    private void bindViews(View view) {
        albumLayout = (RelativeLayout) view.findViewById(R.id.album_layout);
        videoLayout = (RelativeLayout) view.findViewById(R.id.video_layout);
        smartLifeLayout = (RelativeLayout) view.findViewById(R.id.smart_life_layout);
        musicLayout = (RelativeLayout) view.findViewById(R.id.music_layout);
        settingLayout = (RelativeLayout) view.findViewById(R.id.setting_layout);

        switchLayout = (RelativeLayout) view.findViewById(R.id.switch_layout);
        // The switch tab starts hidden in both layouts; neither showFamilyLayout nor
        // showPersonalLayout makes it visible again.
        switchLayout.setVisibility(View.GONE);
        logoutLayout = (RelativeLayout) view.findViewById(R.id.logout_layout);
        adLayout = (RelativeLayout) view.findViewById(R.id.ad_layout);

        appShopLayout = (RelativeLayout) view.findViewById(R.id.app_shop_layout);

        albumTv = (TextView) view.findViewById(R.id.album_tv);
        videoTv = (TextView) view.findViewById(R.id.video_tv);
        smartLifeTv = (TextView) view.findViewById(R.id.smart_life_tv);
        musicTv = (TextView) view.findViewById(R.id.music_tv);
        settingTv = (TextView) view.findViewById(R.id.setting_tv);

        switchTv = (TextView) view.findViewById(R.id.switch_tv);
        logoutTv = (TextView) view.findViewById(R.id.logout_tv);
        adImage = (RoundImageView) view.findViewById(R.id.ad_iv);

        appShopTv = (TextView) view.findViewById(R.id.app_shop_tv);

        // All tab clicks share one listener, which gets this fragment and tells tabs apart by view
        // id.
        view.findViewById(R.id.album_layout).setOnClickListener(tabClickListener);
        view.findViewById(R.id.video_layout).setOnClickListener(tabClickListener);
        view.findViewById(R.id.smart_life_layout).setOnClickListener(tabClickListener);
        view.findViewById(R.id.music_layout).setOnClickListener(tabClickListener);
        view.findViewById(R.id.setting_layout).setOnClickListener(tabClickListener);
        view.findViewById(R.id.switch_layout).setOnClickListener(tabClickListener);
        view.findViewById(R.id.ad_layout).setOnClickListener(tabClickListener);
        view.findViewById(R.id.logout_layout).setOnClickListener(tabClickListener);

        appShopLayout.setOnClickListener(tabClickListener);

        // One global focus listener on the scroll view's tree watches focus moving in and out of
        // the column. The field keeps it so onDestroyView can remove the same instance.
        ViewTreeObserver observer = view.findViewById(R.id.scroll_view).getViewTreeObserver();
        leftFocusListener = new LeftFocusChangeListener(this, view);
        observer.addOnGlobalFocusChangeListener(leftFocusListener);
    }

    private ViewTreeObserver.OnGlobalFocusChangeListener leftFocusListener;

    @Override
    public void onDestroyView() {
        // Removing the listener stops it from outliving the view and keeping the old view tree
        // alive. Nulling the field makes a second call a no-op.
        if (mContentView != null && leftFocusListener != null) {
            mContentView.getViewTreeObserver().removeOnGlobalFocusChangeListener(leftFocusListener);
            leftFocusListener = null;
        }
        super.onDestroyView();
    }

    /**
     * Order matters. Selection is set before focus is locked, because setTabsFocusable relies on
     * the same id mapping to keep the highlighted tab reachable. The content area is told to take
     * over only after the column has collapsed.
     */
    final void onTabClicked(View v) {
        updateTabSelection(v.getId());
        hideTabTextsAnimated();
        hideAdImage();
        setTabsFocusable(false, v.getId());
        reportTabClick(v);
        // Clears the switch and logout backgrounds so neither keeps a highlight after another tab
        // is chosen.
        switchLayout.setBackgroundResource(R.drawable.left_cloud_bg_null);
        logoutLayout.setBackgroundResource(R.drawable.left_cloud_bg_null);
        EventBus.getDefault().post(R.id.cloud_content_frame, "action_mainpage_switch_tab_event_bus");
    }

    // 左侧tab栏的点击事件
    View.OnClickListener tabClickListener = new MainTabClickListener(this);


    // 家庭广告按钮的点击事件
    public void handleAdClick(AdDataBean adDataBean) {
        // Acts on every province entry whose channelId matches. A non-empty linkUrl opens a web
        // view without its top bar. Otherwise a numeric action chooses between switching layout,
        // focusing a tab or opening a mapped activity.
        if (adDataBean == null) {
            return;
        }
        for (ProvinceAdDataBean info : adDataBean.province) {
            if (AppConfig.channelId.equals(info.channelId)) {

                if (!TextUtils.isEmpty(info.linkUrl)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), WebViewSimpleActivity.class);
                    intent.putExtra("loadUrl", info.linkUrl);
                    intent.putExtra("showTopLayout", false);
                    startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(info.action)) {
                        int actionValue = 0;
                        try {
                            // A non-numeric action throws NumberFormatException. It is caught
                            // below and printed, so the click simply does nothing.
                            actionValue = Integer.parseInt(info.action);
                            // indexToFlag returns -1 when the action has no flag entry; such
                            // actions go to the activity lookup instead.
                            int itemType = StartActivityHelper.indexToFlag.get(actionValue, -1);
                            if (itemType != -1) {
                                if (itemType == 7) {//切换
                                    // Flag 7 flips sortOrder: displayMode 1 gives 2 and anything
                                    // else gives 1. It then replays a click on the switch tab and
                                    // returns without checking further entries.
                                    if (PlayerState.displayMode == 1) {
                                        PlayerState.sortOrder = 2;
                                    } else {
                                        PlayerState.sortOrder = 1;
                                    }
                                    tabClickListener.onClick(mContentView.findViewById(R.id.switch_layout));
                                    return;
                                }
                                // Flags 2 to 5 map to album, video, music and setting. Any other
                                // flag leaves layoutId at -1, and the click only records nothing.
                                int layoutId;
                                if (itemType == 2) {
                                    layoutId = R.id.album_layout;
                                } else if (itemType == 3) {
                                    layoutId = R.id.video_layout;
                                } else if (itemType == 4) {
                                    layoutId = R.id.music_layout;
                                } else if (itemType == 5) {
                                    layoutId = R.id.setting_layout;
                                } else {
                                    layoutId = -1;
                                }
                                if (layoutId != -1) {
                                    View tab = mContentView.findViewById(layoutId);
                                    if (tab != null) {
                                        tab.requestFocus();
                                    }
                                }
                            } else {
                                Class<?> clazz = StartActivityHelper.indexToClass.get(actionValue, null);
                                if (clazz != null) {
                                    Intent intent = new Intent(getActivity(), clazz);
                                    // Actions 12 and 13 open the same kind of mapped activity with
                                    // openType 1 or 2. Other actions start it with no extra.
                                    if (12 == actionValue) {
                                        intent.putExtra("openType", 1);
                                    } else if (13 == actionValue) {
                                        intent.putExtra("openType", 2);
                                    }
                                    startActivity(intent);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread because it touches views. Posting switch_layout replays a tab click.
     * Posting the left refresh-button id moves focus back to the highlighted tab.
     */
    @Subscriber(tag = "action_mainpage_left_tab_event_bus", mode = ThreadMode.MAIN)
    public void showState(int page) {
        switch (page) {
            case R.id.switch_layout: {
                tabClickListener.onClick(mContentView.findViewById(R.id.switch_layout));
                break;
            }
            case R.id.magic_view_refresh_btn_left: {//左屏刷新按钮
                // Checked in this order, the first selected tab wins. Setting is not in the list,
                // so a selected setting tab gets no focus request.
                if (albumLayout != null && albumLayout.isSelected()) {//聚焦到相册
                    albumLayout.requestFocus();
                } else if (videoLayout != null && videoLayout.isSelected()) {//聚焦到视频
                    videoLayout.requestFocus();
                } else if (musicLayout != null && musicLayout.isSelected()) {//聚焦到音乐
                    musicLayout.requestFocus();
                } else if (smartLifeLayout != null && smartLifeLayout.isSelected()) {//聚焦到智能家居
                    smartLifeLayout.requestFocus();
                } else if (appShopLayout != null && appShopLayout.isSelected()) {//聚焦到应用商店
                    appShopLayout.requestFocus();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Returns true for all three select keys on both press and release, so the caller consumes
     * them. Only ACTION_DOWN posts a refresh event carrying the focused tab's id. Other keys
     * return false.
     */
    public boolean handleSelectKey(KeyEvent event) {
        boolean result = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Focus is read from the whole window, so a focused view outside this column
                // matches no case and posts nothing, but the key is still consumed.
                View focused = getActivity().getWindow().getDecorView().findFocus();
                switch (focused != null ? focused.getId() : View.NO_ID) {
                    case R.id.album_layout:
                        EventBus.getDefault().post(R.id.album_layout, "action_mainpage_left_tab_refresh_event_bus");
                        break;
                    case R.id.video_layout:
                        EventBus.getDefault().post(R.id.video_layout, "action_mainpage_left_tab_refresh_event_bus");
                        break;
                    case R.id.smart_life_layout:
                        EventBus.getDefault().post(R.id.smart_life_layout, "action_mainpage_left_tab_refresh_event_bus");
                        break;
                    case R.id.app_shop_layout:
                        EventBus.getDefault().post(R.id.app_shop_layout, "action_mainpage_left_tab_refresh_event_bus");
                        break;
                    case R.id.music_layout:
                        EventBus.getDefault().post(R.id.music_layout, "action_mainpage_left_tab_refresh_event_bus");
                        break;
                    case R.id.setting_layout:
                        EventBus.getDefault().post(R.id.setting_layout, "action_mainpage_left_tab_refresh_event_bus");
                        break;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Async ad loader started in onCreateView; its result returns through AdDataCallback.
     */
    private AdDataLoader familyAdBusiness = new AdDataLoader();
    /**
     * Last province entry matched in bindFamilyAd; null until a matching entry is found.
     */
    private ProvinceAdDataBean familyAdData;

    private boolean focusDisabled = false;

    /**
     * Forwards the posted flag unchanged to setContentFocusable.
     */
    @Subscriber(tag = "action_mainpage_left_tab_disable_focus_event_bus", mode = ThreadMode.MAIN)
    public void showState(boolean disableFocus) {
        setContentFocusable(disableFocus);
    }

    private void setContentFocusable(boolean disablefocus) {
        // Skipped while the activity or this fragment is finishing, so no focus change reaches a
        // view that is going away.
        if (getActivity().isFinishing() || isFinishing()) {
            return;
        }
        if (mContentView != null) {
            // The flag goes straight to setFocusable: true makes the root and default tab
            // focusable, false removes them from focus search.
            mContentView.setFocusable(disablefocus);
        }
        if (defaultTabView != null) {
            defaultTabView.setFocusable(disablefocus);
        }
    }

    private boolean tabSwitching = false;

}
