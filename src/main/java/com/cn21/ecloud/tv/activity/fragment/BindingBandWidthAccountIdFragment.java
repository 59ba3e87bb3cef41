/*
 * Collects a broadband account and an ID card number and hands the check to
 * BindingBandWidthNewActivity. onCreateView builds the form and prefills it from the arguments:
 * the city comes from "broadband_city" and the account from "IPTV_broadband_account". restoreState
 * can later set the area text from a saved bundle. The package-level methods goBack, openHelp,
 * submit and showForgetDialog cast the host activity to BindingBandWidthNewActivity, so this
 * fragment only works inside that activity.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.activity.BindingBandWidthNewActivity;
import com.cn21.ecloud.tv.dialog.ConfirmDialog;
import com.cn21.ecloud.util2.Analytics;

public class BindingBandWidthAccountIdFragment extends BaseFragment{
    private EditText accountEdit;
    private EditText ownerIdEdit;
    private TextView areaText;
    //输入错误提示
    private TextView accountErrorText;
    private TextView ownerIdErrorText;

    /**
     * Both listeners are created at construction, before initViews attaches them to the views.
     */
    private View.OnClickListener mOnClickListener = new BindingAccountClickListener2(this);
    private View.OnFocusChangeListener focusChangeListener = new BindingFocusListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.binding_bandwidth_account_id, null);
        initViews(view);
        fillFromArguments();
        return view;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Changes only the area label, and only when a non-empty city is saved. It needs initViews
        // to have run first, because areaText is used here.
        if (savedInstanceState!=null){
            String city = savedInstanceState.getString("broadband_city");
            if (!TextUtils.isEmpty(city)){
                areaText.setText(city);
                areaText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initViews(View view) {
        accountErrorText = (TextView) view.findViewById(R.id.txt_input_banding_account_err_tip);
        ownerIdErrorText = (TextView) view.findViewById(R.id.txt_input_banding_id_err_tip);

        accountEdit = (EditText) view.findViewById(R.id.edit_bandwidth_account);
        ownerIdEdit = (EditText) view.findViewById(R.id.edit_owner_id);
        //焦点监听
        accountEdit.setOnFocusChangeListener(focusChangeListener);
        ownerIdEdit.setOnFocusChangeListener(focusChangeListener);

        areaText = (TextView) view.findViewById(R.id.binding_account_tv_area);
        // The area label stays hidden until a city is known from the arguments or the saved state.
        areaText.setVisibility(View.GONE);
        areaText.setOnClickListener(mOnClickListener);
        view.findViewById(R.id.binding_account_tv_forget).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.binding_account_tv_change).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.finish_btn).setOnClickListener(mOnClickListener);


        // The account field gets the first focus because it is the first field that submit checks.
        accountEdit.requestFocus();

    }

    /**
     * Shows the autofill toast only when a non-empty account was passed in.
     */
    private void fillFromArguments() {
        Bundle bundle = getArguments();
        if (bundle!=null){
            String city = bundle.getString("broadband_city");
            if (!TextUtils.isEmpty(city)){
                areaText.setText(city);
                areaText.setVisibility(View.VISIBLE);
            }
            String accountNo = bundle.getString("IPTV_broadband_account");
            if (!TextUtils.isEmpty(accountNo)){
                accountEdit.setText(accountNo);
                Analytics.showShortToast(getActivity(), "已为您自动填充宽带账号");
            }
        }
    }

    final void goBack() {
        ((BindingBandWidthNewActivity)getActivity()).gotoBroadBandAndPassword();
    }

    final void openHelp() {
        ((BindingBandWidthNewActivity)getActivity()).showBroadbandAreaSelect("BindingBandWidthNewActivity_Account_ID");
    }

    final void submit() {
        String account = accountEdit.getText().toString();
        String ownerId = ownerIdEdit.getText().toString();

        // Both tips are hidden at the start of each submit, so a tip left from an earlier attempt
        // is never shown.
        accountErrorText.setVisibility(View.INVISIBLE);
        ownerIdErrorText.setVisibility(View.INVISIBLE);
        //判空操作
        if(TextUtils.isEmpty(account)){
            String tip = "宽带账号不能为空";
            showError(tip,accountErrorText, accountEdit);
        }else if(TextUtils.isEmpty(ownerId)){
            String tip = "身份证号不能为空";
            showError(tip,ownerIdErrorText, ownerIdEdit);
        }else{
            ((BindingBandWidthNewActivity)getActivity()).checkBroadbandAndIdInfo(account,ownerId);
        }
    }

    /**
     * 显示忘记宽带账号问题
     */
    final void showForgetDialog() {
        String warnMsg = "忘记宽带账号？你可以:";
        String tipMsg = getResources().getString(R.string.forget_account);
        ConfirmDialog confirmDialog = ConfirmDialog.create(getActivity(), warnMsg, tipMsg);
        // The listener is given the dialog so that its button can close it.
        confirmDialog.setConfirmButton("知道了", new DismissClickListener2(this, confirmDialog));
        confirmDialog.setDetailGravity(Gravity.LEFT);
        confirmDialog.show();
    }

    private void showError(String tip,TextView textView,EditText editText){
        textView.setVisibility(View.VISIBLE);
        textView.setText(tip);
        // Marks the field as selected, so that any selected-state styling flags the field in
        // error.
        editText.setSelected(true);
    }

}
