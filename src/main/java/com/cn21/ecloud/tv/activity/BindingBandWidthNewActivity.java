/*
 * Runs a step-by-step broadband binding flow on one screen, with each step shown as a fragment in
 * a shared container. On start it asks for existing bind info. Each result callback then does one
 * of three things: creates a family, starts the next lookup, or shows the next step with a bundle.
 * Steps are added by tag and tracked in fragmentStack, so back presses undo one step at a time.
 * The area fields, mobile and broadbandNumber carry state between steps and into later requests
 * and the OrderEnjoyPackActivity intent.
 */
package com.cn21.ecloud.tv.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.util.CancelableTask;
import com.cn21.common.util.Logger;
import com.cn21.ecloud.base.AppState;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.fragment.BaseFragment;
import com.cn21.ecloud.tv.activity.fragment.BindingBandWidthAccountIdFragment;
import com.cn21.ecloud.tv.activity.fragment.BroadbandAreaSelectFragment;
import com.cn21.ecloud.tv.activity.fragment.BroadbandAreaSelectItemFragment;
import com.cn21.ecloud.tv.activity.fragment.ChooseAccountFragment;
import com.cn21.ecloud.tv.activity.fragment.InputBandWidthInfoFragment;
import com.cn21.ecloud.tv.business.FamilyInfoLoader;
import com.cn21.ecloud.tv.business.UserIdFetcher;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.tv.dialog.ConfirmDialog;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.AppUtil;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;
import com.cn21.sdk.family.netapi.bean.BroadbandList;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.bean.MobileInfo;
import com.cn21.sdk.family.netapi.bean.ProvinceList;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Hosts the step fragments and is also the FamilyListener handed to its own FamilyInfoLoader, so
 * every asynchronous result arrives in one of the on... methods below.
 */
public class BindingBandWidthNewActivity extends BaseActivity implements FamilyInfoLoader.FamilyListener {

    /**
     * Request code for OrderEnjoyPackActivity; onActivityResult matches it to decide between
     * finishing and reopening the account-and-ID step.
     */
    private final int ORDER_REQUEST_CODE = 50;

    private static final String TAG = "BindingBandWidthNewActivity";

    /**
     * 加载对话框
     */
    private LoadingDialog loadingDialog;
    /**
     * 宽带账号加载对话框，文字位置自定义
     */
    private LoadingDialog broadbandLoadingDialog;
    /**
     * Created in onCreate with this activity as listener; every load, verify and create call below
     * goes through it and answers through the callbacks.
     */
    FamilyInfoLoader bindingBusiness;
    /**
     * Holds only the tasks returned by createFamily and checkGdBroadband, so cancelPendingRequest
     * can stop just those requests.
     */
    CancelableTask pendingRequest;

    /**
     * Filled by the first successful onProvinceList, so showBroadbandAreaSelect can reopen the
     * nation-wide picker later without another request.
     */
    private ProvinceList provinceList;
    /**
     * Area fields written by saveAreaInfo, onMobileInfo and onBroadbandInfo, and read when
     * building MobileInfo bundles and the order intent extras.
     */
    String areaCode;
    private String provinceCode;
    private String city;
    private String province;
    /**
     * Phone number from the mobile area lookup; onBroadbandInfoById compares it with the number
     * bound to an account, falling back to the last login name when it is empty.
     */
    private String mobile;
    /**
     * The account currently being checked; onVerifySuccess, the Gd check callbacks and
     * onBroadbandInfoError read it from here because they receive no number themselves.
     */
    private String broadbandNumber;

    /**
     * Set from isGuangdongPrefix of the chosen province code, forced true by onGdCheckSuccess and
     * false by a server error in onGdCheckError. When an account has no enjoyNo, it decides
     * between opening the order screen and showing the order tip dialog.
     */
    private boolean canOrderEnjoyPack = false;
    /**
     * Tag of the step that opened the area picker; null means the area-choice step opened it.
     * selectBroadBandAreaBack branches on it, and onBackPressed resets it.
     */
    private String currentFragmentTag = null;

    private boolean hasAreaLoadFailed = false;/**拉取全国省市失败标志，失败时展示空页面*/

    //是否使用默认宽带列表
    private boolean useDefaultBroadbandList = false;
    boolean unusedFlag = false;
    /**
     * When true, getBroadBandInfo skips the account lookup and opens the order screen directly.
     */
    private boolean skipAccountCheck = false;/** 是否跳过宽带账号检查*/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.binding_bandwidth_activity);
        loadingDialog = new LoadingDialog(this);
        // The second dialog uses its own layout with a title and a text view, so
        // checkBroadbandAndIdInfo can show the account number while it is being verified.
        broadbandLoadingDialog = new LoadingDialog(this, R.layout.broadband_dialog_default, R.id.progress_title_tv);

        bindingBusiness = new FamilyInfoLoader(this, this);

        // First request of the flow; onBroadbandInfo or onBindInfoError decides whether a family
        // is created at once or the mobile area lookup begins.
        getBindingBroadbandInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the step stack and closes any loading dialog still showing as the screen goes
        // away.
        fragmentStack.clear();
        dismissLoading();
    }


    /*
     * normal fragment switch api
     */
    public void showFragment(String tag,Bundle bundle) {

        Logger.d(TAG,"showFragment: " + tag);

        // Looks up a fragment by tag. A new one is created only for the five known tags; an
        // existing one is moved to the top of the stack, given the bundle through restoreState,
        // and shown.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment f = getSupportFragmentManager().findFragmentByTag(tag);

        // hideAllFragments commits its own transaction first, so every step is hidden before this
        // transaction adds or shows the target and only one step is visible.
        hideAllFragments();

        if (f == null) {
            if ("BindingBandWidthNewActivity_ChooseArial".equals(tag)) {
                f = new BroadbandAreaSelectFragment();
                fragmentTransaction.add(R.id.layout_binding_bd_container,f,"BindingBandWidthNewActivity_ChooseArial");
            }else if ("BindingBandWidthNewActivity_Choose_NationArial".equals(tag)) {
                f = new BroadbandAreaSelectItemFragment();
                fragmentTransaction.add(R.id.layout_binding_bd_container,f,"BindingBandWidthNewActivity_Choose_NationArial");
            } else if ("BindingBandWidthNewActivity_SelectAccount".equals(tag)) {
                f = new ChooseAccountFragment();
                fragmentTransaction.add(R.id.layout_binding_bd_container,f,"BindingBandWidthNewActivity_SelectAccount");
            } else if ("BindingBandWidthNewActivity_Account_ID".equals(tag)) {
                f = new BindingBandWidthAccountIdFragment();
                fragmentTransaction.add(R.id.layout_binding_bd_container,f,"BindingBandWidthNewActivity_Account_ID");
            } else if ("Account_Password_Bind".equals(tag)) {
                f = new InputBandWidthInfoFragment();
                fragmentTransaction.add(R.id.layout_binding_bd_container,f,"Account_Password_Bind");
            }

            // Only newly added fragments are pushed; one that is shown again is reordered by
            // moveFragmentToTop instead, so it is not pushed a second time.
            if (f != null) {
                fragmentStack.push(f);
            }

            // Arguments are set only on a new fragment; an existing one gets its data through
            // updateFragment, since arguments cannot be relied on once the fragment is attached.
            if (bundle != null) {
                f.setArguments(bundle);
            }
        } else {
            moveFragmentToTop(f);
            updateFragment(tag, bundle);
            fragmentTransaction.show(f);
        }

        // commitAllowingStateLoss lets the change go through even when a callback arrives after
        // state was saved, at the cost that the change may not survive a restore.
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Removes f from wherever it sits and pushes it on top. Example: stack [A, B, C] and A shown
     * again gives [B, C, A]; back then removes A and shows C. An empty stack returns without
     * pushing.
     */
    private void moveFragmentToTop(Fragment f) {
        if (fragmentStack == null || fragmentStack.empty())
            return;
        fragmentStack.remove(f);
        fragmentStack.push(f);
    }

    /**
     * Hides every non-null fragment the manager knows in a separate transaction, and returns
     * without committing when there are none. checkBroadbandAndIdInfo also uses it so only the
     * loading dialog shows during verification.
     */
    private void hideAllFragments() {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        if(fragments == null || fragments.isEmpty()) {
            return ;
        }

        Iterator<Fragment> it = fragments.iterator();
        while(it.hasNext()) {
            Fragment f = it.next();
            if(f != null) {
                fragmentTransaction.hide(f);
            }
        }
        fragmentTransaction.commitAllowingStateLoss();

    }

    public void updateFragment(String tag, Bundle bundle) {
        Logger.d(TAG,"updateFragment: " + tag);

        // The cast means every tagged step must extend BaseFragment. restoreState runs only when
        // both the fragment and the bundle exist, so a null bundle changes nothing.
        BaseFragment f = (BaseFragment)getSupportFragmentManager().findFragmentByTag(tag);

        if (f != null && bundle != null) {
            f.restoreState(bundle);
        }
    }

    /**
     * Step fragments in display order, with the top one visible. showFragment pushes,
     * moveFragmentToTop reorders, and onBackPressed pops.
     */
    private Stack fragmentStack =  new Stack();


    final void showLoadingWithCancel(String message, DialogInterface.OnCancelListener onCancelListener) {
        // Closes both dialogs first so only one loading dialog is on screen. The cancel listener
        // is attached only when one is passed; createTrialVersionFamily passes one.
        dismissLoading();
        loadingDialog.setMessage(message);
        if (onCancelListener != null) {
            loadingDialog.setOnCancelListener(onCancelListener);
        }
        loadingDialog.show();
    }

    public void showLoading(String message) {
        dismissLoading();
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void showBroadbandLoading(String titleId, String text) {
        // Shows the second dialog with the given title and text; checkBroadbandAndIdInfo uses it
        // to show the account being verified.
        broadbandLoadingDialog.setTitleAndText(titleId, text);
        broadbandLoadingDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Cleared so the next area pick counts as coming from the area-choice step, unless
        // showBroadbandAreaSelect sets a tag again.
        currentFragmentTag = null;

        // 有上一个页面
        if( fragmentStack.size() >= 2 ) {

            // With two or more steps, the top fragment is removed from the manager rather than
            // hidden, so going forward again builds a fresh instance through showFragment.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment curFragment = (Fragment) fragmentStack.pop();//栈顶页面出栈
            transaction.remove(curFragment);//移除当前页面
            Fragment preFragment = (Fragment) fragmentStack.peek();//获取上一个页面
            transaction.show(preFragment);//显示上一个页面
            transaction.commitAllowingStateLoss();
        }
        // 仅为最后一页 ，即退出本 Activity
        else{
            // With one step or none, the default back handling finishes the activity.
            super.onBackPressed();
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (broadbandLoadingDialog != null) {
            broadbandLoadingDialog.dismiss();
        }
    }

    final void cancelPendingRequest() {
        // Cancels the tracked task and clears the reference, so a second call does nothing.
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    private void showBindingFailedDialog(String message) {

        dismissLoading();

        // Users who own no family get a string resource appended to the message and a trial button
        // beside the positive button; owners get only a dismiss button.
        boolean isFamily = FamilyManager.hasOwnedFamily(AppState.families);
        String content = message;
        if (!isFamily) {
            content += getResources().getString(R.string.binding_failed_by_account_pwd);
        }

        final ConfirmDialog confirmDialog = ConfirmDialog.create(this, "", content);
        if (isFamily) {
            confirmDialog.setPositiveButton("", new BandwidthDialogDismissListener(this, confirmDialog));
        } else {
            confirmDialog.setPositiveButton("", new BandWidthDismissClickSecond(this, confirmDialog));
            confirmDialog.setNegativeButton("试用（半年）", new BandWidthTrialClick(this, confirmDialog));
        }
        confirmDialog.show();
    }


    private void showOrderTipDialog() {
        dismissLoading();

        // Same owner split as showBindingFailedDialog: owners can only dismiss, others also get
        // the trial button. The detail text is left-aligned.
        boolean isFamily = FamilyManager.hasOwnedFamily(AppState.families);
        String title = getString(R.string.order_lx_tip_title);
        String detailText = getString(R.string.order_lx_tip);
        final ConfirmDialog confirmDialog = ConfirmDialog.create(this, title, detailText);
        if (isFamily) {
            confirmDialog.setPositiveButton("", new BandWidthDismissClickThird(this, confirmDialog));
        } else {
            confirmDialog.setPositiveButton("", new BandWidthDismissClickFourth(this, confirmDialog));
            confirmDialog.setNegativeButton("试用（半年）", new BandWidthTrialClickSecond(this, confirmDialog));
        }

        confirmDialog.setDetailGravity(Gravity.LEFT);
        confirmDialog.show();
    }

    public void showBroadbandAreaSelect(String tag) {

        // Records which step opened the picker, for selectBroadBandAreaBack.
        currentFragmentTag = tag;

        if (provinceList == null) {
            // On first use, the province list is loaded with the current area fields passed back
            // in unchanged; onProvinceList then opens the picker. Later calls reuse the cached
            // list with the saved area as preselection.
            getBroadbandArea(province,city,areaCode,provinceCode);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("china_arial", provinceList);
            MobileInfo info = new MobileInfo();
            info.areaCode = areaCode;
            info.city = city;
            info.province = province;
            bundle.putParcelable("mobile_arial", info);
            showFragment("BindingBandWidthNewActivity_Choose_NationArial",bundle);
        }
    }

    /**
     * The parameter order is province, city, areaCode, provinceCode; callers pass the picked
     * cityId or cityName in the areaCode slot.
     */
    private void saveAreaInfo(String province, String city, String areaCode, String provinceCode) {
        this.city = city;
        this.areaCode = areaCode;
        this.province = province;
        this.provinceCode = provinceCode;
    }

    public void selectBroadBandAreaBack(String province, String proviceId, String city, String cityId) {
        // Receives the picked area, pops the picker with onBackPressed and routes the result by
        // currentFragmentTag. The branch is chosen before onBackPressed clears the tag.
        Logger.d(TAG,"selectBroadBandAreaBack: provice:" + province + "proviceId:" + proviceId);

        // Recomputed from the newly picked province, so later enjoyNo checks follow the new area.
        canOrderEnjoyPack = Analytics.isGuangdongPrefix(proviceId);

        // Picker opened from the area-choice step: the picker is popped, the area saved, and the
        // area-choice fragment updated in place.
        if (currentFragmentTag == null) {

            onBackPressed();

            Bundle bundle = new Bundle();
            MobileInfo info = new MobileInfo();
            info.areaCode = cityId;
            info.city = city;
            info.province = province;
            info.provinceCode = proviceId;
            bundle.putParcelable("mobile_arial", info);

            saveAreaInfo(province, city, cityId, proviceId);

            updateFragment("BindingBandWidthNewActivity_ChooseArial",bundle);

        } else if (currentFragmentTag.equals("BindingBandWidthNewActivity_Account_ID")) {

            // This first back press pops the picker and returns to the account-and-ID step.
            onBackPressed();
            // With a non-empty cityId, the account-and-ID step is updated in place with the new
            // city. With an empty cityId, a second back press also pops that step, and the
            // password step opens instead.
            if (city != null && !"".equals(cityId)) {

                saveAreaInfo(province, city, cityId, proviceId);

                Bundle bundle = new Bundle();
                bundle.putString("broadband_city", this.city);

                updateFragment("BindingBandWidthNewActivity_Account_ID",bundle);
            } else {

                onBackPressed();

                saveAreaInfo(province, city, cityId, proviceId);

                MobileInfo info = new MobileInfo();
                info.province = province;
                info.provinceCode = proviceId;
                info.city = city;
                info.areaCode = cityId;

                Bundle bundle = new Bundle();
                // Example: a province picked with no city gives cityId "" and a MobileInfo whose
                // areaCode is null rather than empty.
                if (cityId.equals("")) {
                    info.areaCode = null;
                }
                bundle.putParcelable("mobile_arial", info);

                showFragment("Account_Password_Bind",bundle);
            }
        } else if (currentFragmentTag.equals("Account_Password_Bind")) {

            // Opened from the password step: one back press pops the picker, then the password
            // step is updated in place.
            onBackPressed();

            saveAreaInfo(province, city, cityId, proviceId);

            MobileInfo info = new MobileInfo();
            info.province = province;
            info.provinceCode = proviceId;
            info.city = city;
            info.areaCode = cityId;

            Bundle bundle = new Bundle();
            if (cityId.equals("")) {
                info.areaCode = null;
            }
            bundle.putParcelable("mobile_arial", info);

            updateFragment("Account_Password_Bind",bundle);
        }
    }


    public void gotoBroadBandAndPassword() {
        Logger.d(TAG,"gotoBroadBandAndPassword");
        Bundle bundle = new Bundle();

        // Built from the saved area without provinceCode; an empty areaCode is sent as null.
        MobileInfo info = new MobileInfo();
        info.province = province;
        info.city = city;
        info.areaCode = areaCode;
        if (info.areaCode.equals("")) {
            info.areaCode = null;
        }
        bundle.putParcelable("mobile_arial", info);

        showFragment("Account_Password_Bind",bundle);
    }

    public void gotoBroadBandAndId() {
        Logger.d(TAG,"gotoBroadBandAndID");

        Bundle bundle = new Bundle();
        // Only the saved city is passed; the account-and-ID step opens without a prefilled
        // account.
        bundle.putString("broadband_city", city);

        showFragment("BindingBandWidthNewActivity_Account_ID",bundle);
    }


    public void createTrialVersionFamily() {
        Logger.d(TAG,"createTrialVersionFamily");
        // The request starts before the dialog shows. The task is kept in pendingRequest, and the
        // answer comes to onFamilyCreated or onCreateFamilyError.
        pendingRequest = bindingBusiness.createFamily();
        showLoadingWithCancel("正在为您创建试用版家庭", new BandWidthCancelListener(this));
    }


    public void getBindingBroadbandInfo() {
        Logger.d(TAG,"getBindingBroadbandInfo");

        showLoading("");
        // Answered by onBroadbandInfo or onBindInfoError.
        bindingBusiness.loadBindInfo();
    }

    public void getMobileArea() {
        Logger.d(TAG,"getMobileArea");
        showLoading("");
        // Answered by onMobileInfo or onMobileInfoError.
        bindingBusiness.loadMobileInfo();
    }

    public void getBroadbandArea(String province,String city, String areaCode, String provinceCode) {
        Logger.d(TAG,"getBroadbandArea");

        showLoading("");
        // The area is saved before the request, so onProvinceList can preselect it in the picker.
        saveAreaInfo(province,city,areaCode,provinceCode);
        bindingBusiness.loadProvinceList();
    }

    public void getMobileBindingBroadbandInfo(String proviceId, String province, String city, String cityName) {
        Logger.d(TAG,"getMobileBindingBroadbandInfo proviceCode:" + proviceId + "provice:" + province);

        // cityName is stored as areaCode and used for the mobile lookup. Only province codes
        // passing isGuangdongPrefix start the lookup, which is answered by onBroadbandList or
        // onBroadbandByMobileError.
        canOrderEnjoyPack = Analytics.isGuangdongPrefix(proviceId);
        saveAreaInfo(province, city, cityName, proviceId);

        if(canOrderEnjoyPack) {
            showLoading("");
            bindingBusiness.loadBroadbandByMobile(cityName);
        } else {
            // Other areas get a dialog saying in-app ordering is not supported, and no lookup is
            // made.
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitleText("");
            dialog.setDetailGravity(Gravity.CENTER);

            dialog.setDetailText("你所在的地区暂不支持应用内订购\n请拨打10000号查询");

            dialog.setPositiveButton("", new BandWidthDismissClickFifth(this, dialog));
            dialog.show();
        }
    }

    public void getIPTVBindingBroadbandInfo() {
        Logger.d(TAG,"getIPTVBindingBroadbandInfo");

        showLoading("");
        // Shows loading and asks UserIdFetcher for the user ID, passing a BandWidthAccountCallback
        // built on this activity.
        new UserIdFetcher().fetchUserId(this, new BandWidthAccountCallback(this));
    }

    public void checkBroadbandAndIdInfo(String broadband, String id) {
        Logger.d(TAG,"checkBroadBadnAndIDInfo broadbandNumber:" + broadband + " area:" + areaCode);
        // The account number appears in the broadband dialog while every step is hidden. The
        // number is stored so onVerifySuccess can continue with it, and verification uses the
        // saved areaCode.
        showBroadbandLoading("", ""+broadband);
        hideAllFragments();

        broadbandNumber = broadband;

        bindingBusiness.verifyBroadband(broadband, id, areaCode);
    }


    public void getBroadBandInfo(String broadbandNumber) {
        Logger.d(TAG,"getBroadBandInfo broadbandNumber:" + broadbandNumber);

        // With skipAccountCheck set, the account lookup is bypassed. Otherwise the number is
        // stored and looked up, answered by onBroadbandInfoById or onBroadbandInfoError.
        if(skipAccountCheck) {
            goToOrderEnjoyPack(broadbandNumber);
        } else {
            showLoading("");
            this.broadbandNumber = broadbandNumber;
            bindingBusiness.loadBroadbandInfoById(broadbandNumber);
        }
    }

    public void goToOrderEnjoyPack(String account) {
        Logger.d(TAG,"goToOrderEnjoyPack account account:" + account);

        broadbandNumber = account;

        // The account and the saved area go out as extras; the result returns to onActivityResult
        // under ORDER_REQUEST_CODE.
        Intent intent = new Intent(this,OrderEnjoyPackActivity.class);
        intent.putExtra("BROADBAND_ACCOUNT",broadbandNumber);
        intent.putExtra("area_code", areaCode);
        intent.putExtra("selected_city", city);
        intent.putExtra("province_code",provinceCode);

        startActivityForResult(intent, ORDER_REQUEST_CODE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case ORDER_REQUEST_CODE:
                // A completed order ends the binding flow. A cancel with change_account true
                // reopens the account-and-ID step prefilled with the last account and city. A
                // cancel without that extra, or with null data, leaves the current screen as it
                // is.
                if (resultCode == RESULT_OK) {
                    Logger.d(TAG,"onActivityResult for order enjoy pack success");
                    finish();
                } else if (resultCode == RESULT_CANCELED) {
                    boolean isChangeAccountOrId = data != null ? data.getBooleanExtra("change_account", false) : false;
                    if (isChangeAccountOrId) {
                        Logger.d(TAG,"onActivityResult change account or id ,show account&id UI");
                        Bundle bundle = new Bundle();
                        bundle.putString("IPTV_broadband_account", broadbandNumber);
                        bundle.putString("broadband_city", city);


                        showFragment("BindingBandWidthNewActivity_Account_ID",bundle);

                    }
                }
                break;
        }
    }

    private void onCreatedFamily(Family family){
        Logger.d(TAG, "onCreatedFamily");
        // Shared by trial and formal success. It sets the current family, opens the rename screen
        // and broadcasts activation, and finish keeps back on the rename screen from returning
        // here.
        FamilyManager.getInstance().setCurrentFamily(family);
        //跳转到重命名家庭页面
        Intent intent = new Intent(this, RenameFamilyActivity.class);
        startActivity(intent);

        AppUtil.sendFamilyActivateBroadcast();

        finish();
    }


    private BroadbandList createLocalBroadbandList() {
        BroadbandList broadbandList = new BroadbandList();

        // Always holds exactly five entries numbered "0" to "4", so the callers' size checks
        // always take the 2-to-5 branch and open the account selection step.
        for(int i=0; i<5; i++) {
            BroadbandList.BroadbandInfo broadbandInfo = new BroadbandList.BroadbandInfo();
            broadbandInfo.broadbandNumber = ""+i;
            broadbandList.broadbandList.add(broadbandInfo);
        }

        return broadbandList;
    }


    // 获取宽带用户ID信息回调
    @Override
    public void onBroadbandInfo(BroadbandInfo result){
        if (isFinishing()) {
            return;
        }

        dismissLoading();
        Logger.d(TAG, "onGetBindingBroadbandInfoSuccess:");

        // A missing result, mobile or account number starts the mobile area lookup. Example: a
        // bound account with enjoyNo 3 creates the formal family directly, while enjoyNo 0 falls
        // back to the area lookup with province and city already kept.
        if (result == null || TextUtils.isEmpty(result.mobile) || TextUtils.isEmpty(result.broadbandNumber)) {
            getMobileArea();
        } else {
            if (!TextUtils.isEmpty(result.broadbandNumber)) {
                broadbandNumber = result.broadbandNumber;
                province = result.province;
                city = result.city;
                if (result.enjoyNo > 0) {
                    showLoading("");
                    bindingBusiness.createFormalFamily(result.broadbandNumber, null);
                } else {
                    getMobileArea();
                }
            }
        }

    }

    @Override
    public void onBindInfoError(Exception ex){
        if (isFinishing()) {
            return;
        }

        // A failed bind-info request is handled the same way as having no bind info.
        Logger.d(TAG, "onGetBindingBroadbandInfoFailed:" + ex.getMessage());
        dismissLoading();
        getMobileArea();

    }

    //获取手机归属地回调
    @Override
    public void onMobileInfo(MobileInfo result){
        if (isFinishing()) {
            return;
        }

        Logger.d(TAG, "onGetMobileInfoSuccess");
        dismissLoading();
        // A null result opens the area-choice step with nothing preselected. Otherwise the mobile
        // and every area field are stored and the whole result is passed on.
        if (result == null) {
            showFragment("BindingBandWidthNewActivity_ChooseArial",null);
        } else {

            mobile = result.mobile;
            areaCode = result.areaCode;
            provinceCode = result.provinceCode;
            city = result.city;
            province = result.province;

            Bundle bundle = new Bundle();
            bundle.putParcelable("mobile_arial", result);

            showFragment("BindingBandWidthNewActivity_ChooseArial", bundle);
        }
    }

    @Override
    public void onMobileInfoError(Exception ex){
        if (isFinishing()) {
            return;
        }

        Logger.d(TAG, "onGetMobileInfoFailed:" + ex.getMessage());
        dismissLoading();
        // On failure the area-choice step opens empty and a toast explains the failed lookup.
        showFragment("BindingBandWidthNewActivity_ChooseArial",null);

        Analytics.showShortToast(this, "查询手机归属地失败");


    }

    //获取手机所有省市的回调
    @Override
    public void onProvinceList(ProvinceList result) {
        Logger.d(TAG, "onGetBroadbandAreaSuccess:");

        if (isFinishing()) {
            return;
        }

        dismissLoading();
        // The list is cached both here and in AppState, and the picker gets it along with the
        // saved area as preselection. A null result only shows a toast and leaves the current
        // step.
        if (result != null) {

            Bundle bundle = new Bundle();
            this.provinceList = result;
            AppState.provinceList = result;
            bundle.putParcelable("china_arial", this.provinceList);
            MobileInfo info = new MobileInfo();
            info.province = province;
            info.city = city;
            info.areaCode = areaCode;
            bundle.putParcelable("mobile_arial", info);

            showFragment("BindingBandWidthNewActivity_Choose_NationArial",bundle);

        } else {
            Logger.e(TAG, "");
            Analytics.showShortToast(this, "查询全国省市数据为空");
        }
    }

    @Override
    public void onProvinceListError(Exception ex){
        if (isFinishing()) {
            return;
        }

        // The picker is reopened only when hasAreaLoadFailed is set; the toast always shows.
        dismissLoading();
        Logger.e(TAG, "onGetBroadbandAreaFailed:" + ex.getMessage());
        //保证选中地区的数据能够被加载显示
        if(hasAreaLoadFailed)
            showFragment("BindingBandWidthNewActivity_Choose_NationArial", null);

        Analytics.showShortToast(this, "查询全国省市失败，请稍后再试");
    }


    //根据手机号或者宽带号查询宽带账号回调
    @Override
    public void onBroadbandList(BroadbandList broadBandList){
        if (isFinishing()) {
            return;
        }

        Logger.d(TAG, "onGetBroadbandByMobileSuccess:");
        dismissLoading();
        //如果只查询到一条结果，直接进入查询宽带账号页面
        if (broadBandList.broadbandList.size() == 1) {
            Logger.d(TAG, "onGetBroadbandByMobileSuccess: has one Broadband so getBroadBandInfo");
            getBroadBandInfo(broadBandList.broadbandList.get(0).broadbandNumber);

        } else if (broadBandList.broadbandList.size() >= 2 && broadBandList.broadbandList.size() <= 5) {   //手机号查询到多个宽带账号，进入选择宽带账号页面
            Logger.d(TAG, "onGetBroadbandByMobileSuccess: broadBandList.broadbandList.size 2~5");
            Bundle bundle = new Bundle();
            bundle.putParcelable("mul_broadband_account", broadBandList);

            showFragment("BindingBandWidthNewActivity_SelectAccount",bundle);
        } else {   //手机号查询到宽带账号号码为 0 或者大于5 ，改用IPTV查询宽带账号
            if (useDefaultBroadbandList) {
                BroadbandList broadbandList = createLocalBroadbandList();
                if (broadbandList.broadbandList.size() == 1) {
                    getBroadBandInfo(broadbandList.broadbandList.get(0).broadbandNumber);
                } else if(broadbandList.broadbandList.size() >= 2 && broadbandList.broadbandList.size() <= 5){
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("mul_broadband_account", broadbandList);

                    showFragment("BindingBandWidthNewActivity_SelectAccount",bundle);
                } else {
                    getIPTVBindingBroadbandInfo();
                }

            } else {
                Logger.d(TAG, "onGetBroadbandByMobileSuccess: broadBandList.broadbandList.size more than 5 or null");
                getIPTVBindingBroadbandInfo();
            }
        }
    }

    @Override
    public void onBroadbandByMobileError(Exception ex){
        if (isFinishing()) {
            return;
        }

        dismissLoading();
        Logger.d(TAG, "onGetBroadbandByMobileFailed: " + ex.getMessage());

        // A failed mobile lookup takes the same fallback as a result with zero accounts.
        if (useDefaultBroadbandList) {
            BroadbandList broadbandList = createLocalBroadbandList();
            if (broadbandList.broadbandList.size() == 1) {
                getBroadBandInfo(broadbandList.broadbandList.get(0).broadbandNumber);
            } else if(broadbandList.broadbandList.size() >= 2 && broadbandList.broadbandList.size() <= 5){
                Bundle bundle = new Bundle();
                bundle.putParcelable("mul_broadband_account", broadbandList);

                showFragment("BindingBandWidthNewActivity_SelectAccount",bundle);
            } else {
                getIPTVBindingBroadbandInfo();
            }

        } else {
            getIPTVBindingBroadbandInfo();
        }

    }

    @Override
    public void onBroadbandListByIp(BroadbandList list){
        if (isFinishing()) {
            return;
        }

        dismissLoading();
        Logger.d(TAG, "onGetBroadbandByIPTVSuccess: ");

        Bundle bundle = new Bundle();
        // Only the first account is prefilled. An empty list still opens the account-and-ID step
        // with just the city.
        if (list != null && list.broadbandList.size() > 0) {
            bundle.putString("IPTV_broadband_account", list.broadbandList.get(0).broadbandNumber);
        } else {
            Logger.e(TAG,"error !!! onGetBroadbandByIPTVSuccess broadBandList is empty ");
        }
        bundle.putString("broadband_city", city);

        showFragment("BindingBandWidthNewActivity_Account_ID",bundle);

    }



    @Override
    public void onBroadbandByIpError(Exception ex) {
        if (isFinishing()) {
            return;
        }

        dismissLoading();
        Logger.d(TAG, "onGetBroadbandByIPTVFailed: " + ex.getMessage());

        // On failure the same step opens with only the city, so the account must be typed in.
        Bundle bundle = new Bundle();
        bundle.putString("broadband_city", city);

        showFragment("BindingBandWidthNewActivity_Account_ID",bundle);
    }

    //宽带号和ID绑定宽带账号回调
    @Override
    public void onVerifySuccess(){
        Logger.d(TAG, "onVerifyBroadbandAccountSuccess: ");

        // Dialogs close before the finishing check, so they close even when the activity is
        // finishing.
        dismissLoading();
        if (isFinishing()) {
            return;
        }

        // Reshows the step that checkBroadbandAndIdInfo hid, with a null bundle so its entered
        // values stay, then looks up the stored account.
        showFragment("BindingBandWidthNewActivity_Account_ID",null);

        getBroadBandInfo(broadbandNumber);
    }

    @Override
    public void onVerifyError(Exception ex){
        Logger.d(TAG, "onVerifyBroadbandAccountFailed: " + ex.getMessage());
        dismissLoading();

        if (isFinishing()) {
            return;
        }

        // The hidden account-and-ID step comes back before the error dialog, so the user can
        // correct the input.
        showFragment("BindingBandWidthNewActivity_Account_ID",null);

        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitleText("");
        confirmDialog.setDetailGravity(Gravity.CENTER);

        //验证失败
        if (ex != null && ex instanceof FamilyResponseException) {
            FamilyResponseException fre = (FamilyResponseException) ex;
            //身份证无效
            if (fre.getReason() == 117) {
                confirmDialog.setDetailText("您输入的身份证无效\n请重新输入");
                confirmDialog.setPositiveButton("", new BindingBandwidthDialogDismissListener(this, confirmDialog));
                confirmDialog.show();
            } else {
                confirmDialog.setDetailText("");
                confirmDialog.setPositiveButton("", new BandwidthDialogDismissListener(this, confirmDialog));
                confirmDialog.show();
            }
        } else {
            confirmDialog.setDetailText("");
            confirmDialog.setPositiveButton("", new BandWidthDismissClick(this, confirmDialog));
            confirmDialog.show();
        }

    }

    // 开通试用版家庭回调
    @Override
    public void onFamilyCreated(Family result){
        dismissLoading();
        Logger.d(TAG, "on create trial version family success! ID: " + result.id  + ", name : " + result.remarkName);
        // Records the trial activation event, then hands off through onCreatedFamily.
        Analytics.trackCustomEvent(this, "active_trail_model_members", null, null);
        onCreatedFamily(result);
    }

    @Override
    public void onCreateFamilyError(Exception ex){
        dismissLoading();

        // A server error offers the failure dialog with trial options; any other error is treated
        // as a network problem.
        if (ex != null && ex instanceof FamilyResponseException) {
            showBindingFailedDialog("创建家庭失败");
        } else {
            Analytics.showShortToast(this, getString(R.string.net_exception_tip));
        }

        Logger.w(TAG, "Create Trial Version Family Failed", ex);
    }

    // 使用宽带号开通特权家庭回调
    @Override
    public void onFormalFamilyCreated(Family result){

        dismissLoading();
        Logger.d(TAG, "on create formal version family success! ID: " + result.id + ", name : " + result.remarkName);
        // Records the binding success event, then hands off through onCreatedFamily.
        Analytics.trackCustomEvent(this, "binding_broadband_succeeded_members", null, null);
        onCreatedFamily(result);

    }

    @Override
    public void onCreateFormalFamilyError(Exception ex){
        if (isFinishing()) {
            return;
        }

        // 使用宽带失败，开通特权家庭失败
        dismissLoading();

        if (ex != null && ex instanceof FamilyResponseException) {
            showBindingFailedDialog("创建家庭失败");
        } else {
            Analytics.showShortToast(this, getString(R.string.net_exception_tip));
        }
        // The failure event is recorded in both branches, server error or network error.
        Analytics.trackCustomEvent(this, "binding_broadband_failed_members", null, null);
        Logger.w(TAG, "Create Formal Version Family Failed", ex);

    }

    //查询是否是广电宽带号回调
    @Override
    public void onGdCheckSuccess(){

        if (isFinishing()) {
            return;
        }

        dismissLoading();

        // The stored number has been confirmed as eligible, so ordering is allowed and the order
        // screen opens with it.
        canOrderEnjoyPack = true;

        Logger.d(TAG, "onQueryGdBroadbandNumberSuccess you can order enjoy pack with broadband number : " + broadbandNumber);
        goToOrderEnjoyPack(broadbandNumber);
    }

    @Override
    public void onGdCheckError(Exception ex){
        if (isFinishing()) {
            return;
        }

        dismissLoading();

        Logger.d(TAG, "onQueryGdBroadbandNumberFailed  broadband number : " + broadbandNumber);

        // A server refusal disallows ordering and shows the order tip dialog. Any other error
        // shows a toast and finishes the activity.
        if (ex != null && ex instanceof FamilyResponseException) {
            canOrderEnjoyPack = false;
            showOrderTipDialog();
            Logger.w(TAG, "onQueryGdBroadbandNumberFailed you can not order enjoy pack with broadband number : " + broadbandNumber, ex);
        }
        else {
            Analytics.showShortToast(this, "");
            Logger.w(TAG, "onQueryGdBroadbandNumberFailed on query GD broadband number : " + broadbandNumber, ex);
            finish();
        }
    }

    // 根据宽带号获取用户宽带信息回调
    @Override
    public void onBroadbandInfoById(BroadbandInfo broadbandInfo){
        if (isFinishing()) {
            return;
        }

        dismissLoading();

        Logger.d(TAG, "onGetBroadbandInfoSuccess  broadband number  ");


        // With no info for the stored number, checkGdBroadband decides eligibility through
        // onGdCheckSuccess or onGdCheckError.
        if (broadbandInfo == null) {
            Logger.d(TAG, "onGetBroadbandInfoSuccess  broadbandInfo == null ");
            showLoading("");
            pendingRequest = bindingBusiness.checkGdBroadband(broadbandNumber);
        } else {
            broadbandNumber = broadbandInfo.broadbandNumber;
            // An account with no bound phone creates the formal family when enjoyNo is above zero.
            // Otherwise canOrderEnjoyPack chooses between the order screen and the tip dialog.
            if (TextUtils.isEmpty(broadbandInfo.mobile)) {
                Logger.d(TAG, "onGetBroadbandInfoSuccess  broadbandInfo.mobile is empty ");
                if (broadbandInfo.enjoyNo > 0) {
                    Logger.d(TAG, "onGetBroadbandInfoSuccess  broadbandInfo.enjoyNo > 0 ");
                    showLoading("");
                    bindingBusiness.createFormalFamily(broadbandInfo.broadbandNumber, null);
                } else {
                    Logger.d(TAG, "onGetBroadbandInfoSuccess  broadbandInfo.enjoyNo <= 0 ");

                    if (canOrderEnjoyPack) {
                        Logger.d(TAG, "onGetBroadbandInfoSuccess  goToOrderEnjoyPack ");
                        goToOrderEnjoyPack(broadbandInfo.broadbandNumber);
                    } else {
                        Logger.d(TAG, "onGetBroadbandInfoSuccess  no GD pop tip ");
                        showOrderTipDialog();
                    }
                }
            } else {
                // Falls back to the last login name when the area lookup gave no mobile number.
                if (TextUtils.isEmpty(mobile)) {
                    mobile = AppPreferences.getLastLoginName(this);
                }
                // A phone matching the current user follows the same enjoyNo split as above; an
                // account bound to another phone shows the failure dialog instead.
                if (broadbandInfo.mobile.equals(mobile)) {
                    Logger.d(TAG, "|| get BroadbandInfo and the phone is current user's account");
                    if (broadbandInfo.enjoyNo > 0) {
                        Logger.d(TAG, "|| get BroadbandInfo with enjoy NO : " + broadbandInfo.enjoyNo);
                        // The dialog is shown again without a new message, so it keeps the text
                        // from its last setMessage.
                        loadingDialog.show();
                        bindingBusiness.createFormalFamily(broadbandInfo.broadbandNumber, null);
                    } else {
                        Logger.d(TAG, "|| get BroadbandInfo without enjoy pack");
                        if (canOrderEnjoyPack) {
                            goToOrderEnjoyPack(broadbandInfo.broadbandNumber);
                        } else {
                            showOrderTipDialog();
                        }
                    }

                } else {
                    //宽带已绑定其它手机号，提示绑定失败
                    Logger.d(TAG, "|| get BroadbandInfo! But it has binding other phone");
                    showBindingFailedDialog("此宽带账号已绑定其它手机号！");
                }
            }
        }
    }

    @Override
    public void onBroadbandInfoError(Exception ex){
        if (isFinishing()) {
            return;
        }

        dismissLoading();

        Logger.d(TAG, "onGetBroadbandInfoFailed " + (ex == null ? "empty exception msg" : ex.getMessage()));

        // A server error is treated like missing info and runs the Gd check on the stored number.
        // Other errors show a network toast and finish the activity.
        if (ex != null && ex instanceof FamilyResponseException) {
            showLoading("");
            pendingRequest = bindingBusiness.checkGdBroadband(broadbandNumber);
        }
        else {
            Analytics.showShortToast(this, getString(R.string.net_exception_tip));
            finish();
        }
    }

}
