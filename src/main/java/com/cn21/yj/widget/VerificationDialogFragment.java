/*
 * A framework DialogFragment that shows the password-input layout as a fixed-width dialog with no
 * title. The expected password travels in the arguments bundle built by newInstance. onCreateView
 * reads it back, replacing any value given earlier to setPassword. onViewCreated passes this
 * fragment to helper objects for the input-complete callback, the refresh and forgot-password
 * clicks, and a runnable posted on codeView.
 */
package com.cn21.yj.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.widget.VerificationCodeView.VerificationCodeView;

public class VerificationDialogFragment extends android.app.DialogFragment {
	VerificationCodeView codeView;

	private Button refreshButton;
	private TextView forgetPasswordView;

	String password;

	public interface OnSuccessListener {
		void onSuccess();
	}

	OnSuccessListener successListener;
	/**
	 * Typed with VerificationDialogFragment2's interface, so both dialogs take the same kind of
	 * result callback.
	 */
	VerificationDialogFragment2.OnResultListener resultListener;

	/**
	 * Instances should come from here. onCreateView reads the arguments without a check, and a
	 * fragment built with the bare constructor has none.
	 */
	public static VerificationDialogFragment newInstance(String password) {

		Bundle bundle = new Bundle();
		bundle.putString("password", password);

		VerificationDialogFragment dialog = new VerificationDialogFragment();
		dialog.setArguments(bundle);

		return dialog;
	}

	public void setSuccessListener(OnSuccessListener listener) {
		this.successListener = listener;
	}

	public void setResultListener(VerificationDialogFragment2.OnResultListener resultListener) {
		this.resultListener = resultListener;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Done in onStart because the dialog and its window exist by then. Only the width is
		// overridden, using the yj_verification_dialog_width dimension.
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		params.width = getResources().getDimensionPixelOffset(R.dimen.yj_verification_dialog_width);
		getDialog().getWindow().setAttributes(params);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle takes effect only if called before the dialog is built, which is why it sits in
		// onCreate.
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.yj_main_input_password, container, false);
		// Overwrites any earlier setPassword value with the one from the bundle.
		password = getArguments().getString("password");
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		codeView = (VerificationCodeView) view.findViewById(R.id.icv);
		refreshButton = (Button) view.findViewById(R.id.refresh_btn);
		forgetPasswordView = (TextView) view.findViewById(R.id.forget_psw);

		// Delayed 100 ms on codeView's message queue instead of running during view creation.
		codeView.postDelayed(new ShowSoftInputRunnable(this), 100);
		codeView.setInputCompleteListener(new CodeVerifyCallback(this));
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		forgetPasswordView.setOnClickListener(new ForgetPasswordClickListener(this));
	}

}
