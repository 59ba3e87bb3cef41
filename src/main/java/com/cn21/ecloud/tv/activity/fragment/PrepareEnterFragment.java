/*
 * Drives the waiting screen shown while the user enters a family space. startEnter switches to the
 * preparing layout and then either loads the family session on an Rx io thread, when FamilyManager
 * holds no session, or loads the family list directly. Callback classes in this package drive the
 * next steps through methods such as startEnterTask, showFamilyList, onFamilySelected, enterHome
 * and showState. A failure switches to the exception layout with a retry button; when retryEnabled
 * is false, a second retry button and a login button are shown instead. A family picked in
 * FamilyListActivity comes back as an intent, which this fragment starts before finishing its host
 * activity.
 */
package com.cn21.ecloud.tv.activity.fragment;

import io.reactivex.Observable;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.FamilyListActivity;
import com.cn21.ecloud.tv.activity.MainPageActivity;
import com.cn21.ecloud.tv.activity.SettingUserGuideActivity;
import com.cn21.ecloud.tv.business.BroadbandManager;
import com.cn21.ecloud.tv.business.FamilyListLoader;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.util2.AppUtil;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.ArrayList;

/**
 * 进家庭准备页
 */
public class PrepareEnterFragment extends BaseFragment {


    // 等待准备时时显示提示
    private TextView tipText;
    // 异常显示布局
    private View exceptionLayout;
    // 准备中布局
    private View preparingLayout;
    /**
     * Shown only in the exception state, and only when retryEnabled is false.
     */
    private View loginButton;

    // 进家庭任务
    BroadbandManager enterFamilyTask;
    // 宽带信息
    BroadbandInfo broadbandInfo;

    // 加载动画
    private AnimationDrawable loadingAnimation;

    private final String TAG = PrepareEnterFragment.class.getSimpleName();
    // 家庭列表页的请求码
    private final int familyListRequestCode = 13;
    // 是否从登录页面过来
    private boolean fromLogin = false;

    private LoadingDialog loadingDialog;

    // 是否已重试过进家庭
    boolean enterRetried = false;
    // 是否有重试入口
    boolean retryEnabled = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.order_enjoy_pack_fragment, container, false);
        tipText = (TextView) root.findViewById(R.id.txt_waiting_tip);
        exceptionLayout = root.findViewById(R.id.layout_exception);
        preparingLayout = root.findViewById(R.id.layout_preparing);
        loginButton = root.findViewById(R.id.btn_login);
        root.findViewById(R.id.btn_retry).setOnClickListener(
                new PrepareEnterRetryClickListener(this));
        // The view's background must be an AnimationDrawable, or this cast fails; showState starts
        // and stops the animation.
        loadingAnimation = (AnimationDrawable) root.findViewById(R.id.img_loading_icon).getBackground();
        loadingDialog = new LoadingDialog(getActivity());
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When fromLogin is set, the family-expire broadcast is sent instead of starting the enter
        // flow.
        if (fromLogin) {
            AppUtil.sendFamilyExpireBroadcast();
        } else {
            startEnter();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissDialog();
    }

    /**
     * 加载了用户的家庭信息以后进家庭
     */
    private void loadFamilyThenEnter() {
        // The source runs on an io thread and its result is delivered on the main thread;
        // bindUntilEvent(DESTROY) ends the subscription when the fragment is destroyed. Any error
        // switches the screen to the exception layout.
        Observable.create(new PrepareEnterSource(this))
                .compose(bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new PrepareEnterResultConsumer(this),
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                showState(true);
                            }
                        });
    }

    final void startEnter() {
        // Each attempt, including a retry, first resets the screen to the preparing layout and
        // starts the loading animation.
        showState(false);
        tipText.setText("正在进入您的家庭");
        if (null == FamilyManager.getInstance().getSession()) {
            loadFamilyThenEnter();
        } else {
            fetchFamilyList();
        }
    }

    final void fetchFamilyList() {
        // The loader's callback decides the next step for the loaded families.
        FamilyListLoader loader = new FamilyListLoader((BaseActivity) getActivity(),
                new PrepareEnterFamilyListCallback(this));
        loader.loadFamilies();
    }

    /**
     * 开始进家庭的任务
     */
    final void startEnterTask() {
        // A new BroadbandManager is created on each call and kept in enterFamilyTask, so
        // retryEnter can later call createFamily on the same task; retryEnter needs this method to
        // have run first.
        enterFamilyTask = new BroadbandManager((BaseActivity) getActivity(), enterCallback);
        enterFamilyTask.fetchBroadbandInfo();
    }

    /**
     * Built by a field initializer, so it already exists when startEnterTask passes it to
     * BroadbandManager.
     */
    private BroadbandManager.BroadbandCallbackAdapter enterCallback =
            new PrepareEnterFamilyCallback(this);

    final void onFamilySelected(Family family) {
        FamilyManager.getInstance().setCurrentFamily(family);
        // The beginner guide takes priority over the main page; either way the host activity
        // finishes, so Back does not return to this screen.
        if (AppPreferences.isNeedAllBeginnerGuide(getActivity())) {
            startActivity(new Intent(getActivity(), SettingUserGuideActivity.class));
            getActivity().finish();
        } else {
            startActivity(new Intent(getActivity(), MainPageActivity.class));
            getActivity().finish();
        }
    }

    /**
     * 展示家庭列表
     */
    final void showFamilyList(ArrayList<Family> familyList) {
        Intent intent = new Intent(getActivity(), FamilyListActivity.class);
        // The families travel as a parcelable list under "family_list_extra".
        intent.putParcelableArrayListExtra("family_list_extra", familyList);
        startActivityForResult(intent, familyListRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the family list is handled; the returned intent is started as it
        // is, so FamilyListActivity picks the destination. Any other result leaves this screen
        // unchanged.
        if (requestCode == familyListRequestCode && resultCode == Activity.RESULT_OK) {
            startActivity(data);
            getActivity().finish();
        }
    }

    final void showState(boolean exception) {
        if (exception) {
            exceptionLayout.setVisibility(View.VISIBLE);
            // Focus goes to the normal retry button first; when retry is disabled, that button is
            // hidden and focus moves to the second retry button.
            exceptionLayout.findViewById(R.id.btn_retry).requestFocus();
            preparingLayout.setVisibility(View.GONE);
            if (!retryEnabled) {
                //不显示普通重试按钮，只显示第二种重试按钮和登录按钮
                exceptionLayout.findViewById(R.id.btn_retry).setVisibility(View.GONE);
                exceptionLayout.findViewById(R.id.btn_retry_type2).setVisibility(View.VISIBLE);
                exceptionLayout.findViewById(R.id.btn_retry_type2).
                        setOnClickListener(new PrepareEnterActionClickListener(this));
                exceptionLayout.findViewById(R.id.btn_retry_type2).requestFocus();
                loginButton.setVisibility(View.VISIBLE);
                loginButton.setOnClickListener(new PrepareEnterSettingsClickListener(this));
            }

            // The animation may be null when the loading icon has no background drawable.
            if (null != loadingAnimation) {
                loadingAnimation.stop();
            }
        } else {
            exceptionLayout.setVisibility(View.GONE);
            preparingLayout.setVisibility(View.VISIBLE);
            if (null != loadingAnimation) {
                loadingAnimation.start();
            }
        }
    }

    private void showProgress(String title, String msg) {
        // The single dialog instance is dismissed first, so it can be retitled and shown again.
        dismissDialog();
        loadingDialog.setTitleAndText(title, msg);
        loadingDialog.show();
    }

    final void dismissDialog() {
        loadingDialog.dismiss();
    }

    final void retryEnter() {
        // A retry shows the progress dialog and asks the existing enter task to create a family.
        showProgress("", "正在进入您的家庭");
        enterFamilyTask.createFamily();
    }

    /**
     * Same branching as onFamilySelected: the current family is set, then the guide or the main
     * page opens and the host activity finishes.
     */
    final void enterHome(Family family) {
        FamilyManager.getInstance().setCurrentFamily(family);
        if (AppPreferences.isNeedAllBeginnerGuide(getActivity())) {
            // 进入新手引导
            getActivity().startActivity(new Intent(getActivity(), SettingUserGuideActivity.class));
            getActivity().finish();
        } else {
            // 进入主页
            startActivity(new Intent(getActivity(), MainPageActivity.class));
            getActivity().finish();
        }
    }

}
