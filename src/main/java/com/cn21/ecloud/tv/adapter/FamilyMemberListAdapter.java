/*
 * Feeds a list widget with one row per family member, taken from the list given to setMembers.
 * getView reuses rows through a ViewHolder kept as the view's tag and hands each row to
 * bindMember. bindMember writes the masked name, picks role icons by comparing the member's
 * account with the last login name, and shows either an add icon or an avatar. Avatars load
 * asynchronously through Glide, and because rows are recycled every branch sets icon visibility
 * and clears earlier Glide requests explicitly.
 */
package com.cn21.ecloud.tv.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.lan.sharefileclient.util.NetUtils;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.tv.ui.widget.CircleImageView;
import com.cn21.sdk.family.netapi.bean.FamilyMember;

import java.util.List;

/**
 * @描述: 家庭成员列表适配器
 */
public class FamilyMemberListAdapter extends BaseAdapter {

    /**
     * Null until setMembers is called, and getCount then reports zero rows.
     */
    private List<FamilyMember> members;
    private BaseActivity activity;

    public FamilyMemberListAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public void setMembers(List<FamilyMember> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members != null ? members.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final FamilyMember u = members.get(position);
        //视图保持模式
        if (convertView == null) {
            // A fresh row is inflated and its child views are looked up once; later reuses read
            // them back from the tag.
            convertView = View.inflate(activity, R.layout.family_member_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.family_member_icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.family_member_name);
            viewHolder.roleIcon = (ImageView) convertView.findViewById(R.id.family_member_role);
            viewHolder.roleIcon2 = (ImageView) convertView.findViewById(R.id.family_member_role2);
            viewHolder.roleText = (TextView) convertView.findViewById(R.id.family_role_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //绑定数据
        bindMember(viewHolder, position, u);
        return convertView;
    }

    private void bindMember(ViewHolder holder, int position, FamilyMember u) {
        // Starts empty so that a recycled row does not keep a previous member's name when
        // remarkName is null or empty.
        String name = "";
        if (!TextUtils.isEmpty(u.remarkName)) {
            name = NetUtils.maskPhoneNumber(u.remarkName);
        }
        holder.nameView.setText(name);
        Log.e(u.remarkName + "--", "" + u.userRole);
        String myAccount = AppPreferences.getLastLoginName(ApplicationEx.app);
        // False when either account is null; otherwise it is an exact string match, so an account
        // equal to the stored login name marks this row as the current user.
        Boolean isSelf = u.account != null && myAccount != null && u.account.equals(myAccount) ? true : false;

        // Role 1 shows the master icon, and the second icon only for the current user. Any other
        // role shows the me icon for the current user and hides it for everyone else, and the
        // second icon stays hidden.
        if (u.userRole == 1) {
            holder.roleIcon.setImageResource(R.drawable.family_member_master);
            holder.roleIcon.setVisibility(View.VISIBLE);
            holder.roleIcon2.setVisibility(View.GONE);
            if (isSelf == true) {
                holder.roleIcon2.setVisibility(View.VISIBLE);
            }
        } else {
            if (isSelf == true) {
                holder.roleIcon.setVisibility(View.VISIBLE);
                holder.roleIcon.setImageResource(R.drawable.family_member_me);
            } else {
                holder.roleIcon.setVisibility(View.GONE);
            }
            holder.roleIcon2.setVisibility(View.GONE);
        }
        // Cancels any avatar load still pending on this recycled view so it cannot overwrite the
        // image set below.
        Glide.clear(holder.avatarView);
        // A userId of -1 marks a row drawn as the add icon with no border, instead of a member
        // avatar.
        if (u.userId == -1) {
            holder.avatarView.setImageResource(R.drawable.family_add_normal);
            holder.avatarView.setBorderWidth(0);
        } else {
            holder.avatarView.setImageResource(R.drawable.user_default_icon);
            holder.avatarView.setBorderWidth(2);
            loadAvatar(holder.avatarView, u.headPortraitUrl);
        }
    }

    /**
     * With an empty URL nothing is requested and the default icon set by bindMember stays;
     * DiskCacheStrategy.SOURCE keeps the downloaded source data on disk.
     */
    private void loadAvatar(ImageView avatarView, String url) {
        if (avatarView != null) {
            if (!TextUtils.isEmpty(url)) {
                Glide.with(activity).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.user_default_icon)
                        .into(avatarView);
            }
        }
    }

    /**
     * Holds the row's child views so that getView does not search the layout again on each reuse.
     */
    private static class ViewHolder {
        public CircleImageView avatarView;
        public TextView nameView;
        public TextView roleText;
        public ImageView roleIcon;
        public ImageView roleIcon2;
    }
}
