/*
 * Feeds a RecyclerView with one day's cloud videos, grouped by the hour they start. Position 0 and
 * the last position are load-more rows, and each hour group is preceded by a header row showing
 * the hour and its video count. updateVideos must run before the list shows videos: it regroups
 * them into videosByHour, stores the shown day in currentDates and finds its index in dateList,
 * and the load-more rows use these to label and pick the neighbouring day. getItemCount caches
 * itemCount, which getItemViewType and binding use to find the footer, and getHeaderTitle sets
 * currentHour for the count bound right after it. Clicks and focus go to four listener classes
 * that read this adapter's package-level fields.
 */
package com.cn21.yj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.yj.R;
import com.cn21.yj.app.util.BehaviorReporter;
import com.cn21.yj.app.util.ImageLoader;
import com.cn21.yj.model.CloudVideo;
import com.cn21.yj.widget.YJVideoSelectedRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 云存视频RecyclerView的Adapter，按小时分组并加入头部时间View
 */
public class CloudVideoAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types are layout resource ids, so onCreateViewHolder inflates viewType directly and
     * getSpanSize can return the type itself for ordinary cells.
     */
    public static int TYPE_HEADER = R.layout.yj_cloudlist_header_layout;
    public static int TYPE_ITEM = R.layout.yj_more_video_item;
    public static int TYPE_MORE = R.layout.activity_more_cloud_video;

    /**
     * Two-character hour key to its videos, kept in the order each hour first appears in videos;
     * row positions follow this order.
     */
    private LinkedHashMap<String, LinkedList<CloudVideo>> videosByHour = new LinkedHashMap<>();
    private List<CloudVideo> videos;

    /**
     * Last value returned by getItemCount; getItemViewType and onBindViewHolder compare positions
     * against it to detect the footer row.
     */
    private int itemCount = 0;
    /**
     * Written by getHeaderTitle and read straight after it when a header's count is bound.
     */
    private String currentHour = "00";

    private Context mContext;

    // 对应云存视频文件的日期yyyyMMdd
    List<String> currentDates = new ArrayList<>();
    /**
     * Parses and formats currentDates entries here and in SearchMoreClickListener.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

    // 云存日期列表
    List<String> dateList = new ArrayList<>();

    /**
     * Index of the shown day in dateList, or -1 when it is absent; recomputed only in
     * updateVideos. The top row offers index - 1 and reports the newest day at 0, and the bottom
     * row offers index + 1.
     */
    int currentDateIndex = -1;
    /**
     * True when dateList has entries; otherwise the load-more rows fall back to shifting
     * currentDates with setDate.
     */
    boolean hasCloudFileList = false;

    /**
     * When false, the bottom load-more row is hidden.
     */
    private boolean canLoadMore= true;

    /**
     * One toast reused for every message; SearchMoreClickListener rewrites toastText before each
     * show.
     */
    Toast toast;
    TextView toastText;
    private View toastView;

    int firstOffset = 0;
    int lastOffset= 0;

    OnDateChangeCallback dateChangeCallback;
    OnVideoClickCallback videoClickCallback;

    public void setDateChangeCallback(OnDateChangeCallback dateChangeCallback) {
        this.dateChangeCallback = dateChangeCallback;
    }


    public void setVideoClickCallback(OnVideoClickCallback videoClickCallback) {
        this.videoClickCallback = videoClickCallback;
    }

    /**
     * Each listener is a single instance shared by all rows; it takes what it needs from the
     * view's tags.
     */
    private View.OnClickListener mOnClickListener = new VideoClickListener(this);

    private View.OnClickListener searchMoreClickListener = new SearchMoreClickListener(this);

    private View.OnFocusChangeListener searchMoreFocusListener = new SearchMoreFocusListener(this);

    private View.OnFocusChangeListener videoFocusListener = new VideoFocusListener2(this);

    /**
     * Stores the lists without grouping them, so until updateVideos runs, videosByHour is empty
     * and getItemCount returns 2. data must hold at least one video, because its first date is
     * logged.
     */
    public CloudVideoAdapter2(Context context, List<CloudVideo> data, List<String> dates) {
        mContext = context;
        videos = data;
        dateList = dates;

        initToast();

        Log.d("CloudVideoAdapter2", "mCloudDateList " + dates + "  "+ data.get(0).date);
    }

    private void initToast() {
        toast = new Toast(mContext.getApplicationContext());
        toastView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.toast_custom, null, false);

        toastText = (TextView) toastView.findViewById(R.id.tv_msg);

        // The count is fixed when the adapter is built; click handlers later replace this text.
        toastText.setText("检索到 "+videos.size() + " 个视频");

        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);
    }


    /**
     * Replaces the data and rebuilds every derived field before notifying: the hour groups,
     * currentDates[0] as the first video's date, hasCloudFileList and currentDateIndex. newData
     * must be non-empty, because its first video supplies the date.
     */
    public void updateVideos(List<CloudVideo> newData, List<String> mCloudDateList) {
        videos = newData;
        // Cleared first because groupVideosByHour appends to any group that already exists.
        videosByHour.clear();
        dateList = mCloudDateList;

        groupVideosByHour();

        // 更新日期
        if (currentDates.size() > 0) {
            currentDates.set(0, newData.get(0).date);
        } else {
            currentDates.add(newData.get(0).date);
        }

        // 是否有云存日期列表
        if (dateList.size() == 0 || dateList == null) {
            hasCloudFileList = false;
        } else {
            hasCloudFileList = true;
        }

        // 计算position
        currentDateIndex = -1;
        // Linear search for the first video's date; if a date repeats, the first match wins.
        for (int i = 0; i < dateList.size(); i++) {
            // If the date is not in dateList, the loop ends without a match and currentDateIndex
            // stays -1.
            if (newData.get(0).date.equals(dateList.get(i))) {
                currentDateIndex = i;
                break;
            }

            Log.d("CloudVideoAdapter2", "position is " + currentDateIndex + "  " + videos.get(0).date + "   " + dateList.get(i) + "    " + hasCloudFileList);
        }

        Log.d("CloudVideoAdapter2", " isGetCloudFileList " + hasCloudFileList + "     ");

        notifyDataSetChanged();
    }

    public void setCanLoadMore(boolean isLoadMore) {
        canLoadMore = isLoadMore;
    }

    public interface OnDateChangeCallback {
        void onDateChange(List<String> date);
    }

    public interface OnVideoClickCallback {
        void onVideoClick(String videoUrl, String title);
    }

    /**
     * Appends each video, in list order, to the group for its start hour, or to "00" when
     * isFromLastDay. Every key is two characters, so contains matches only an equal key. put with
     * an existing key keeps its original place in the LinkedHashMap. Example: start hours 09, 09,
     * 10 give {09: [a, b], 10: [c]}.
     */
    private void groupVideosByHour() {
        if (videos == null) {
            return;
        }

        for (int i = 0; i < videos.size(); i ++) {
            CloudVideo oriVideo = videos.get(i);

            Iterator<Map.Entry<String, LinkedList<CloudVideo>>> entries = videosByHour.entrySet().iterator();

            LinkedList<CloudVideo> group = new LinkedList<>();

            // startTime needs at least two characters; the first two are the hour.
            String key = oriVideo.startTime.substring(0, 2);

            if (oriVideo.isFromLastDay) {
                key = "00";
            }

            while (entries.hasNext()) {
                Map.Entry<String, LinkedList<CloudVideo>> e = entries.next();
                if (key.contains(e.getKey())) {
                    group = e.getValue();
                    break;
                }
            }

            group.add(oriVideo);
            videosByHour.put(key, group);
        }
    }

    /**
     * Any view type that is neither the header nor the item type gets a SearchMoreViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == TYPE_HEADER) {
            holder = new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        } else if (viewType == TYPE_ITEM) {
            holder = new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        } else {
            holder = new SearchMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }

        return holder;
    }
    
    /**
     * Rows are laid out as the top load-more row, then a header and that group's videos for each
     * group. The header slot computed after the last group equals itemCount - 1, and the footer
     * check takes it. Example with groups of 3 and 2 (itemCount 9): headers at 1 and 5, videos at
     * 2-4 and 6-7, load-more rows at 0 and 8.
     */
    @Override
    public int getItemViewType(int position) {

        // 首部和尾部加载更多的view
        if (position == 0 || position +1 == itemCount) {
            return TYPE_MORE;
        } else if (position == 1) {
            // 加入头部时间轴布局
            return TYPE_HEADER;
        }

        // After each pass, index is the position of the next group's header.
        int index = 1;
        for (Map.Entry<String, LinkedList<CloudVideo>> entry : videosByHour.entrySet()) {
            index += entry.getValue().size() + 1;
            if (position  == index) {
                return TYPE_HEADER;
            } else if (position < index) {
                return TYPE_ITEM;
            }
        }

        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_ITEM) {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;

            // 找到position对应的视频数据
            int index = 1;
            // temp is the running total of group sizes plus one header each, and index counts the
            // headers passed, so position - index - 1 removes the top row and the headers. With
            // groups of 3 and 2, position 6 falls in the second pass with index 2 and reads
            // videos[3]. Because this reads videos directly, it matches the groups only when
            // same-hour videos sit next to each other in the list.
            int temp = 0;

            Iterator<Map.Entry<String, LinkedList<CloudVideo>>> entries = videosByHour.entrySet().iterator();
            // Placeholder, replaced whenever the position falls inside a group.
            CloudVideo video = new CloudVideo();

            while (entries.hasNext()) {
                Map.Entry<String, LinkedList<CloudVideo>> entry = entries.next();

                temp = entry.getValue().size() + temp + 1;

                if (position < temp + 1) {
                    video = videos.get(position - index - 1);
                    break;
                }

                index++;
            }

            viewHolder.timeText.setText(mContext.getString(R.string.yj_cloud_video_item_time, formatTime(video.startTime), formatTime(video.endTime)));

            // The file id and name reach VideoClickListener through these tags.
            viewHolder.videoItemView.setTag(R.id.yj_cloud_video_file_id, video.fileId);
            viewHolder.videoItemView.setTag(R.id.yj_cloud_video_file_name, video.filename);
            viewHolder.videoItemView.setOnClickListener(mOnClickListener);
            viewHolder.videoItemView.setOnFocusChangeListener(videoFocusListener);

            ImageLoader.loadImage(mContext, video.iconUrl, viewHolder.thumbImage);
        } else if (type == TYPE_HEADER) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // getHeaderTitle sets currentHour, so it has to run before the count below it is
            // bound.
            headerViewHolder.setHeaderTitle(getHeaderTitle(position));
            headerViewHolder.countText.setText("共" + countVideosInHour(currentHour) + "个");
        } else if (type == TYPE_MORE){
            SearchMoreViewHolder searchMoreViewHolder = (SearchMoreViewHolder) holder;
            Log.d("CloudVideoAdapter2", "position " + currentDateIndex + "   " + dateList.contains(videos.get(0).date) + "    " + dateList.contains(currentDates.get(0)));

            // Top row: its hint names the neighbour at currentDateIndex - 1 in dateList, or, with
            // no list, is checked against the current time.
            if (position == 0) {
                searchMoreViewHolder.searchMoreView.setVisibility(View.VISIBLE);

                searchMoreViewHolder.downArrow.setVisibility(View.GONE);
                searchMoreViewHolder.downArrowUnselected.setVisibility(View.GONE);
                
                searchMoreViewHolder.upArrow.setVisibility(View.VISIBLE);
                searchMoreViewHolder.upArrowUnselected.setVisibility(View.VISIBLE);

                // The hint starts hidden; SearchMoreFocusListener shows it when the row gains
                // focus.
                searchMoreViewHolder.dateHintText.setVisibility(View.INVISIBLE);

                if (hasCloudFileList) {
                    if (currentDateIndex == 0) {
                        searchMoreViewHolder.dateHintText.setText("已经到了最新一天");
                    } else {
                        if (currentDateIndex != -1) {
                            searchMoreViewHolder.dateHintText.setText("查看" + formatDateLabel(dateList.get(currentDateIndex - 1)) + "云存");
                        } else {
                            // -1 means the shown day is not in dateList, so the top row offers the
                            // list's last entry.
                            searchMoreViewHolder.dateHintText.setText("查看" + formatDateLabel(dateList.get(dateList.size() - 1)) + "云存");
                        }
                    }
                } else {
                    // The shift made by setDate is replaced by the first video's date just below,
                    // so currentDates[0] ends up as the shown day.
                    setDate(1);
                    searchMoreViewHolder.dateHintText.setText("查看下一天云存");

                    currentDates.set(0, videos.get(0).date);

                    try {
                        String endDate = currentDates.get(0);
                        Date maxDate = dateFormat.parse(endDate);
                        // If BehaviorReporter.shiftDate(date, 2) is later than now, the hint
                        // reports the newest day instead. A parse failure is logged and keeps the
                        // earlier text.
                        if (BehaviorReporter.shiftDate(maxDate, 2) > System.currentTimeMillis()) {
                            searchMoreViewHolder.dateHintText.setText("已经到了最新一天");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Tag 1 marks the top row for both listeners; the bottom row gets 0.
                searchMoreViewHolder.searchMoreView.setTag(R.id.yj_cloud_search_type, 1);
                
            } else if (position + 1 == itemCount) {
                // With canLoadMore false, the footer is hidden and gets no tag.
                if (canLoadMore) {
                    searchMoreViewHolder.searchMoreView.setVisibility(View.VISIBLE);
                    searchMoreViewHolder.upArrow.setVisibility(View.GONE);
                    searchMoreViewHolder.downArrow.setVisibility(View.VISIBLE);
                    searchMoreViewHolder.upArrowUnselected.setVisibility(View.GONE);
                    searchMoreViewHolder.downArrowUnselected.setVisibility(View.VISIBLE);

                    searchMoreViewHolder.dateHintText.setVisibility(View.INVISIBLE);

                    if (hasCloudFileList) {
                        // The last entry of dateList has no neighbour at index + 1, and -1 leads
                        // to the same "no more" text.
                        if (currentDateIndex + 1 == dateList.size()) {
                            searchMoreViewHolder.dateHintText.setText("已无更多云存视频");
                        } else {
                            if (currentDateIndex != -1) {
                                searchMoreViewHolder.dateHintText.setText("查看" + formatDateLabel(dateList.get(currentDateIndex + 1)) + "云存");
                            } else {
                                searchMoreViewHolder.dateHintText.setText("已无更多云存视频");
                            }
                        }
                    } else {
                        // As in the top row, setDate's shift is replaced by the first video's
                        // date.
                        setDate(0);
                        searchMoreViewHolder.dateHintText.setText("查看上一天云存");

                        currentDates.set(0, videos.get(0).date);
                    }

                    searchMoreViewHolder.searchMoreView.setTag(R.id.yj_cloud_search_type, 0);
                    
                } else {
                    searchMoreViewHolder.searchMoreView.setVisibility(View.GONE);
                }
            }

            searchMoreViewHolder.searchMoreView.setOnFocusChangeListener(searchMoreFocusListener);
            searchMoreViewHolder.searchMoreView.setOnClickListener(searchMoreClickListener);
        }
    }

    /**
     * Counts by the startTime hour. Videos flagged isFromLastDay are counted under "00", as in
     * groupVideosByHour.
     */
    private int countVideosInHour(String hour) {
        // One pass over all videos for each header bind; the result equals the size of that hour's
        // group in videosByHour.
        int count = 0;

        for (int i = 0; i < videos.size();i ++) {
            if ((videos.get(i).isFromLastDay ? "00" : videos.get(i).startTime.substring(0, 2)).equals(hour)) {
                count ++;
            }
        }

        return count;
    }

    /**
     * Replaces currentDates[0] with BehaviorReporter.shiftDate of it, using argument 1 for type 0
     * (bottom row) and 2 for type 1 (top row); any other type does nothing. A parse failure is
     * logged and leaves the date unchanged. currentDates must already hold an entry.
     */
    public void setDate(int type) {
        if (type == 0) {
            String minDate = currentDates.get(0);

            try {
                Date myNextDate = dateFormat.parse(minDate);
                Date dateAddOneDay = new Date(BehaviorReporter.shiftDate(myNextDate, 1));
                currentDates.set(0, dateFormat.format(dateAddOneDay));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (type == 1){
            String maxDate = currentDates.get(0);

            try {
                Date myNextDate = dateFormat.parse(maxDate);
                Date dateAddOneDay = new Date(BehaviorReporter.shiftDate(myNextDate, 2));
                currentDates.set(0, dateFormat.format(dateAddOneDay));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Turns a yyyyMMdd string into month月day日 without leading zeros; for example, month 05 and day
     * 09 give 5月9日. The string needs at least eight characters.
     */
    private String formatDateLabel(String fileDate) {
        String month = fileDate.substring(4, 6);
        String day = fileDate.substring(6, 8);

        if (Integer.valueOf(month) < 10) {
            month = month.substring(1);
        }

        if (Integer.valueOf(day) < 10) {
            day = day.substring(1);
        }

        return month + "月" + day + "日";
    }

    /**
     * Holds the thumbnail, the time-range text and the focusable container that carries the tags
     * and listeners.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbImage;

        private TextView timeText;

        private YJVideoSelectedRelativeLayout videoItemView;

        public VideoViewHolder(View itemView) {
            super(itemView);

            videoItemView = (YJVideoSelectedRelativeLayout)itemView.findViewById(R.id.video_item);
            timeText = (TextView) itemView.findViewById(R.id.video_item_time);
            thumbImage = (ImageView) itemView.findViewById(R.id.video_item_image);
        }
    }

    /**
     * Shows an hour label and the number of videos in that hour.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        protected TextView headerText = null;
        private TextView countText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = (TextView) itemView.findViewById(R.id.tv_list_header);
            countText = (TextView) itemView.findViewById(R.id.tv_list_count);
        }

        public void setHeaderTitle(String timeStr) {
            headerText.setText(timeStr);
        }
    }

    /**
     * Views of one load-more row. The up pair is shown on the top row and the down pair on the
     * bottom row, each as a selected and an unselected arrow.
     */
    public class SearchMoreViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout searchMoreView;

        private ImageView upArrow;
        private ImageView downArrow;
        private ImageView upArrowUnselected;
        private ImageView downArrowUnselected;
        private TextView dateHintText; //显示查看的是那一天

        public SearchMoreViewHolder(View itemView) {
            super(itemView);

            searchMoreView = (RelativeLayout) itemView.findViewById(R.id.search_more_cloud);

            upArrow = (ImageView) itemView.findViewById(R.id.cloud_up);
            downArrow = (ImageView) itemView.findViewById(R.id.cloud_down);
            upArrowUnselected = (ImageView) itemView.findViewById(R.id.cloud_up_unselected);
            downArrowUnselected = (ImageView) itemView.findViewById(R.id.cloud_down_unselected);

            dateHintText = (TextView) itemView.findViewById(R.id.show_cloud_date);
        }
    }

    /**
     * Reads the first four characters as hhmm; for example, "1405…" gives "14:05".
     */
    private String formatTime(String text) {
        return text.substring(0, 2) + ":" + text.substring(2, 4);
    }

    /**
     * Returns "HH:00" for the header at pos and stores the hour in currentHour, using 00:00 for
     * isFromLastDay videos. Header positions are 1 and then 1 plus each running total temp, so a
     * header meets pos < temp in the group it opens and gets that group's key. With groups of 3
     * and 2, pos 1 gets the first key at temp 4 and pos 5 the second at temp 7. When pos equals
     * temp, the video at pos - index is used instead, falling back to the last video.
     */
    @SuppressLint("DefaultLocale")
    @NonNull
    public String getHeaderTitle(int pos) {
        if (pos == 0) {

            if (videos.get(0).isFromLastDay) {
                currentHour = "00";
                return "00:00";
            } else {
                currentHour = videos.get(0).startTime.substring(0, 2);

                return videos.get(0).startTime.substring(0, 2) + ":00";
            }
        }

        int index = 1;
        int temp = 0;
        for (Map.Entry<String, LinkedList<CloudVideo>> entry : videosByHour.entrySet()) {
            temp = entry.getValue().size() + temp + 1;
            if (pos  == temp) {
                CloudVideo video;

                if (pos - index < videos.size()) {
                    video = videos.get(pos - index);
                } else {
                    video = videos.get(videos.size() - 1);
                }

                if (video.isFromLastDay) {
                    currentHour = "00";
                    return "00:00";
                } else {
                    currentHour = video.startTime.substring(0, 2);

                    return video.startTime.substring(0, 2) + ":00";
                }
            } else if (pos < temp) {
                currentHour = entry.getKey().toString();

                return entry.getKey().toString() + ":00";
            }

            index++;
        }

        // Positions beyond every group fall back to the first video's hour.
        if (videos.get(0).isFromLastDay) {
            currentHour = "00";
            return "00:00";
        } else {
            currentHour = videos.get(0).startTime.substring(0, 2);

            return videos.get(0).startTime.substring(0, 2) + ":00";
        }
    }

    // 返回位置标记：-4行首，-5行尾，-6顶部加载更多，-7底部加载更多，-8分组头部
    public int getSpanSize(int position,int spanCount) {
        // For items, index is the header position of the current group, and a position inside that
        // group takes its column from its offset after the header.
        int type = getItemViewType(position);

        if (type == TYPE_ITEM) {
            int index = 1;

            for (Map.Entry<String, LinkedList<CloudVideo>> entry : videosByHour.entrySet()) {
                if (position <= entry.getValue().size() + index) {
                    // The offset is measured from the group's first item. With spanCount 3 and
                    // the header at 1, items 2, 3 and 4 have offsets 0, 1 and 2, so position 2
                    // returns -4 and position 4 returns -5.
                    int posInRow = (position - index - 1) % spanCount;

                    // With spanCount 1, every item returns -4, because the first-column test comes
                    // first.
                    if (posInRow == 0) {
                        return -4;
                    } else if (posInRow == spanCount - 1) {
                        return -5;
                    } else {
                        return type;
                    }
                }

                // Move index to the next group's header position.
                index = entry.getValue().size() + index + 1;
            }
        }else if (type == TYPE_MORE) {
            if (position == 0) {
                return -6;
            } else {
                return -7;
            }
        } else if (type == TYPE_HEADER) {
            return -8;
        }


        return type;
    }

    /**
     * Two load-more rows plus, for each group, its videos and one header; the result is cached in
     * itemCount for getItemViewType.
     */
    @Override
    public int getItemCount() {
        int size = 2; //加载更多占2个Item

        for (Map.Entry<String, LinkedList<CloudVideo>> entry : videosByHour.entrySet()) {
            size = size + entry.getValue().size() + 1;
        }

        itemCount = size;

        return size;
    }

}
