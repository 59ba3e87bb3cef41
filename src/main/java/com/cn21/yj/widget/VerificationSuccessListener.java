/*
 * After verification succeeds, launches YJStubActivity02 with the owner's context, device info and
 * 2.
 */
package com.cn21.yj.widget;

import com.cn21.yj.activity.YJStubActivity02;

class VerificationSuccessListener implements com.cn21.yj.widget.VerificationDialogFragment2.OnVerifySuccessListener {
	
	LiveGridItem owner;
	
	VerificationSuccessListener(LiveGridItem owner){
		this.owner = owner;
	}
	
	@Override
	public void onSuccess() {
		YJStubActivity02.launch(owner.mContext, owner.deviceInfo, 2);
	}
}
