/*
 * Dialog where the user types a value and commits it, with a title, a detail line, an input field
 * and a commit button. The three-argument constructor sets the title and wires the commit button,
 * so each click dismisses the dialog and then calls the given listener. getInputText returns the
 * typed text, or an empty string when the field has no text. show() does nothing for a finishing
 * activity and otherwise puts focus on the input field.
 */
package com.cn21.ecloud.tv.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.BaseActivity;

public class RecommendCommitDialog extends Dialog {
    private float dimAmount = 0.36f;
    private TextView detailText;
    private TextView titleText;
    private Button commitButton;
    private EditText inputEdit;
    private BaseActivity activity;

    /**
     * Leaves the commit button without a listener; the three-argument constructor adds one.
     */
    public RecommendCommitDialog(BaseActivity activity) {
        super(activity, R.style.dialog);
        this.activity = activity;

        // 设置对话框的内容界面
        setContentView(R.layout.dialog_edit_commit);
        initViews();
    }

    public RecommendCommitDialog(BaseActivity activity, String title, View.OnClickListener listener) {
        this(activity);
        setTitleText(title);
        commitButton.setOnClickListener(new RecommendClickWrapper(this, listener));
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.txt_dialog_title);
        detailText = (TextView) findViewById(R.id.txt_dialog_detail_msg);
        commitButton = (Button) findViewById(R.id.btn_recommend_commit);
        inputEdit = (EditText) findViewById(R.id.edit_text_recommend_number);
    }

    public void setTitleText(String titleId) {
        if (titleId != null) {
            titleText.setText(titleId);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
    }

    public String getInputText() {
        return inputEdit.getText() != null ? inputEdit.getText().toString() : "";
    }

    @Override
    public void show() {
        // 显示对话框
        if (activity.isFinishing()) {
            return;
        }
        super.show();
        inputEdit.requestFocus();
    }

}
