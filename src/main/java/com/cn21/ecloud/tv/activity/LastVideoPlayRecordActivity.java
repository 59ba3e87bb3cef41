/*
 * An activity whose creation only runs BaseActivity's setup. It sets no layout and loads nothing.
 */
package com.cn21.ecloud.tv.activity;

import android.os.Bundle;

import com.cn21.ecloud.tv.BaseActivity;

/**
 * 显示最后一次视频播放断点所在页面
 */
public class LastVideoPlayRecordActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


}
