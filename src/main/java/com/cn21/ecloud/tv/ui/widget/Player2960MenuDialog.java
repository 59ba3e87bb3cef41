package com.cn21.ecloud.tv.ui.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * The video list's menu dialog; the screen only dismisses it.
 */
public class Player2960MenuDialog extends Dialog {

    public Player2960MenuDialog(Context context) {
        super(context, com.android.smart.tv.cloud189.R.style.dialog);
    }
}
