/*
 * Receives the log upload result and passes the success flag to the settings fragment for display,
 * dropping it if the fragment is already finishing.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.tv.business.LogUploader;

class SettingStateCallback implements LogUploader.UploadCallback
{

    final SettingFragment fragment;

    SettingStateCallback(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onUploadResult(boolean success) {
        if (!fragment.isFinishing()) {
            fragment.showUploadResult(success);
        }
    }

}
