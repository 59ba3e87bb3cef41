/*
 * Wraps a waiting indicator inside a given view tree, showing or hiding its layout and setting its
 * message text. The constructor locates both views and throws if either is absent, so a
 * constructed instance always has both.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;

public class WaitingView {
    private ViewGroup waitingLayout;

    private TextView messageView;

    /**
     * @param viewGroup layout id="waiting_Layout" 节点
     */
    public WaitingView(ViewGroup viewGroup) {
        bindViews(viewGroup);
    }

    private void bindViews(ViewGroup viewGroup) {
        waitingLayout = (ViewGroup)viewGroup.findViewById(R.id.waiting_Layout);
        messageView = (TextView)viewGroup.findViewById(R.id.msg);
        // findViewById also matches the group itself, so the waiting layout can be passed
        // directly, as the Javadoc asks.
        if (waitingLayout == null || messageView == null) throw new IllegalArgumentException("viewGroup layout 应该 include layout=@layout/waitting_progress_ba");
    }

    public void show(){
        if (waitingLayout != null) {
            waitingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses GONE, so the hidden indicator takes up no layout space.
     */
    public void dismiss(){
        if (waitingLayout != null) {
            waitingLayout.setVisibility(View.GONE);
        }
    }

    public void setMessage(String message){
        if (messageView != null) {
            messageView.setText(message);
        }
    }
}
