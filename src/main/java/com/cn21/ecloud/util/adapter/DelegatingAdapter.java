/*
 * Every adapter query goes to the wrapped ListAdapter, so the list shows exactly that adapter's
 * rows, view types and enabled state, while change notifications go out through this wrapper's own
 * observers.
 */
package com.cn21.ecloud.util.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Shows the rows of another list adapter; its own notifyDataSetChanged redraws the list.
 */
public class DelegatingAdapter extends BaseAdapter {

    /**
     * Set once in the constructor and never null-checked: every method dereferences it, so a null
     * adapter fails at the first query.
     */
    private final ListAdapter adapter;

    public DelegatingAdapter(ListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // View types pass through unchanged, so convertView recycling follows the wrapped
        // adapter's own type ids.
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return adapter.getView(position, convertView, parent);
    }
}
