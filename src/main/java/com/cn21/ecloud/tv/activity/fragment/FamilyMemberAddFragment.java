/*
 * Lets the user enter a phone number, checks it, and asks FamilyMemberManager to add that number
 * to the current family, then shows a dialog offering to add another member or enter the family.
 * The number must pass an empty check and Analytics.isPhoneNumber before the add button can take
 * focus or a request is sent. The family id is read in onCreate and the action argument in
 * onActivityCreated; the action only chooses which analytics event is logged. Several members are
 * package-visible, and each listener object is constructed with a reference to this fragment.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.MainPageActivity;
import com.cn21.ecloud.tv.business.FamilyMemberManager;
import com.cn21.ecloud.tv.cache.PhoneNumberTextWatcher;
import com.cn21.ecloud.tv.dialog.ConfirmDialog;
import com.cn21.ecloud.util2.Analytics;

public class FamilyMemberAddFragment extends BaseFragment implements View.OnClickListener {
    EditText phoneNumberEdit;
    private Button addMemberBtn;
    private Button goFamilySpaceBtn;
    private TextView phoneNumErrTip;
    RelativeLayout errTipLayout;
    private FamilyMemberManager familyBusiness;
    private String mAction;
    /**
     * -1 marks "no family id"; submitPhoneNumber sends nothing while it holds this value.
     */
    private long mFamilyId = -1;
    private View rightIndicator;
    /**
     * Built as a field initializer, so it already exists when onCreateView passes it to the text
     * watcher.
     */
    private PhoneNumberTextWatcher.PhoneNumberListener phoneTextCallback = new InviteCallback(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        familyBusiness = new FamilyMemberManager((BaseActivity) getActivity());
        // getCurrentFamily() is dereferenced directly, so a current family must exist before this
        // fragment is created.
        mFamilyId = FamilyManager.getInstance().getCurrentFamily().id;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.add_family_member_fragment, null);
        phoneNumberEdit = (EditText) rootView.findViewById(R.id.input_number_edit);
        addMemberBtn = (Button) rootView.findViewById(R.id.add_family_member_btn);
        goFamilySpaceBtn = (Button) rootView.findViewById(R.id.go_family_space_btn);
        phoneNumErrTip = (TextView) rootView.findViewById(R.id.phoneNum_err_tip);
        errTipLayout = (RelativeLayout) rootView.findViewById(R.id.txt_phoneNum_err_tip_rl);

        addMemberBtn.setOnClickListener(this);
        addMemberBtn.setOnFocusChangeListener(new FamilyMemberFocusListener(this));
        // The add button starts outside the D-pad focus order; only checkPhoneNumber makes it
        // focusable, once the number is valid.
        addMemberBtn.setFocusable(false);
        goFamilySpaceBtn.setOnClickListener(this);

        phoneNumberEdit.addTextChangedListener(new PhoneNumberTextWatcher(phoneNumberEdit, phoneTextCallback));
        phoneNumberEdit.setOnFocusChangeListener(new FamilyMemberSelectListener(this));
        phoneNumberEdit.setOnEditorActionListener(new FamilyMemberEditorListener(this));
        rightIndicator = rootView.findViewById(R.id.img_right_indicator);
        // setUserVisibleHint can run before the views exist, so the indicator's initial state is
        // taken from the hint here.
        rightIndicator.setVisibility(getUserVisibleHint() ? View.VISIBLE : View.GONE);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments bundle must be present; a missing "action" gives null, which selects the
        // non-creation analytics events.
        mAction = getArguments().getString("action");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Null checks cover calls made before onCreateView has bound the views.
        if (rightIndicator != null) {
            rightIndicator.setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
        }
        if (isVisibleToUser && phoneNumberEdit != null) {
            phoneNumberEdit.requestFocus();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_family_member_btn:
                // Spaces are stripped before validation, so "123 4567 8901" is submitted as
                // "12345678901".
                submitPhoneNumber(phoneNumberEdit.getText().toString().replace(" ", ""));
                break;
            case R.id.go_family_space_btn:
                // The entry event is logged only when this screen was reached by creating a
                // family.
                if ("createFamily".equals(mAction)) {
                    Analytics.trackCustomEvent(getActivity(), "created_family_enter_main_page", null, null);
                }
                startActivity(new Intent(getActivity(), MainPageActivity.class));
                break;
        }
    }

    private void submitPhoneNumber(String phoneNumber) {
        // On either failure the button leaves the focus order again and focus returns to the
        // input, so the user must fix the number before submitting.
        if (TextUtils.isEmpty(phoneNumber)) {
            showErrorTip("手机号不能为空", phoneNumErrTip, errTipLayout);
            addMemberBtn.setFocusable(false);
            phoneNumberEdit.requestFocus();
            return;
        }

        if (!Analytics.isPhoneNumber(phoneNumber)) {
            showErrorTip("手机号输入错误", phoneNumErrTip, errTipLayout);
            addMemberBtn.setFocusable(false);
            phoneNumberEdit.requestFocus();
            return;
        }

        if (mFamilyId != -1) {
            if ("createFamily".equals(mAction)) {
                Analytics.trackCustomEvent(getActivity(), "created_family_add_members", null, null);
            } else {
                Analytics.trackCustomEvent(getActivity(), "add_members_manual", null, null);
            }
            // The number is passed to the callback along with the request, so the result handler
            // can show it.
            familyBusiness.addMember(mFamilyId, phoneNumber, new AddMemberCallback(this, phoneNumber));
        }
    }

    final void showInviteDialog(String phoneNumber) {
        // The confirm button continues adding members and the cancel button goes to the family
        // home.
        ConfirmDialog confirmDialog = ConfirmDialog.create(getActivity(), null,
                "已短信通知" + phoneNumber + ",用户同意后即可加入家庭共享");
        confirmDialog.setConfirmButton("继续添加", new ClearInputClickListener(this));
        confirmDialog.setCancelButton("直接进入家庭", new HomeClickListener(this));
        confirmDialog.show();
    }

    final void hideKeyboard() {
        // Any exception is swallowed; hiding the keyboard is best-effort.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token is null while the input is not attached to a window.
            if (imm != null && phoneNumberEdit != null && phoneNumberEdit.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(phoneNumberEdit.getWindowToken(), 0);
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Unlike submitPhoneNumber, a valid number here moves focus to the add button instead of
     * sending a request.
     */
    final void checkPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            showErrorTip("手机号不能为空", phoneNumErrTip, errTipLayout);
        } else if (!Analytics.isPhoneNumber(phoneNumber)) {
            showErrorTip("手机号输入错误", phoneNumErrTip, errTipLayout);
        } else {
            addMemberBtn.setFocusable(true);
            addMemberBtn.requestFocus();
        }
    }

    // Shows the error text and shakes its container horizontally.
    private void showErrorTip(String errTip, TextView textView, RelativeLayout relativeLayout) {
        relativeLayout.setVisibility(View.VISIBLE);
        textView.setText(errTip);
        // Offsets by 0 to 10 px on X only; CycleInterpolator(2) swings it back and forth twice
        // over the 500 ms.
        Animation tranAnimation = new TranslateAnimation(0, 10, 0, 0);
        tranAnimation.setInterpolator(new CycleInterpolator(2.0f));
        tranAnimation.setDuration(500);
        relativeLayout.setAnimation(tranAnimation);
    }
}
