/*
 * Subclasses supply the rows and one renderer per type, and loadItems and loadRenderers pull them
 * into the fields the BaseAdapter methods read. getView picks the renderer by the row's type, lets
 * it create a view or reuses a recycled one, and then has it bind the row's data. Both loads must
 * run before the list draws. To change the rows, call loadItems and then notifyDataSetChanged.
 */
package com.cn21.ecloud.util.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A list adapter whose rows are of several types: each row is a ListItem (a type and its data),
 * and each type is drawn by its own ItemRenderer. getItem returns the row's data.
 */
public abstract class MultiTypeAdapter extends BaseAdapter {

    public static class ListItem {
        public int type;
        public Object obj;
    }

    public interface ItemRenderer {
        View createView(int position, ViewGroup parent);

        void bindView(View view, Object item, ViewGroup parent, int position);

        void onItemClick(int position, View itemView, ViewGroup parent, Object data);
    }

    private List<ListItem> items = new ArrayList<ListItem>();
    private Map<Integer, ItemRenderer> renderers;

    public abstract List<ListItem> createItems();

    public abstract Map<Integer, ItemRenderer> createRenderers();

    /** Rebuilds the rows from the subclass's data. */
    protected void loadItems() {
        List<ListItem> list = createItems();
        // A null list from the subclass becomes an empty one, so getCount reports 0.
        items = list != null ? list : new ArrayList<ListItem>();
    }

    protected void loadRenderers() {
        renderers = createRenderers();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position).obj;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id follows the slot and not the row when rows move.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Counts from 0 up to the largest type key, so types must be small non-negative ints: keys
        // {0, 2} give 3, and an empty map gives 1.
        int count = 1;
        for (Integer type : renderers.keySet()) {
            count = Math.max(count, type + 1);
        }
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = items.get(position);
        ItemRenderer renderer = renderers.get(item.type);
        // A recycled view is one the list kept for this same view type, so only rows drawn by one
        // renderer share views; bindView runs on every call to refill it.
        View view = convertView != null ? convertView : renderer.createView(position, parent);
        renderer.bindView(view, item.obj, parent, position);
        return view;
    }
}
