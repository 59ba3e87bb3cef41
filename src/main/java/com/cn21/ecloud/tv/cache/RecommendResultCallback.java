/*
 * Reports the outcome of submitting a recommender code with a message dialog on the helper's
 * activity, using a success icon on success and a failure icon otherwise.
 */
package com.cn21.ecloud.tv.cache;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.business.FamilyMemberManager;
import com.cn21.ecloud.util2.AppUtil;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

class RecommendResultCallback implements
		FamilyMemberManager.OperationCallback {

	final HiddenFunHelper helper;

	RecommendResultCallback(HiddenFunHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onSuccess() {
		AppUtil.showMessageDialog(helper.activity, R.drawable.order_success_icon, "提交成功");
	}

	@Override
	public void onFailure(Exception e) {
		// Only a FamilyResponseException whose reason is 136 gets its own message; null or any
		// other exception falls through to the generic failure dialog.
		if (null != e) {
			if (e instanceof FamilyResponseException) {
				if (((FamilyResponseException)e).getReason() == 136) {
					AppUtil.showMessageDialog(helper.activity, R.drawable.order_failure_icon, "已经提交过，请勿重复提交");
					return;
				}
			} 
		}
		AppUtil.showMessageDialog(helper.activity, R.drawable.order_failure_icon, "提交失败");
	}

}
