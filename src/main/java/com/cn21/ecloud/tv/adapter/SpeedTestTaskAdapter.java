/*
 * Shows speed test progress in a ListView with two kinds of row: a summary row for a download node
 * and a row for each download attempt. setTasks, and its alias setData, swaps in the list and
 * redraws. getView reuses rows through a holder kept as the view tag. bindView picks which of the
 * three text lines to show from the item's type, speed, progress and byte count.
 */
package com.cn21.ecloud.tv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.business.SpeedTestManager;

import java.util.List;

public class SpeedTestTaskAdapter extends BaseAdapter {
    private Context mContext;

    private List<SpeedTestManager.SpeedTestItem> tasks;


    public SpeedTestTaskAdapter(Context context) {

        this.mContext = context;
    }

    public void setTasks(List<SpeedTestManager.SpeedTestItem> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    public void setData(List<SpeedTestManager.SpeedTestItem> tasks) {
        setTasks(tasks);
    }


    @Override
    public int getCount() {
        // A null list counts as empty.
        return tasks != null ? tasks.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_net_test_item, null);
            holder = new TaskHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TaskHolder) convertView.getTag();
        }
        bindView(position, holder);
        return convertView;
    }

    private void bindView(int position, TaskHolder holder) {
        SpeedTestManager.SpeedTestItem item = tasks.get(position);
        // type 0: node summary row, otherwise: a single download attempt
        if (item.type == 0) {
            holder.line1Text.setVisibility(View.VISIBLE);
            holder.line1Text.setText("节点：" + item.testSpeedDownloadUrl.resourcePool + "，资源ID：" + item.testSpeedDownloadUrl.fileId + "，文件大小：" + item.sizeText + "MB");
            // The average speed line appears only once a positive speed has been recorded.
            if (item.speed > 0.0F) {
                holder.line2Text.setVisibility(View.VISIBLE);
                holder.line2Text.setText("平均速度：" + item.speed + "KB/s");
            } else {
                holder.line2Text.setVisibility(View.GONE);
            }
            // Hidden explicitly because a recycled row may come from an attempt row that showed
            // it.
            holder.line3Text.setVisibility(View.GONE);
        } else {
            holder.line1Text.setVisibility(View.VISIBLE);
            holder.line1Text.setText("第" + item.frequency + "次");
            holder.line2Text.setVisibility(View.VISIBLE);
            holder.line2Text.setText("下载进度：" + item.progress + "%");
            holder.line3Text.setVisibility(View.VISIBLE);
            // A selected attempt shows only the failure text; its speed, duration and size are not
            // appended.
            if (item.selected) {
                holder.line3Text.setText("下载失败");
            } else {
                // A negative speed marks an attempt that has not started; a speed of zero still
                // prints as a speed.
                holder.line3Text.setText(item.speed >= 0.0F ? "平均速度：" + item.speed + "KB/s" : "等待下载");
                // The duration is appended only when progress is exactly 100.
                if (item.progress == 100) {
                    holder.line3Text.append(" 下载耗时：" + item.summary);
                }
                // Sizes above 1024 bytes are shown in whole KB by integer division, so 1536
                // becomes 1KB; 1024 or less shows raw bytes, so 1024 prints as 1024B.
                if (item.bytesTotal > 1024L) {
                    holder.line3Text.append(" 下载文件大小：" + item.bytesTotal / 1024L + "KB");
                } else {
                    holder.line3Text.append(" 下载文件大小：" + item.bytesTotal + "B");
                }
            }
        }
    }


    private class TaskHolder {
        public TextView line1Text;
        public TextView line2Text;
        public TextView line3Text;


        public TaskHolder(View view) {
            line1Text = (TextView) view.findViewById(R.id.txt_one);
            line2Text = (TextView) view.findViewById(R.id.txt_two);
            line3Text = (TextView) view.findViewById(R.id.txt_three);
        }
    }
}
