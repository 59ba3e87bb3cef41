/*
 * Sets the choose_account layout as its content and adds no behaviour beyond what BaseActivity
 * provides.
 */
package com.cn21.ecloud.tv.hold.activity;

import android.os.Bundle;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.BaseActivity;

/* 选择个人空间或者是绑定空间 */
public class STDStub12 extends BaseActivity {
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_account);
    }
}
