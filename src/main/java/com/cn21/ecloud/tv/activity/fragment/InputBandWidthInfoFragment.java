/*
 * Runs the broadband account and password binding form inside its host activity, which must be a
 * BindingBandWidthNewActivity for the area, binding and order steps to work. onCreateView builds
 * the views, reads the area code from the arguments and creates a BroadbandManager that reports to
 * broadbandCallback. onActivityCreated then hides the form and starts fetchBroadbandInfo behind a
 * loading dialog. doBind validates the input and starts authBroadband. Each running request is
 * kept in cancelableTask so that cancelLoading and onDestroyView can stop it. The result dialogs
 * offer different buttons depending on whether the user already owns a family.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.util.AsyncTaskBase;
import com.cn21.common.util.CancelableTask;
import com.cn21.common.util.Logger;
import com.cn21.ecloud.base.AppState;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.BindingBandWidthNewActivity;
import com.cn21.ecloud.tv.activity.RenameFamilyActivity;
import com.cn21.ecloud.tv.business.BroadbandManager;
import com.cn21.ecloud.tv.dialog.ConfirmDialog;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.bean.MobileInfo;

/**
 * 宽带绑定
 */
public class InputBandWidthInfoFragment extends BaseFragment {

    /**
     * Tag passed to Logger calls from this fragment.
     */
    private final String TAG = "InputBandWidthInfoFragment";
    /**
     * Request code that onActivityResult treats as the order step; only a RESULT_OK reply under it
     * closes the host activity.
     */
    private final int REQUEST_ORDER = 50;
    private LoadingDialog loadingDialog;
    EditText accountEdit;
    EditText passwordEdit;
    private TextView accountErrTip;
    private TextView passwordErrTip;
    private View contentLayout;

    private TextView areaText;
    String mAccount;
    String password;
    //移动账号归属省份id
    private String areaCode;
    BroadbandManager broadbandBusiness;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.binding_bandwidth_account_password, container, false);
        View bindingBtn = view.findViewById(R.id.btn_binding_bandwidth);
        bindingBtn.setOnClickListener(new BandwidthClickListener2(this));
        contentLayout = view.findViewById(R.id.layout_content);
        loadingDialog = new LoadingDialog(getActivity());

        //params check
        accountErrTip = (TextView) view.findViewById(R.id.txt_bandwidth_err_tip);
        accountEdit = (EditText) view.findViewById(R.id.edit_bandwidth);
        // focusChangeListener is a field initializer, so it already exists here even though it is
        // declared further down.
        accountEdit.setOnFocusChangeListener(focusChangeListener);

        areaText = (TextView) view.findViewById(R.id.binding_account_tv_area);
        areaText.setVisibility(View.INVISIBLE);
        areaText.setOnClickListener(new AreaClickListener(this));
        // forget
        View forgetAccount = view.findViewById(R.id.binding_account_tv_forget);
        forgetAccount.setOnClickListener(mOnClickListener);
        // change account
        View changeAccount = view.findViewById(R.id.binding_account_tv_change);
        changeAccount.setOnClickListener(mOnClickListener);

        //默认获取焦点
        accountEdit.requestFocus();
        passwordErrTip = (TextView) view.findViewById(R.id.txt_bandwidth_pwd_err_tip);
        passwordEdit = (EditText) view.findViewById(R.id.edit_bandwidth_pwd);
        passwordEdit.setOnFocusChangeListener(focusChangeListener);

        // area id
        Bundle ars = getArguments();
        // The city is preferred and the province is used only when city is null, so a city of ""
        // gives an empty area and hides the label rather than falling back.
        if (ars != null) {
            MobileInfo info = ars.getParcelable("mobile_arial");
            String area = null;
            if (info != null) {
                areaCode = info.areaCode;
                area = info.city == null ? info.province : info.city;
            }
            if (!TextUtils.isEmpty(area)) {
                areaText.setText(area);
                areaText.setVisibility(View.VISIBLE);
            } else {
                areaText.setVisibility(View.INVISIBLE);
            }
        }

        // This must run before onActivityCreated, which calls fetchBroadbandInfo on this manager.
        broadbandBusiness = new BroadbandManager((BaseActivity) getActivity(), broadbandCallback);
        return view;

    }

    void showBroadbandAreaDialog() {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        final BindingBandWidthNewActivity activity = (BindingBandWidthNewActivity) getActivity();
        activity.showBroadbandAreaSelect("Account_Password_Bind");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The form stays hidden until showContent is called and loading ends, and the back key
        // cancels the fetch through BandwidthCancelListener.
        hideContent();
        cancelableTask = broadbandBusiness.fetchBroadbandInfo();
        showLoading("", new BandwidthCancelListener(this));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            scheduleHideTip();
        }
    }

    /**
     * Removing any pending MSG_HIDE_TIP first keeps a single message in the queue, so repeated
     * calls restart the 600 ms delay instead of stacking messages.
     */
    private void scheduleHideTip() {
        mHandler.removeMessages(MSG_HIDE_TIP);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_TIP,600);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null removes every pending message and callback, so no MSG_HIDE_TIP reaches a
        // destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        cancelLoading();
        dismissLoading();
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Unlike onCreateView, a missing MobileInfo leaves areaCode and the label unchanged
        // instead of hiding the label.
        if (savedInstanceState != null) {
            MobileInfo info = savedInstanceState.getParcelable("mobile_arial");
            if (info != null) {
                areaCode = info.areaCode;
                String area = info.city == null ? info.province : info.city;
                if (!TextUtils.isEmpty(area)) {
                    areaText.setText(area);
                    areaText.setVisibility(View.VISIBLE);
                } else {
                    areaText.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Holds whichever request is running (the info fetch or the bind) so a single cancelLoading
     * call can stop it.
     */
    CancelableTask cancelableTask;

    void cancelLoading() {
        if (cancelableTask != null) {
            cancelableTask.cancel();
            cancelableTask = null;
        }
    }

    /**
     * mAccount is saved here because onBindSuccess later passes it to goToOrderEnjoyPack.
     */
    void doBind() {
        boolean errorOccurred = validateInput();
        if (!errorOccurred) {
            mAccount = accountEdit.getText().toString();
            password = passwordEdit.getText().toString();
            cancelableTask = broadbandBusiness.authBroadband(mAccount, password, areaCode);
            showLoading("正在绑定宽带", new BandwidthDialogCancelListener(this));
        }
    }

    /**
     * Returns true when input is invalid. Both tips are cleared first and only the first empty
     * field is reported: an empty account with password "x" shows only the account tip.
     */
    private boolean validateInput() {
        String account = accountEdit.getText().toString();
        String pwd = passwordEdit.getText().toString();
        boolean errorOccurred = true;
        accountErrTip.setVisibility(View.INVISIBLE);
        passwordErrTip.setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(account)) {
            showError("宽带账号不能为空", accountErrTip, accountEdit);
        } else if (TextUtils.isEmpty(pwd)) {
            showError("宽带密码不能为空", passwordErrTip, passwordEdit);
        } else {
            errorOccurred = false;
        }
        return errorOccurred;
    }

    /**
     * Dismissing first lets a new message and cancel listener replace those of a dialog that is
     * already showing.
     */
    void showLoading(String message, DialogInterface.OnCancelListener onCancelListener) {
        dismissLoading();
        loadingDialog.setMessage(message);
        loadingDialog.setOnCancelListener(onCancelListener);
        loadingDialog.show();
    }

    void dismissLoading() {
        loadingDialog.dismiss();
    }

    /**
     * An owner of a family gets a single dismiss button. Anyone else also sees the extra resource
     * text and a half-year trial option.
     */
    void showBindFailed(String msg) {
        dismissLoading();
        boolean hasFamily = FamilyManager.hasOwnedFamily(AppState.families);
        ConfirmDialog dialog;
        if (hasFamily) {
            dialog = ConfirmDialog.create(getActivity(), "绑定失败", msg);
        } else {
            dialog = ConfirmDialog.create(getActivity(), "绑定失败", msg + getResources().getString(R.string.binding_failed_by_account_pwd));
        }
        if (hasFamily) {
            dialog.setConfirmButton("确定", new DialogDismissClickListener(this, dialog));
        } else {
            dialog.setConfirmButton("知道了", new DialogDismissOkListener(this, dialog));
            dialog.setCancelButton("试用（半年）", new TrialFamilyClickListener(this, dialog));
        }
        dialog.show();
    }

    /**
     * The same family check chooses the buttons: a single "知道了" for owners, or a choice between
     * binding a broadband account and a trial for everyone else.
     */
    void showOrderTip() {
        dismissLoading();
        boolean hasFamily = FamilyManager.hasOwnedFamily(AppState.families);
        ConfirmDialog dialog = ConfirmDialog.create(getActivity(), getString(R.string.order_lx_tip_title), getString(R.string.order_lx_tip));
        if (hasFamily) {
            dialog.setConfirmButton("知道了", new BandwidthDismissClickListener(this, dialog));
        } else {
            dialog.setConfirmButton("绑定宽带", new BandwidthCancelClickListener(this, dialog));
            dialog.setCancelButton("试用（半年）", new TrialFamilyCreateClickListener(this, dialog));
        }
        dialog.setDetailGravity(Gravity.LEFT);
        dialog.show();
    }

    void showForgetDialog() {
        ConfirmDialog forgetDialog = ConfirmDialog.create(getActivity(), "忘记宽带账号？你可以:", getResources().getString(R.string.forget_account));
        forgetDialog.setConfirmButton("知道了", new BandwidthCloseClickListener(this, forgetDialog));
        forgetDialog.setCancelButton("取消", new BandwidthDismissButtonClickListener(this, forgetDialog));
        forgetDialog.setDetailGravity(Gravity.LEFT);
        forgetDialog.show();
    }

    void openBindingPage() {
        final BindingBandWidthNewActivity activity = (BindingBandWidthNewActivity) getActivity();
        activity.gotoBroadBandAndId();
    }

    private void showError(String msg, TextView tv, EditText et) {
        tv.setText(msg);
        tv.setVisibility(View.VISIBLE);
        // Selecting the edit field marks it visually; FocusDeselectListener is wired to both
        // fields and receives their focus changes.
        et.setSelected(true);
    }

    void onBindSuccess() {
        dismissLoading();
        final BindingBandWidthNewActivity activity = (BindingBandWidthNewActivity) getActivity();
        activity.goToOrderEnjoyPack(mAccount);
    }

    /**
     * Sets the family as current before opening RenameFamilyActivity, then finishes the host so
     * back does not return to this form.
     */
    final void enterFamily(Family family) {
        dismissLoading();
        FamilyManager.getInstance().setCurrentFamily(family);
        Intent intent = new Intent(getActivity(), RenameFamilyActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    private final int MSG_HIDE_TIP = 10;
    private Handler mHandler = new InputFocusHandler(this);

    /**
     * Also schedules the hide-tip message once the form becomes visible.
     */
    void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        scheduleHideTip();
    }

    private void hideContent() {
        contentLayout.setVisibility(View.GONE);
    }

    private final View.OnClickListener mOnClickListener = new BindingAccountClickListener(this);

    private final View.OnFocusChangeListener focusChangeListener = new FocusDeselectListener(this);

    /**
     * Uses a second BroadbandManager whose BroadbandOrderCallback carries broadbandInfo, so the
     * checkGdBroadbandNumber result goes there and not to broadbandCallback. The returned task
     * lets the caller cancel it.
     */
    final AsyncTaskBase bindBroadband(BroadbandInfo broadbandInfo) {
        BroadbandManager broadbandManager = new BroadbandManager((BaseActivity) getActivity(), new BroadbandOrderCallback(this, broadbandInfo));
        return broadbandManager.checkGdBroadbandNumber(broadbandInfo.broadbandNumber);
    }

    /**
     * Created with the fragment, so it is ready when onCreateView hands it to the first
     * BroadbandManager.
     */
    private BroadbandManager.BroadbandCallbackAdapter broadbandCallback = new BroadbandQueryCallback(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ORDER && resultCode == Activity.RESULT_OK) {
            Logger.d(TAG, "onActivityResult for order enjoy pack success");
            getActivity().finish();
        }
    }

}
