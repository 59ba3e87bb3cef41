/*
 * An Activity whose onCreate runs the base class's creation first and then shows the
 * choose_account layout. It declares nothing else.
 */
package com.cn21.ecloud.tv.hold.activity;

import android.os.Bundle;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.BaseActivity;

public class SIStub03 extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_account);
    }
}
