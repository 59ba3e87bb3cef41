/*
 * A support-library version of the password dialog with the same layout, width, style and password
 * handling. It also places a key listener on the host activity's root view. The listener is
 * installed in onViewCreated and removed in onDestroyView, so it lasts only as long as the
 * fragment's view. OnResultListener, declared here, hands a RequestListener to its receiver and is
 * also used by VerificationDialogFragment.
 */
package com.cn21.yj.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.network.RequestListener;
import com.cn21.yj.widget.VerificationCodeView.VerificationCodeView;

public class VerificationDialogFragment2 extends DialogFragment {
	VerificationCodeView codeView;

	private Button refreshButton;
	private TextView forgetPasswordView;

	String password;

	public interface OnVerifySuccessListener {
		void onSuccess();
	}

	public interface OnResultListener {
		void onResult(RequestListener result);
	}

	OnVerifySuccessListener successListener;
	OnResultListener resultListener;

	public static VerificationDialogFragment2 newInstance(String password) {

		Bundle bundle = new Bundle();
		bundle.putString("password", password);

		VerificationDialogFragment2 dialog = new VerificationDialogFragment2();
		dialog.setArguments(bundle);

		return dialog;
	}

	public void setSuccessListener(OnVerifySuccessListener listener) {
		this.successListener = listener;
	}

	public void setResultListener(OnResultListener resultListener) {
		this.resultListener = resultListener;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public void onStart() {
		super.onStart();
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		// Set in onStart, once the dialog window exists. Only the width changes.
		params.width = getResources().getDimensionPixelOffset(R.dimen.yj_verification_dialog_width);
		getDialog().getWindow().setAttributes(params);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the support DialogFragment's STYLE_NO_TITLE. It must be set before the dialog is
		// created.
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.yj_main_input_password, container, false);
		// Replaces any setPassword value with the bundle's. A fragment made without newInstance
		// has no arguments to read here.
		password = getArguments().getString("password");
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		codeView = (VerificationCodeView) view.findViewById(R.id.icv);
		refreshButton = (Button) view.findViewById(R.id.refresh_btn);
		forgetPasswordView = (TextView) view.findViewById(R.id.forget_psw);

		codeView.postDelayed(new ShowSoftInputRunnable2(this), 100);
		codeView.setInputCompleteListener(new CodeVerifyCallback2(this));
		refreshButton.setOnClickListener(new RefreshClickListener2(this));
		forgetPasswordView.setOnClickListener(new ForgetPasswordClickListener2(this));
		// Replaces whatever key listener the root view already had. KeyLogListener receives this
		// fragment, which is why onDestroyView clears the listener.
		getActivity().getWindow().getDecorView()
				.getRootView().setOnKeyListener(new KeyLogListener(this));
	}

	@Override
	public void onDestroyView() {
		// Cleared before super, so the activity's root view no longer reaches this fragment after
		// its view is gone. Any earlier listener is not restored.
		getActivity().getWindow().getDecorView()
				.getRootView().setOnKeyListener(null);
		super.onDestroyView();
	}

}
