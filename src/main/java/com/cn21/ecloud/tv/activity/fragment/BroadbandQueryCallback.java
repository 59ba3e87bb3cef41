/*
 * Drives the broadband binding flow of the input fragment as a chain of asynchronous callbacks: a
 * success handler starts the next request through broadbandBusiness and stores its handle in the
 * fragment's cancelableTask. A typical path runs from account authentication to the broadband info
 * query, then either to a GD number check or straight to formal family creation, ending in
 * enterFamily. Error handlers dismiss the loading indicator and show a bind-failure message for a
 * FamilyResponseException or a network toast for other failures. The callback keeps no state of
 * its own; it reads and writes the fragment's fields.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.text.TextUtils;

import com.android.smart.tv.cloud189.R;
import com.cn21.base.log.Logger;
import com.cn21.ecloud.tv.business.BroadbandManager;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

class BroadbandQueryCallback extends BroadbandManager.BroadbandCallbackAdapter {
	final InputBandWidthInfoFragment inputFragment;

	BroadbandQueryCallback(InputBandWidthInfoFragment fragment) {
		inputFragment = fragment;
	}

    @Override
    public void onBroadbandInfo(BroadbandInfo info) {
        // Binding info counts only when a broadband number is present; null info or an empty
        // number goes to onBroadbandInfoError(null), which restores the form.
        if (info != null && !TextUtils.isEmpty(info.broadbandNumber)) {
            // A bound number without a phone is not continued; the form is shown again.
            if(TextUtils.isEmpty(info.mobile)) {
                Logger.w("InputBandWidthInfoFragment", "get binding info with empty phone ??");
                inputFragment.dismissLoading();
                inputFragment.showContent();
            } else if (info.enjoyNo > 0) {
                // 已订购功夫包
                Logger.d("InputBandWidthInfoFragment", "get binding info with enjoy no : "
                        + info.enjoyNo);
                // An existing enjoy pack (enjoyNo > 0) goes straight to formal family creation
                // with no password, and the new task replaces cancelableTask.
                inputFragment.cancelableTask = inputFragment.broadbandBusiness.createFormalFamily(info.broadbandNumber, null);
            } else {
                // 未订购功夫包
                Logger.d("InputBandWidthInfoFragment",
                        "get binding info without enjoy pack");
                inputFragment.cancelableTask = inputFragment.bindBroadband(info);
            }
        } else {
            Logger.d("InputBandWidthInfoFragment",
                    "no binding info with : " + AppPreferences.getLastLoginName(inputFragment.getActivity()));
            // Passing null makes the error handler skip the failure log, since no request failed.
            onBroadbandInfoError(null);
        }
    }

    @Override
    public void onBroadbandInfoError(Exception e) {
        inputFragment.dismissLoading();
        inputFragment.showContent();

        if (e != null) {
            // 绑定信息查询失败
            Logger.w("InputBandWidthInfoFragment", "get binding info failed with", e);
        }
    }

    @Override
    public void onAuthSuccess() {
        // Credentials were accepted, so the next step queries the info for the typed account while
        // the loading indicator stays up.
        inputFragment.cancelableTask = inputFragment.broadbandBusiness.queryBroadbandInfo(inputFragment.mAccount);
        Logger.d("InputBandWidthInfoFragment", "Verify BroadbandAccount Success");
    }

    @Override
    public void onAuthError(Exception e) {
        // 账号密码验证失败
        Logger.w("InputBandWidthInfoFragment", "Verify BroadbandAccount failed", e);
        inputFragment.dismissLoading();
        // Reason code 115 gets the weak-password text, any other server refusal the generic wrong
        // account or password text, and a non-server exception or null only a network toast.
        if (e != null && e instanceof FamilyResponseException) {
            if (((FamilyResponseException) e).getReason() == 115) {
                inputFragment.showBindFailed(inputFragment.getString(R.string.password_weak_error_tip));
            } else {
                inputFragment.showBindFailed("账号输入错误/密码错误");
            }
        } else {
            Analytics.showShortToast(inputFragment.getActivity(), inputFragment.getString(R.string.net_exception_tip));
        }
    }

    @Override
    public void onBroadbandQueried(BroadbandInfo info) {
        // Three branches: nothing found falls back to a GD check on the typed account, info
        // without a phone is decided by the enjoy pack, and info with a phone is compared to the
        // last login name.
        if (info == null) {
            // 没有查询到绑定信息
            Logger.d("InputBandWidthInfoFragment", "get empty BroadbandInfo");
            inputFragment.cancelableTask = inputFragment.broadbandBusiness.checkGdBroadbandNumber(inputFragment.mAccount);
        } else if (TextUtils.isEmpty(info.mobile)) {
            // 宽带尚未绑定手机号
            if (info.enjoyNo > 0) {
                // 已订购功夫包
                Logger.d("InputBandWidthInfoFragment", "get BroadbandInfo with enjoy NO : " + info.enjoyNo);
                // Only this call sends the typed account and password; the other formal-creation
                // calls pass the stored broadband number and null.
                inputFragment.cancelableTask = inputFragment.broadbandBusiness.createFormalFamily(inputFragment.mAccount, inputFragment.password);
            } else {
                // 未订购功夫包
                Logger.d("InputBandWidthInfoFragment", "get BroadbandInfo without enjoy pack");
                inputFragment.cancelableTask = inputFragment.broadbandBusiness.checkGdBroadbandNumber(info.broadbandNumber);
            }
        } else {
            String mobile = AppPreferences.getLastLoginName(inputFragment.getActivity());
            // equals is called on info.mobile, which is non-empty here, so a null saved login name
            // simply compares unequal.
            if (info.mobile.equals(mobile)) {
                // 宽带已绑定当前账号
                Logger.d("InputBandWidthInfoFragment", "|| get BroadbandInfo and the phone is current user's account");
                if (info.enjoyNo > 0) {
                    // 已订购功夫包
                    Logger.d("InputBandWidthInfoFragment", "|| get BroadbandInfo with enjoy NO : " + info.enjoyNo);
                    inputFragment.cancelableTask = inputFragment.broadbandBusiness.createFormalFamily(info.broadbandNumber, null);
                } else {
                    // 未订购功夫包
                    Logger.d("InputBandWidthInfoFragment", "|| get BroadbandInfo without enjoy pack");
                    inputFragment.cancelableTask = inputFragment.broadbandBusiness.checkGdBroadbandNumber(info.broadbandNumber);
                }
            } else {
                // 绑定了其它账号，直接提示绑定失败，不必再查询功夫包订购情况了
                Logger.d("InputBandWidthInfoFragment", "|| get BroadbandInfo! But it has binding other phone");
                // This branch ends the chain: no further request is stored in cancelableTask.
                inputFragment.dismissLoading();
                inputFragment.showBindFailed("此宽带账号已绑定其它手机号！");
            }
        }
    }

    @Override
    public void onQueryError(Exception e) {
        inputFragment.dismissLoading();
        // The loading indicator is dismissed before either branch; a server refusal is treated
        // like no info found and moves on to the GD check on the typed account.
        if (e != null && e instanceof FamilyResponseException) {
            inputFragment.cancelableTask = inputFragment.broadbandBusiness.checkGdBroadbandNumber(inputFragment.mAccount);
        } else {
            Analytics.showShortToast(inputFragment.getActivity(), inputFragment.getString(R.string.net_exception_tip));
        }

        Logger.w("InputBandWidthInfoFragment", "get BroadbandInfo failed", e);
    }

    @Override
    public void onGdCheckSuccess() {
        Logger.d("InputBandWidthInfoFragment", "on query GD broadband number success");
        inputFragment.dismissLoading();
        // Here a successful GD check finishes binding, whereas BroadbandOrderCallback prefills the
        // form on the same event.
        inputFragment.onBindSuccess();
    }

    @Override
    public void onGdCheckError(Exception e) {
        inputFragment.dismissLoading();
        if (e != null && e instanceof FamilyResponseException) {
            // 不能订购功夫包
            inputFragment.showOrderTip();
        } else {
            Analytics.showShortToast(inputFragment.getActivity(), inputFragment.getString(R.string.net_exception_tip));
        }

        Logger.w("InputBandWidthInfoFragment", "on query GD broadband number Failed", e );
    }

    @Override
    public void onFamilyCreated(Family family) {
        // family is dereferenced without a check, so it must be non-null here.
        Logger.d("InputBandWidthInfoFragment", "on create trial version family success! ID: " + family.id + ", name : " + family.remarkName);
        Analytics.trackCustomEvent(inputFragment.getActivity(), "active_trail_model_members", null, null);
        // Unlike the error handlers, this path does not dismiss the loading indicator.
        inputFragment.enterFamily(family);
    }

    @Override
    public void onCreateFamilyError(Exception e) {
        inputFragment.dismissLoading();
        // Trial and formal creation failures share the same message and toast split; only the
        // formal path also records a failure event.
        if (e != null && e instanceof FamilyResponseException) {
            inputFragment.showBindFailed("创建家庭失败");
        } else {
            Analytics.showShortToast(inputFragment.getActivity(), inputFragment.getString(R.string.net_exception_tip));
        }
        Logger.w("InputBandWidthInfoFragment", "Create Trial Version Family Failed", e);
    }

    @Override
    public void onFormalFamilyCreated(Family family) {
        Logger.d("InputBandWidthInfoFragment", "on create formal version family success! ID: " + family.id + ", name : " + family.remarkName);
        Analytics.trackCustomEvent(inputFragment.getActivity(), "binding_broadband_succeeded_members", null, null);
        inputFragment.enterFamily(family);
    }

    @Override
    public void onCreateFormalFamilyError(Exception e) {
        inputFragment.dismissLoading();
        if (e != null && e instanceof FamilyResponseException) {
            inputFragment.showBindFailed("创建家庭失败");
        } else {
            Analytics.showShortToast(inputFragment.getActivity(), inputFragment.getString(R.string.net_exception_tip));
        }
        // Recorded for both the server and the network branch.
        Analytics.trackCustomEvent(inputFragment.getActivity(), "binding_broadband_failed_members", null, null);
        Logger.w("InputBandWidthInfoFragment", "Create Formal Version Family Failed", e);
    }
}
