/*
 * Shows the forget-password layout with one button, wired to a FinishClickListener built with this
 * activity.
 */
package com.cn21.yj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity;

public class YJStubActivity03 extends BaseActivity {

    public static void launch(Context mContext) {
        Intent intent = new Intent(mContext, YJStubActivity03.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_forget_password);
        initViews();
    }

    private void initViews() {
        Button retryBtn = (Button) findViewById(R.id.forget_psw_back_btn);
        // Focus is requested at once so a remote or D-pad lands on the only button without
        // navigating.
        retryBtn.requestFocus();

        retryBtn.setOnClickListener(new FinishClickListener(this));
    }


}
