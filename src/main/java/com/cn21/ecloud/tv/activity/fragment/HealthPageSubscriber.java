/*
 * Turns a single token string into a web page launch for the settings fragment. A non-empty token
 * opens the web view activity with the token appended to its page address, plus display extras. An
 * empty token shows a failure toast instead. The loading dialog is dismissed on the value, on
 * error and on completion, so it ends up closed whichever arrives.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.tv.activity.WebViewSimpleActivity;

class HealthPageSubscriber implements io.reactivex.Observer<String>
{

    final SettingFragment fragment;

    HealthPageSubscriber(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }

    @Override
    public void onNext(String tokenCode) {
        openHealthPage(tokenCode);
    }

    @Override
    public void onError(Throwable e) {
        Logger.d("TAB_SETTING_FRAGMENT", "error:" + (e == null ? "null" : e.getMessage()));
        fragment.loadingDialog.dismiss();
    }

    @Override
    public void onComplete() {
        Logger.d("TAB_SETTING_FRAGMENT", "complete");
        fragment.loadingDialog.dismiss();
    }


    /**
     * Public so it can also be called directly; both a null and an empty string count as failure.
     */
    public void openHealthPage(String result) {
        if (!TextUtils.isEmpty(result)) {
            Intent intent = new Intent(fragment.activity, WebViewSimpleActivity.class);
            intent.putExtra("loadUrl"
                    , "https://health.example/health-iptv-h5/index.html#/?encodeTokenCode=" + result);
            intent.putExtra("title", "安宅健康");
            intent.putExtra("showTopLayout", false);
            intent.putExtra("localStorage", true);
            intent.putExtra("isFamilyHealth", true);
            fragment.startActivity(intent);
        } else {
            Toast.makeText(fragment.activity, "获取失败，请稍候再试", Toast.LENGTH_SHORT).show();
        }
        fragment.loadingDialog.dismiss();
    }

}
