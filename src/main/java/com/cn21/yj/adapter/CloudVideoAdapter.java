/*
 * Feeds a list view in which each row is one group of cloud recordings. getView reuses a cached
 * holder and either shows a placeholder, when the group is a single entry with no file id, or
 * fills up to five tiles with start-end times and thumbnails. When the group holds more than five
 * videos, the fifth slot becomes a "more" view. Tiles and the more view are tagged with file data
 * and the row position, which shared listeners read back. The focus listener also updates
 * lastFocusPosition and scrolls mListView, so scrolling needs setListView first.
 */
package com.cn21.yj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.util.BehaviorReporter;
import com.cn21.yj.app.util.ImageLoader;
import com.cn21.yj.model.CloudVideo;
import com.cn21.yj.model.EmptyCloudVideo;
import com.cn21.yj.widget.YJVideoSelectedRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CloudVideoAdapter extends BaseAdapter {

    /**
     * One instance of each listener serves every row. They find the row and file through the view
     * tags set in getView, not through per-row state.
     */
    private View.OnClickListener itemClickListener = new VideoItemClickListener(this);
    private View.OnClickListener moreClickListener = new VideoMoreClickListener(this);
    private View.OnFocusChangeListener focusListener = new VideoFocusListener(this);
    /**
     * Each inner list is one row. getCount treats null as empty, while getView, getItem and
     * VideoMoreClickListener index it directly.
     */
    List<List<CloudVideo>> videoGroups;
    private Context mContext;
    ItemListener itemListener;
    ListView mListView;

    public void setVideoGroups(List<List<CloudVideo>> videoGroups) {
        this.videoGroups = videoGroups;
        notifyDataSetChanged();
    }

    public void setItemListener(ItemListener listener) {
        this.itemListener = listener;
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    public CloudVideoAdapter(Context context) {
        mContext = context;
    }

    public int getCount() {
        return videoGroups == null ? 0 : videoGroups.size();
    }

    public Object getItem(int position) {
        return videoGroups.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Row of the most recently focused tile, read and updated only by VideoFocusListener to decide
     * whether to scroll.
     */
    int lastFocusPosition = 0;

    public View getView(int position, View convertView, ViewGroup parent) {
        VideoItemHolder holder;

        Context context = parent.getContext();
        if (convertView == null) {
            // Inflated without a parent, so layout parameters declared on the layout's root are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.yj_cloud_video_list_item, null);
            holder = new VideoItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VideoItemHolder) convertView.getTag();
        }
        holder.itemView.setVisibility(View.VISIBLE);

        List<CloudVideo> videos = videoGroups.get(position);
        int count = videos.size();
        // A one-element group whose entry has an empty or null fileId is a marker rather than a
        // video; its filename selects the placeholder text.
        if (count == 1 && TextUtils.isEmpty(videos.get(0).fileId)) {
            // 无视频录像？或者加载失败？
            holder.dateText.setText(formatDate(videos.get(0).date));
            holder.countText.setText(context.getString(R.string.yj_cloud_video_item_count, 0));

            // All five tiles and the more view are hidden because a recycled row may still show a
            // previous group's tiles.
            for (int i = 0; i < 5; i++) {
                holder.videoItems[i].setVisibility(View.GONE);
            }
            holder.moreView.setVisibility(View.GONE);

            holder.emptyView.setVisibility(View.VISIBLE);
            if (videos.get(0).filename.equals(EmptyCloudVideo.TYPE_EMPTY)) {
                // 无视频
                holder.emptyTipText.setText(context.getString(R.string.yj_cloud_video_day_no_video));
            } else {
                // 加载问题
                holder.emptyTipText.setText(context.getString(R.string.yj_cloud_video_day_error));
            }

        } else {
            holder.emptyView.setVisibility(View.GONE);

            CloudVideo video = videos.get(0);
            try {
                // Entries flagged isFromLastDay take their date from characters 15 to 22 of the
                // filename, an eight-digit yyyyMMdd string for formatDate. If the filename is too
                // short or the date is malformed, the exception is printed and the recycled row
                // keeps its old date text.
                if (!video.isFromLastDay) {
                    holder.dateText.setText(formatDate(video.date));
                } else {
                    String date = video.filename.substring(15, 23);
                    holder.dateText.setText(formatDate(date));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.countText.setText(context.getString(R.string.yj_cloud_video_item_count, count));

            if (count <= 0) {
                holder.emptyView.setVisibility(View.VISIBLE);
            } else {
                holder.emptyView.setVisibility(View.GONE);
            }

            // With 3 videos, tiles 0-2 are filled here and tiles 3-4 and the more view are hidden
            // below; with 5, all tiles show. With 7, tiles 0-4 are filled here, then tile 4 is
            // hidden and replaced by the more view, so four tiles plus more are visible.
            int imageCount = Math.min(count, 5);
            for (int i = 0; i < imageCount; i++) {
                video = videos.get(i);
                holder.timeTexts[i].setText(context.getString(R.string.yj_cloud_video_item_time,
                        formatTime(video.startTime), formatTime(video.endTime)));

                holder.videoItems[i].setVisibility(View.VISIBLE);
                holder.videoItems[i].setTag(R.id.yj_cloud_video_file_id, video.fileId);
                holder.videoItems[i].setTag(R.id.yj_cloud_video_file_name, video.filename);
                holder.videoItems[i].setTag(R.id.yj_cloud_video_row_position, position);
                holder.videoItems[i].setOnClickListener(itemClickListener);
                //添加选中焦点监听
                holder.videoItems[i].setOnFocusChangeListener(focusListener);
                ImageLoader.loadImage(mContext, video.iconUrl, holder.thumbs[i]);
            }
            if (imageCount < 5) {
                holder.moreView.setVisibility(View.GONE);
                // Counts down from the last tile to imageCount so every slot without a video is
                // hidden, including tiles left over from a recycled row.
                for (int i = 4; i >= imageCount; i--) {
                    holder.videoItems[i].setVisibility(View.GONE);
                }
            }
            // Needed for recycled rows: a row that last showed more than five videos had tile 4
            // hidden and the more view visible.
            if (count == 5) {
                holder.videoItems[4].setVisibility(View.VISIBLE);
                holder.moreView.setVisibility(View.GONE);
            }
            if (count > 5) {
                holder.videoItems[4].setVisibility(View.GONE);

                holder.moreView.setVisibility(View.VISIBLE);
                // The more view carries the first video's date and the row position.
                // VideoMoreClickListener uses the position to pass the whole group to the
                // listener, not only the hidden videos.
                holder.moreView.setTag(R.id.yj_cloud_video_more_date, videos.get(0).date);
                holder.moreView.setTag(R.id.yj_cloud_video_row_position, position);
                holder.moreView.setOnClickListener(moreClickListener);
                //添加选中焦点监听
                holder.moreView.setOnFocusChangeListener(focusListener);
            }
        }

        return convertView;
    }

    /**
     * 格式化日期
     */
    private String formatDate(String date) {
        // Expects an eight-character yyyyMMdd string and returns "今天" when it matches today. It
        // returns "昨天" when it matches the date from BehaviorReporter.shiftDate(today, 1).
        // Otherwise it returns month and day without leading zeros, so month "03" and day "07"
        // give "3月7日"; a shorter string makes substring throw.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

        Date today = new Date();
        Date yesterdayDate = new Date(BehaviorReporter.shiftDate(today, 1));
        String todayString = format.format(today);
        String yesterdayString = format.format(yesterdayDate);

        String target = date;
        if (date.equals(todayString)) {
            target = "今天";
        } else if (date.equals(yesterdayString)) {
            target = "昨天";
        } else {
            String month = date.substring(4, 6);
            String day = date.substring(6, 8);
            target = (Integer.valueOf(month) < 10 ? month.substring(1) : month) +
                    "月" + (Integer.valueOf(day) < 10 ? day.substring(1) : day) + "日";
        }

        return target;
    }

    /**
     * 格式化时间
     */
    private String formatTime(String time) {
        // Takes the first four characters as hours and minutes, so "093015" becomes "09:30";
        // shorter input throws.
        return time.substring(0, 2) + ":" + time.substring(2, 4);
    }

    /**
     * Looks up a row's views once per inflated layout. The three id arrays are index-aligned, so
     * slot i of videoItems, timeTexts and thumbs belongs to the same tile.
     */
    private class VideoItemHolder {
        View emptyView;
        TextView emptyTipText;

        YJVideoSelectedRelativeLayout[] videoItems = new YJVideoSelectedRelativeLayout[5];
        TextView[] timeTexts = new TextView[5];
        ImageView[] thumbs = new ImageView[5];
        View moreView;

        TextView dateText;
        TextView countText;
        View itemView;

        int[] itemIds = new int[]{R.id.video_item1, R.id.video_item2, R.id.video_item3, R.id.video_item4, R.id.video_item5};
        int[] imageIds = new int[]{R.id.video_item1_image, R.id.video_item2_image, R.id.video_item3_image, R.id.video_item4_image, R.id.video_item5_image};
        int[] timeIds = new int[]{R.id.video_item1_time, R.id.video_item2_time, R.id.video_item3_time, R.id.video_item4_time, R.id.video_item5_time};
        int moreId = R.id.video_more;

        public VideoItemHolder(View itemView) {
            this.itemView = itemView;
            dateText = (TextView) itemView.findViewById(R.id.item_name);
            countText = (TextView) itemView.findViewById(R.id.item_count);

            for (int i = 0; i < 5; i++) {
                videoItems[i] = (YJVideoSelectedRelativeLayout) itemView.findViewById(itemIds[i]);
                timeTexts[i] = (TextView) itemView.findViewById(timeIds[i]);
                thumbs[i] = (ImageView) itemView.findViewById(imageIds[i]);
            }

            moreView = itemView.findViewById(moreId);

            emptyView = itemView.findViewById(R.id.video_no);
            emptyTipText = (TextView) itemView.findViewById(R.id.no_video_tip);
        }
    }

    /**
     * onItemClick receives a tapped tile's file id and name from VideoItemClickListener.
     * onMoreClick receives a more view's date and that row's full group from
     * VideoMoreClickListener.
     */
    public interface ItemListener {
        void onItemClick(String fileId, String fileName);

        void onMoreClick(String date, List<CloudVideo> videos);
    }
}
