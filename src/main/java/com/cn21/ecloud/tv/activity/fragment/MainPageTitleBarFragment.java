/*
 * Shows the main page title bar: a mode logo, a name label with its icon, and two switch buttons.
 * It registers with the event bus in onCreate and unregisters in onDestroy; between those calls,
 * showState receives integer states tagged action_mainpage_titlebar_event_bus on the main thread.
 * updateTitle chooses between two layouts using PlayerState.isDisplayModeTwo. In mode two it shows
 * the second mode icon and starts a nickname task with a session value. Otherwise it shows the
 * current family's remark name after NetUtils.maskPhoneNumber. Clicks on either switch button set
 * PlayerState.sortOrder and post one tagged event for the left tab.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.lan.sharefileclient.util.NetUtils;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.service.LastSessionStore;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.util2.Analytics;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Description: 主页上的tab按钮
 */
public class MainPageTitleBarFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout titleBar;
    /**
     * currentModeIcon always gets the cloud logo; currentModeIcon2 is visible only in display mode
     * two.
     */
    private ImageView currentModeIcon, currentModeIcon2;

    private TextView switchFamilyText, switchCloudText;

    private ImageView currentNameIcon;
    /**
     * Outside display mode two this label holds the masked family remark name, and an empty string
     * when there is none.
     */
    TextView currentNameText;
    private RelativeLayout switchFamilyLayout, switchCloudLayout;

    private ImageView switchFamilyIcon, switchCloudIcon;

    /**
     * Also serves as a readiness flag: it stays null until initViews binds it, and showState
     * checks it before touching any view.
     */
    private RelativeLayout mainPageRightLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This pairs with the unregister in onDestroy, so the subscriber can fire whenever the
        // fragment exists, even without a view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // With a null root, the layout_* attributes on the inflated root are not applied against a
        // parent.
        View view = inflater.inflate(R.layout.mainpage_title_bar_layout, null);
        initViews(view);
        return view;
    }

    private void initViews(View v) {
        titleBar = v.findViewById(R.id.title_bar);

        currentModeIcon = v.findViewById(R.id.current_mode_icon);
        currentModeIcon2 = v.findViewById(R.id.current_mode_icon2);

        currentNameIcon = v.findViewById(R.id.current_name_icon);
        currentNameText = v.findViewById(R.id.current_name);

        switchFamilyIcon = v.findViewById(R.id.switch_family_iv);
        switchCloudIcon = v.findViewById(R.id.switch_cloud_iv);
        switchFamilyLayout = v.findViewById(R.id.switch_family_rl);
        switchCloudLayout = v.findViewById(R.id.switch_cloud_rl);
        // Both layouts share one listener; onClick tells them apart by view id.
        switchFamilyLayout.setOnClickListener(this);
        switchCloudLayout.setOnClickListener(this);

        mainPageRightLayout = v.findViewById(R.id.main_page_right_rlt);
        switchFamilyText = v.findViewById(R.id.switch_family);
        switchCloudText = v.findViewById(R.id.switch_cloud);

        View fv = v.findViewById(R.id.fragment_container);
        fv.setVisibility(View.GONE);

        // Fill the title right away. refresh() also calls updateTitle, so it must not run before
        // the views are bound here.
        updateTitle();
    }

    /**
     * Showing the fragment does not refresh the title; only refresh() and state 9 do.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refresh() {
        updateTitle();
    }

    private void updateTitle() {
        // If the session lookup throws, this stays empty and queryCloudName still runs with it.
        String jSevalue = "";

        if (PlayerState.isDisplayModeTwo()) {
            // Any failure in fetching the session key or converting it is swallowed.
            try {
                jSevalue = Analytics.toSessionValue(LastSessionStore.getInstance().getSession().getSessionKey());
            } catch (Exception e) {
            }

            currentModeIcon.setImageResource(R.drawable.home_cloud_logo);
            currentModeIcon2.setVisibility(View.VISIBLE);
            currentNameIcon.setImageResource(R.drawable.personal_icon);
            // In this branch the name text is not set here; the nickname task is given this
            // fragment instead.
            queryCloudName(jSevalue);

        } else {
            String currentFamilyName = FamilyManager.getInstance().getCurrentFamilyRemarkName();

            currentModeIcon.setImageResource(R.drawable.home_cloud_logo);
            currentModeIcon2.setVisibility(View.GONE);

            currentNameIcon.setImageResource(R.drawable.family_cloud_icon);
            if (!TextUtils.isEmpty(currentFamilyName)) {
                String name = NetUtils.maskPhoneNumber(currentFamilyName);
                currentNameText.setText(name);
            } else {
                // A null or empty name clears the label, so the previous family's name does not
                // linger.
                currentNameText.setText("");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switch_cloud_rl:
                // Cloud sets sortOrder 2 and family sets 1. Both post the same payload and tag, so
                // a receiver must read sortOrder to tell them apart.
                PlayerState.sortOrder = 2;
                EventBus.getDefault().post(R.id.switch_layout, "action_mainpage_left_tab_event_bus");
                break;
            case R.id.switch_family_rl:
                PlayerState.sortOrder = 1;
                EventBus.getDefault().post(R.id.switch_layout, "action_mainpage_left_tab_event_bus");
                break;
        }
    }

    @Subscriber(tag = "action_mainpage_titlebar_event_bus", mode = ThreadMode.MAIN)
    public void showState(int state) {
        // Events that arrive before the views are bound are skipped; initViews fills the title.
        if (mainPageRightLayout == null) {
            return;
        }
        switch (state) {
            // State 9 shows the right area and rebuilds the whole title. State 13 only hides the
            // right area. State 8 only refreshes the family name, outside display mode two.
            case 9:
                setRightVisible(true);
                updateTitle();
                break;
            case 13:
                setRightVisible(false);
                break;

            case 8:
                // In display mode two, state 8 leaves the label unchanged.
                if (PlayerState.isDisplayModeTwo()) {
                    break;
                }
                String currentFamilyName = FamilyManager.getInstance().getCurrentFamilyRemarkName();

                if (!TextUtils.isEmpty(currentFamilyName)) {
                    String name = NetUtils.maskPhoneNumber(currentFamilyName);
                    currentNameText.setText(name);
                } else {
                    currentNameText.setText("");
                }
                break;
            default:
                break;
        }
    }

    private void setRightVisible(boolean visible) {
        // INVISIBLE keeps the area's space in the layout, so the title bar does not shift as it
        // would with GONE.
        mainPageRightLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void queryCloudName(String jSesionidValue) {
        // getActivity() must be a BaseActivity, or this cast throws ClassCastException.
        NickNameLoadTask nickNameLoadTask = new NickNameLoadTask(this, (BaseActivity) getActivity(), jSesionidValue);
        // The task runs on getMainExecutor(), and the returned task is passed to autoCancel.
        autoCancel(nickNameLoadTask.executeOnExecutor(getMainExecutor(), new Void[0]));
    }
}
