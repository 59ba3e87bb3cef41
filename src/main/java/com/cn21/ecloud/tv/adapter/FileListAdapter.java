/*
 * Lists local java.io.File entries as rows showing an icon, name, extension badge, size and
 * modified date. Rows are recycled through a ViewHolder stored as the row's tag, so the child
 * views are looked up only when a row is first inflated. Directories and dotless names show the
 * full name, with extension and size hidden. Other files show the name up to the last dot, the
 * upper-cased extension and a formatted size.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.util2.DateUtil;
import com.cn21.ecloud.util2.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class FileListAdapter extends BaseAdapter {
    private List<File> files = null;
    /**
     * Held weakly so the adapter does not keep the activity alive; the activity is needed only to
     * inflate new rows.
     */
    private WeakReference<BaseActivity> activityRef = null;

    public FileListAdapter(BaseActivity activity, List<File> list) {
        activityRef = new WeakReference<>(activity);
        this.files = list;
    }

    /**
     * Replaces the list reference and redraws; passing null makes getCount report an empty list.
     */
    public void setData(List<File> list) {
        this.files = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a file across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            BaseActivity ctx = activityRef.get();
            if (ctx == null) return null;
            // Inflated with no parent, so the layout_ attributes on the row's root element are not
            // applied.
            convertView = LayoutInflater.from(ctx).inflate(R.layout.file_list_item, null);

            holder = new ViewHolder();

            holder.icon = (ImageView) convertView.findViewById(com.cn21.nwqa.R.id.icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.extensionView = (TextView) convertView.findViewById(R.id.extension);

            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            // The time field is hidden, but because it is INVISIBLE rather than GONE it still
            // takes up its space.
            convertView.findViewById(com.cn21.nwqa.R.id.time).setVisibility(View.INVISIBLE);
            holder.sizeView = (TextView) convertView.findViewById(R.id.size);
            holder.actionView = (ImageView) convertView.findViewById(R.id.action);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        File item = files.get(position);
        Date date = new Date(item.lastModified());
        String filename = item.getName();
        if (item.isDirectory()) {
            holder.icon.setImageResource(R.drawable.icon_folder);
        } else {
            holder.icon.setImageResource(FileUtils.getFileIconRes(filename));
        }

        // Both checks are needed because a directory named "a.b" contains a dot yet must be shown
        // like a dotless entry. For example, "photo.v2.jpg" is shown with the name "photo.v2".
        if (filename.indexOf(".") > -1 && item.isFile()) {
            holder.extensionView.setVisibility(View.VISIBLE);
            holder.extensionView.setText(FileUtils.getFileExtension(filename).toUpperCase());
            holder.nameView
                    .setText(filename.substring(0, filename.lastIndexOf(".")));
            holder.sizeView.setVisibility(View.VISIBLE);
            holder.sizeView.setText(FileUtils.formatFileSize(item.length()));
        } else {
            holder.extensionView.setVisibility(View.INVISIBLE);
            holder.nameView.setText(filename);
            holder.sizeView.setVisibility(View.INVISIBLE);
        }
        // Every row shows only the day of last modification in yyyy-MM-dd form, not the time of
        // day.
        holder.dateView.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView nameView;
        TextView extensionView;
        TextView dateView;
        TextView sizeView;
        ImageView actionView;
    }
}
