/*
 * Minimal RecyclerView holder that wraps the given item view and keeps its own reference to it.
 */
package com.cn21.ecloud.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SimpleViewHolder extends RecyclerView.ViewHolder {
    private View view;
    public SimpleViewHolder(View view){
        super(view);
        this.view = view;
    }
}
