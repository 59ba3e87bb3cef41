/*
 * Lists group spaces in a BaseAdapter for list views: setGroups swaps in a list and refreshes, and
 * getView reuses convert views through a holder kept in the view tag, setting the group name and
 * loading its icon URL with Glide, group_icon as placeholder. getCount reports zero while no list
 * is set.
 */
package com.cn21.ecloud.tv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.bumptech.glide.Glide;
import com.cn21.ecloud.analysis.bean.GroupSpaceList;

import java.util.List;

public class GroupSpaceAdapter extends BaseAdapter {

    private Context mContext;
    private List<GroupSpaceList.GroupSpace> groups;

    public GroupSpaceAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list itself; later changes to it show only after another
     * notifyDataSetChanged.
     */
    public void setGroups(List<GroupSpaceList.GroupSpace> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a group across setGroups calls.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        GroupSpaceViewHolder viewHolder;
        if (view == null) {
            // Inflated with no parent, so layout params from the item root are not applied.
            view = View.inflate(mContext, R.layout.cloud_file_list_item, null);
            viewHolder = new GroupSpaceViewHolder();
            viewHolder.icon = (ImageView) view.findViewById(R.id.item_icon);
            viewHolder.nameView = (TextView) view.findViewById(R.id.item_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (GroupSpaceViewHolder) view.getTag();
        }

        viewHolder.nameView.setText(groups.get(position).groupName);
        // RESULT caches the center-cropped result, so redrawing the same icon at the same size
        // skips decoding the original.
        Glide.with(mContext).load(groups.get(position).groupIconUrl)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT)
                .centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.group_icon)
                .into(viewHolder.icon);

        return view;
    }

    private class GroupSpaceViewHolder {
        public ImageView icon;
        public TextView nameView;
    }
}
