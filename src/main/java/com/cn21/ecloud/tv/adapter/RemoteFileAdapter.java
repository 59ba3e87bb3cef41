/*
 * Lists files shared by a remote LAN device, showing each entry's name and an icon chosen from its
 * folder flag and media type. Rows are recycled through a ViewHolder kept in the row's tag. When a
 * recycled row still refers to a load task, that task is detached from the activity and cancelled
 * before the row is reused.
 */
package com.cn21.ecloud.tv.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.cache.PriorityCache;
import com.cn21.base.util.CancelableTask;
import com.cn21.ecloud.lan.sharefileclient.bean.RemoteFileBean;
import com.cn21.ecloud.tv.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public class RemoteFileAdapter extends BaseAdapter {
    private List<RemoteFileBean> files;
    private PriorityCache<Long, Bitmap> bitmapCache;
    private BaseActivity activity;
    public RemoteFileAdapter(BaseActivity activity, List<RemoteFileBean> list) {
        this.activity = activity;
        files = list;
        bitmapCache = new PriorityCache<Long, Bitmap>(20, 5);
    }

    /**
     * Replaces the list and redraws; a null list shows as empty through getCount.
     */
    public void setFiles(List<RemoteFileBean> list) {
        this.files = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return files != null ? files.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Uses the activity's own inflater with no parent, so the layout_ attributes on the
            // row's root element are not applied.
            convertView = activity.getLayoutInflater().inflate(R.layout.cloud_file_list_item, null, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

            // cancel the load task still bound to the recycled view
            if (holder.loadTask != null) {
                // The reference is weak, so a task that has already been collected is simply
                // skipped.
                CancelableTask task = holder.loadTask.get();
                if (task != null) {
                    activity.removeTask(task);
                    task.cancel();
                }
                // Clearing the reference means the next reuse of this row skips the cancel step.
                holder.loadTask = null;
            }
        }
        // Set again on every bind, overwriting the tag left from the row's previous position.
        holder.icon.setTag(position);
        RemoteFileBean file = files.get(position);
        holder.name.setText(file.fileName);
        // fileType 1 selects the folder icons and any other value is treated as a file. In both
        // branches, mediaType 0 and 2 get their own icons, while every other value, including 1,
        // gets the generic one.
        if (file.fileType == 1) {
            //文件夹
            switch (file.mediaType) {
                case 0://视频
                    holder.icon.setImageResource(R.drawable.icon_video_folder);
                    break;
                case 2://图片
                    holder.icon.setImageResource(R.drawable.icon_pic_folder);
                    break;
                default:
                    holder.icon.setImageResource(R.drawable.icon_folder);
                    break;
            }
        } else {
            switch (file.mediaType) {
                case 0:
                    holder.icon.setImageResource(R.drawable.file_video_normal);
                    break;
                case 2:
                    holder.icon.setImageResource(R.drawable.file_pic_normal);
                    break;
                default:
                    holder.icon.setImageResource(R.drawable.file_default_normal);
                    break;
            }
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
        /**
         * Held weakly so the holder does not keep a finished task alive; it is null when no task
         * is bound to the row.
         */
        WeakReference<CancelableTask> loadTask;
    }
}
