/*
 * LinearLayout that inflates yj_common_empty_or_err_layout into itself as soon as it is built.
 * Only a Context constructor is declared, so it is created from code.
 */
package com.cn21.yj.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.cn21.yj.R;

public class EmptyOrErrView extends LinearLayout{

    private Context context;

    public EmptyOrErrView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(context, R.layout.yj_common_empty_or_err_layout, this);
    }
}
