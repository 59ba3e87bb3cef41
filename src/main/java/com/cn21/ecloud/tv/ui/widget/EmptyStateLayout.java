/*
 * Toggles between a content view and an empty-data panel. The panel holds either a normal empty
 * message or an exception message with a retry button. setContentView is optional, and every show
 * or hide call skips the content view while it is null. Retry clicks are forwarded to the listener
 * set through setOnExceptionRetryListener.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.view.View;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.ScaleModeHelper;

public class EmptyStateLayout implements View.OnClickListener {

    private View emptyDataLayout;
    private View normalTipsLayout;
    private View exceptionTipsLayout;
    private TextView emptyTipsText;
    private TextView reasonText;
    private View retryButton;

    private OnExceptionRetryListener retryListener;
    private View mContentView;

    /**
     * The tips text and retry button are looked up inside their own sub-layouts, so the parent
     * must contain layout_normal_tips and layout_exception_tips or these lookups throw.
     */
    public EmptyStateLayout(View parent) {
        emptyDataLayout = parent.findViewById(R.id.layout_empty_data);
        normalTipsLayout = parent.findViewById(R.id.layout_normal_tips);
        emptyTipsText = (TextView) normalTipsLayout.findViewById(R.id.txt_empty_tips);
        exceptionTipsLayout = parent.findViewById(R.id.layout_exception_tips);
        retryButton = exceptionTipsLayout.findViewById(R.id.btn_retry);
        reasonText = (TextView) exceptionTipsLayout.findViewById(R.id.tv_reason);
        retryButton.setOnClickListener(this);
    }

    public void setOnExceptionRetryListener(OnExceptionRetryListener listener) {
        retryListener = listener;
    }

    public void setContentView(View contentView) {
        this.mContentView = contentView;
    }

    public void showException() {
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }

        emptyDataLayout.setVisibility(View.VISIBLE);
        exceptionTipsLayout.setVisibility(View.VISIBLE);
        normalTipsLayout.setVisibility(View.GONE);
    }

    public void showEmpty() {
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }

        emptyDataLayout.setVisibility(View.VISIBLE);
        exceptionTipsLayout.setVisibility(View.GONE);
        normalTipsLayout.setVisibility(View.VISIBLE);
        // Display mode 1 gets the family wording; any other mode gets the cloud wording.
        if (ScaleModeHelper.displayMode == 1) {
            emptyTipsText.setText(R.string.no_data_normal_msg_for_family);
        } else {
            emptyTipsText.setText(R.string.no_data_normal_msg_for_ecloud);
        }
    }

    /** Empty tips with the given text. */
    public void showEmpty(String tips) {
        // showEmpty sets the default text first, so the given tips must come after it to win.
        showEmpty();
        emptyTipsText.setText(tips);
    }

    /** While the first page loads neither the content nor any tips show. */
    public void showLoading() {
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
        emptyDataLayout.setVisibility(View.GONE);
    }

    public void hide() {
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }

        emptyDataLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the retry button is handled, and a click before any listener is set is ignored.
        switch (v.getId()) {
            case R.id.btn_retry:
                if (retryListener != null) {
                    retryListener.onRetry();
                }
                break;
            default:
                break;
        }
    }

    public interface OnExceptionRetryListener {
        public void onRetry();
    }
}
