/*
 * Lists API test entries in a ListView, one row per entry, showing its index and URL.
 * setApiTestList replaces the list reference and triggers a redraw. getView reuses row views
 * through a holder stored as the view tag, and bindView fills only the first of the row's three
 * text lines.
 */
package com.cn21.ecloud.tv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.sdk.family.netapi.bean.ApiTestInfo;

import java.util.List;

public class ApiTestAdapter extends BaseAdapter {
    private Context mContext;

    private List<ApiTestInfo> apiTests;


    public ApiTestAdapter(Context context) {

        this.mContext = context;
    }

    public void setApiTestList(List<ApiTestInfo> apiTests) {
        this.apiTests = apiTests;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data is set.
        return apiTests != null ? apiTests.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return apiTests.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApiTestHolder holder = null;
        // A row view is inflated only when no recycled view is passed in; the holder keeps the
        // views it found, so later binds skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_net_test_item, null);
            holder = new ApiTestHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ApiTestHolder) convertView.getTag();
        }
        bindView(position, holder);
        return convertView;
    }

    private void bindView(int position, ApiTestHolder holder) {
        ApiTestInfo info = apiTests.get(position);
        holder.line1Text.setVisibility(View.VISIBLE);
        holder.line1Text.setText("api 接口 " + position + "：  " + info.url);
    }


    private class ApiTestHolder {
        public TextView line1Text;
        public TextView line2Text;
        public TextView line3Text;


        public ApiTestHolder(View view) {
            line1Text = (TextView) view.findViewById(R.id.txt_one);
            line1Text.setVisibility(View.VISIBLE);
            line2Text = (TextView) view.findViewById(R.id.txt_two);
            // The second and third lines are hidden once, when the holder is made, and bindView
            // never shows them.
            line2Text.setVisibility(View.GONE);
            line3Text = (TextView) view.findViewById(R.id.txt_three);
            line3Text.setVisibility(View.GONE);
        }
    }
}
