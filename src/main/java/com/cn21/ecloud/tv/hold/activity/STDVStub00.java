/*
 * Shows the family_members_delete_tips layout and attaches a CloseClickListener to its btn_back
 * button; init must run after setContentView, because btn_back is looked up in that layout.
 */
package com.cn21.ecloud.tv.hold.activity;

import android.os.Bundle;
import android.widget.Button;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.BaseActivity;

public class STDVStub00  extends BaseActivity {
    private Button backButton;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_members_delete_tips);
        init();
    }

    private void init() {
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new CloseClickListener(STDVStub00.this));
    }
}
