/*
 * Forwards focus changes of a MediaGridAdapter cell to the adapter's focusListener, looked up at
 * each event; nothing happens while it is null.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

// 焦点监听转发器
class FocusChangeForwarder implements View.OnFocusChangeListener {
    final MediaGridAdapter.GridViewHolder holder;

    FocusChangeForwarder(MediaGridAdapter.GridViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (holder.adapter.focusListener != null) {
            holder.adapter.focusListener.onFocusChange(v, hasFocus);
        }
    }
}
