/*
 * Handles the result of a GD broadband number check for one known BroadbandInfo. On success it
 * hides the loading indicator, shows the input form, fills the account field with that broadband
 * number and clears the password so the user types it for verification. On a server refusal it
 * shows the order tip; on any other failure it just brings back the form.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.tv.business.BroadbandManager;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.base.log.Logger;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

class BroadbandOrderCallback extends BroadbandManager.BroadbandCallbackAdapter {
	final InputBandWidthInfoFragment inputFragment;
	final BroadbandInfo broadbandInfo;

	BroadbandOrderCallback(InputBandWidthInfoFragment fragment, BroadbandInfo info) {
		inputFragment = fragment;
		broadbandInfo = info;
	}

    @Override
    public void onGdCheckSuccess() {
        // 能订购功夫包
        inputFragment.dismissLoading();
        inputFragment.showContent();
        // The account shown comes from the stored info, not from anything the user typed.
        inputFragment.accountEdit.setText(broadbandInfo.broadbandNumber);
        inputFragment.passwordEdit.setText("");
        Analytics.showShortToast(inputFragment.getActivity(), "请输入宽带密码进行验证");
        Logger.d("InputBandWidthInfoFragment",
                "you can order enjoy pack with broadband number : "
                        + broadbandInfo.broadbandNumber);
    }

    @Override
    public void onGdCheckError(Exception e) {
        inputFragment.dismissLoading();
        // Any failure that is not a FamilyResponseException, a null exception included, leaves the
        // user on the form without the order tip.
        if (e != null && e instanceof FamilyResponseException) {
            // 不能订购功夫包
            inputFragment.showOrderTip();
            Logger.w("InputBandWidthInfoFragment",
                    "you can not order enjoy pack with broadband number : "
                            + broadbandInfo.broadbandNumber, e);
        } else {
            inputFragment.showContent();
            Logger.w("InputBandWidthInfoFragment", "on query GD broadband number : "
                    + broadbandInfo.broadbandNumber, e);
        }
    }
}
