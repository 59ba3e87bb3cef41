/*
 * Shows a space-offer message with part of the text enlarged, and closes with a result for the
 * caller. The current-family button returns RESULT_OK; the other button and Back return
 * RESULT_CANCELED.
 */
package com.cn21.ecloud.tv.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.BaseActivity;

/**
 * 扩容提示界面
 * 
 */
public class ExpandSpaceTipsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tipText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expand_space_activity);

        initViews();
    }

    private void initViews() {
        tipText = (TextView) findViewById(R.id.tip_txt);

        SpannableString spannableString = new SpannableString("天翼云送您1TB云空间！");

        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.3f);

        // Characters 5 to 7 ("1TB", the end index is exclusive) are drawn 1.3 times larger;
        // editing the text means moving these indexes.
        spannableString.setSpan(sizeSpan, 5, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tipText.setText(spannableString);

        findViewById(R.id.btn_expand_cur_family_space).setOnClickListener(this);
        findViewById(R.id.btn_expand_other_family_space).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_expand_cur_family_space:
                confirmCurrentFamily();
                break;
            case R.id.btn_expand_other_family_space:
                cancelExpand();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        cancelExpand();
    }

    private void confirmCurrentFamily() {
        setResult(RESULT_OK);
        finish();
    }

    private void cancelExpand() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
