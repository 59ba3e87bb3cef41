/*
 * Builds each row from cloud_file_list_item with the video icon and the file's name, and reuses
 * recycled rows.
 */
package com.cn21.ecloud.tv.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.analysis.bean.File;

import java.util.List;

/**
 * The play list of videos: one row per file, with its name. The list is shared with the screen,
 * which calls notifyDataSetChanged after changing it.
 */
public class VideoFileAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<File> files;

    public VideoFileAdapter(Activity activity, List<File> files) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return files == null ? 0 : files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the file's id.
        return files.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when none is recycled. The icon and name are set on every call,
        // because a recycled row still shows an earlier item.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.cloud_file_list_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.item_icon)).setImageResource(R.drawable.file_video_normal);
        ((TextView) convertView.findViewById(R.id.item_name)).setText(files.get(position).name);
        return convertView;
    }
}
