/*
 * Shows cloud files as a RecyclerView list of dated rows, each holding up to five thumbnail tiles.
 * groupAndSetData splits one day's CloudDateBean into at most two rows and appends them. bindGroup
 * then fills a TimeGroupHolder from mDataList, showing the date header only on a day's first row
 * and a "more" tile in the fifth slot of a day's second row when the day's count exceeds 10. Tile
 * clicks go through GroupItemClickListener or GroupMoreClickListener to the TimeGroupListener set
 * by setItemClickListener, and focus changes go through FocusScaleListener2.
 */
package com.cn21.ecloud.tv.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.bean.CloudDateBean;
import com.cn21.ecloud.glide.UrlBuilder;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.ui.widget.SelectedRelativeLayout;
import com.cn21.ecloud.util2.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class MemoryTimeAdapter extends BaseListAdapter<CloudDateBean>{
    private Context mContext;
    /**
     * Package-visible so GroupItemClickListener and GroupMoreClickListener can reach it through
     * the holder; while it is null, tile clicks do nothing.
     */
    TimeGroupListener itemListener;

    private Drawable defaultPhotoIcon;
    private Drawable defaultVideoIcon;
    
    private Drawable videoTagIcon;

    private final int thumbSize = 150;
    /**
     * Used only when both are above 0; at 0, loadThumbnail lets Glide size images to the view.
     */
    private int thumbWidth;
    private int thumbHeight;

    public MemoryTimeAdapter(Context context){
        this.mContext = context;
        Resources res = context.getResources();
        // The display mode picks between two sets of default photo and video icons.
        if(PlayerState.isDisplayModeTwo()){
            defaultPhotoIcon = res.getDrawable(R.drawable.default_cloud_photo_icon);
            defaultVideoIcon = res.getDrawable(R.drawable.default_cloud_video_icon);
        }else{
            defaultPhotoIcon = res.getDrawable(R.drawable.default_family_photo_icon);
            defaultVideoIcon = res.getDrawable(R.drawable.default_family_video_icon);
        }

        videoTagIcon = res.getDrawable(R.drawable.video_file_tag);
        videoTagIcon.setBounds(0, 0, videoTagIcon.getIntrinsicWidth(), videoTagIcon.getIntrinsicHeight());
    }

    public void setItemClickListener(TimeGroupListener listener) {
        this.itemListener = listener;
    }

    /**
     * Null or empty input returns without touching the data. Every row copies OpTime, count and
     * both marks from the group. Example: 3 files give one row of 3; 12 files give rows of 5 and
     * 7, and only the first 5 of the second row are shown. The rows follow the days already shown.
     */
    public void groupAndSetData(CloudDateBean bean) {
        if (bean==null){
            return;
        }
        if (bean.FileList.size()<=0){
            return;
        }

        List<CloudDateBean> list = new ArrayList<>();
        int size = bean.FileList.size();
        // One row for up to 5 files, two rows above that; nothing past two rows is made.
        int count = size>5?2:1;

        for (int i=0;i<count;i++){
            CloudDateBean rowBean = new CloudDateBean();
            rowBean.OpTime = bean.OpTime;
            rowBean.count = bean.count;
            rowBean.timeMark = bean.timeMark;
            rowBean.locaMark = bean.locaMark;
            if (size<=5){
                // i is always 0 here, so the single row gets every file.
                rowBean.FileList.addAll(bean.FileList.subList(i, size));
            } else {
                if (i==1){
                    rowBean.FileList.addAll(bean.FileList.subList(5, size));
                } else {
                    rowBean.FileList.addAll(bean.FileList.subList(i, 5));
                }
            }
            list.add(rowBean);
        }

        super.appendData(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.memory_time_list_item, parent, false);
        return new TimeGroupHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateLoadMoreViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.load_more_item, parent, false);
        return new LoadMoreHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof TimeGroupHolder){
            TimeGroupHolder groupHolder = (TimeGroupHolder) holder;
            // The adapter position goes through getDataPosition before it is used as an index into
            // mDataList.
            groupHolder.bindGroup(getDataPosition(position));
        }
    }

    /**
     * Binds one row: a date header plus five fixed tile slots found through the parallel id arrays
     * below.
     */
    class TimeGroupHolder extends RecyclerView.ViewHolder {
        /**
         * Outer adapter reference so the click listeners, which only get the holder, can reach
         * itemListener and mDataList.
         */
        final MemoryTimeAdapter adapter = MemoryTimeAdapter.this;

        SelectedRelativeLayout[] itemLayouts = new SelectedRelativeLayout[5];
        ImageView[] itemImages = new ImageView[5];
        View[] itemShadows = new View[5];

        TextView timeView; //展示时间的TextView
        TextView timeMarkView; //展示时间标签
        TextView locationMarkView; //展示地点标签

        TextView[] itemNames = new TextView[5];
        ImageView[] itemAnimeTags= new ImageView[5];
        View timeInfoLayout;
        View moreLayout;
        TextView moreSign;
        TextView moreCount;
        View moreShadow;
        /**
         * Index i of each id array belongs to tile i, matching the five-element view arrays filled
         * in the constructor.
         */
        int[] itemLayoutIds = new int[]{R.id.layout_item1, R.id.layout_item2, R.id.layout_item3, R.id.layout_item4, R.id.layout_item5};
        int[] itemImageIds = new int[]{R.id.item1_img, R.id.item2_img, R.id.item3_img, R.id.item4_img, R.id.item5_img};
        int[] itemShadowIds = new int[]{R.id.item1_shadow, R.id.item2_shadow, R.id.item3_shadow, R.id.item4_shadow, R.id.item5_shadow};
        int[] itemNameIds = new int[]{R.id.item1_name, R.id.item2_name, R.id.item3_name, R.id.item4_name, R.id.item5_name};
        int[] itemAnimeTagIds = new int[]{R.id.item1_anime_label_file_tag, R.id.item2_anime_label_file_tag, R.id.item3_anime_label_file_tag,
                R.id.item4_anime_label_file_tag, R.id.item5_anime_label_file_tag};
        
        /**
         * True when this row's OpTime matches the row above, as for the second row groupAndSetData
         * makes for a day with more than 5 files; GroupItemClickListener reads it at click time.
         */
        boolean sameTimeAsPrevious;

        public TimeGroupHolder(View itemView) {
            super(itemView);
            // The row itself is not focusable, so focus moves between the individual tiles.
            itemView.setFocusable(false);
            timeView = (TextView) itemView.findViewById(R.id.item_time);
            timeMarkView=(TextView) itemView.findViewById(R.id.item_time_mark);
            locationMarkView=(TextView) itemView.findViewById(R.id.item_location_mark);
            timeInfoLayout = itemView.findViewById(R.id.time_info_layout);
            for(int i=0;i<5;i++){
                itemLayouts[i] = (SelectedRelativeLayout) itemView.findViewById(itemLayoutIds[i]);
                itemLayouts[i].setFloatDrawable(mContext.getResources().getDrawable(R.drawable.item_family_float_rectangle));
                itemImages[i] = (ImageView) itemView.findViewById(itemImageIds[i]);
                itemShadows[i] = itemView.findViewById(itemShadowIds[i]);
                itemNames[i] = (TextView) itemView.findViewById(itemNameIds[i]);
                itemAnimeTags[i] = (ImageView)itemView.findViewById(itemAnimeTagIds[i]);
            }
            moreLayout = itemView.findViewById(R.id.layout_more);
            moreSign = (TextView) itemView.findViewById(R.id.more_text1);
            moreCount = (TextView) itemView.findViewById(R.id.more_text2);
            moreShadow = itemView.findViewById(R.id.layout_more_shadow);
        }

        void bindGroup(final int position){
            // Reset first because the holder is recycled and may still hold the value from an
            // earlier row.
            sameTimeAsPrevious = false;
            final CloudDateBean bean = mDataList.get(position);

            if(position>0){
                CloudDateBean lastBean = mDataList.get(position-1);
                // Only the row directly above is compared, by OpTime string equality.
                if(bean!=null && bean.OpTime.equals(lastBean.OpTime)){
                    sameTimeAsPrevious = true;
                }
            }

            if(bean==null){
                return;
            }
            final List<File> array = bean.FileList;
            final long count = bean.count;
            int size = array.size();
            // A second row of the same day hides the header, so the date, time mark and location
            // mark appear once per day.
            if(sameTimeAsPrevious){
                timeInfoLayout.setVisibility(View.GONE);
            }else{
                timeInfoLayout.setVisibility(View.VISIBLE);
                timeView.setText(DateUtil.friendlyDate(bean.OpTime));
                // A null mark hides its view; an empty string still leaves the view visible with
                // no text.
                if(bean.timeMark!=null){
                    timeMarkView.setText(bean.timeMark);
                    timeMarkView.setVisibility(View.VISIBLE);
                }else{
                    timeMarkView.setVisibility(View.GONE);
                }
                if(bean.locaMark!=null){
                    locationMarkView.setText(bean.locaMark);
                    locationMarkView.setVisibility(View.VISIBLE);
                }else{
                    locationMarkView.setVisibility(View.GONE);
                }
            }

            int itemEnd = 5;
            for(int i=0;i<itemEnd;i++){
                // Rows with fewer than five files hide the unused slots.
                if(i>=size){
                    itemLayouts[i].setVisibility(View.GONE);
                }else{
                    final File dataUnit = array.get(i);
                    final int type = dataUnit.type;
                    itemLayouts[i].setFocusable(true);
                    // Listeners are replaced on every bind, so a recycled slot always reports the
                    // file now shown.
                    itemLayouts[i].setOnFocusChangeListener(new FocusScaleListener2(this));
                    itemLayouts[i].setVisibility(View.VISIBLE);
                    // position here is the data index, which GroupItemClickListener uses to fetch
                    // the row above.
                    itemLayouts[i].setOnClickListener(new GroupItemClickListener(this,position,array,type,dataUnit,bean));
                    // Photos and videos both request the image at the file id's URL with the photo
                    // placeholder, without animation or transformation.
                    final String imgUrl = UrlBuilder.fileUrl(dataUnit.id);
                    DrawableRequestBuilder<String> request;
                    request = Glide.with(mContext).load(imgUrl)
                            .placeholder(defaultPhotoIcon)
                            .dontAnimate().dontTransform();
                    loadThumbnail(request, itemImages[i]);

                    // Type 3 tiles get the shadow, the name in white with a video tag icon on its
                    // left, and the anime tag when animeLabel is 1.
                    if(type==3){
                        itemShadows[i].setVisibility(View.VISIBLE);
                        itemNames[i].setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(dataUnit.name)) {
                            itemNames[i].setText(dataUnit.name);
                        } else {
                            itemNames[i].setText("");
                        }
                        itemNames[i].setBackgroundResource(0);
                        itemNames[i].setCompoundDrawablesWithIntrinsicBounds(R.drawable.video_file_tag, 0, 0, 0);
                        itemNames[i].setTextColor(mContext.getResources().getColor(R.color.white));
                        
                        if (1==dataUnit.animeLabel) {
                        	itemAnimeTags[i].setVisibility(View.VISIBLE);
                        } else {
                        	itemAnimeTags[i].setVisibility(View.GONE);
                        }
                        
                    }else{
                        // Other types hide the video-only views that a recycled slot may still
                        // show.
                        itemShadows[i].setVisibility(View.GONE);
                        itemNames[i].setVisibility(View.GONE);
                        itemAnimeTags[i].setVisibility(View.GONE);
                    }

                    //计算显示“更多”的条件
                    if(sameTimeAsPrevious && count>10 && i==itemEnd-1){
                        // Reached only on the fifth slot of a day's second row when count exceeds
                        // 10; earlier slots set moreLayout to GONE, so the last filled slot
                        // decides its final state.
                        moreLayout.setVisibility(View.VISIBLE);
                        setMoreCount(count);
                        // The fifth tile turns into the "more" tile: its video overlays are hidden
                        // and the click set above is replaced by GroupMoreClickListener.
                        itemShadows[i].setVisibility(View.GONE);
                        itemNames[i].setVisibility(View.GONE);
                        itemLayouts[i].setOnClickListener( new GroupMoreClickListener(this,bean));
                    }else{
                        moreLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Shows how many files lie beyond the 9 tiles shown: count 25 gives 25 - 10 + 1 = 16, so
         * moreSign "+" and moreCount "16"; count 120 gives 111, at or above 100, so moreSign "100"
         * and moreCount "+".
         */
        private void setMoreCount(long count)
        {
            long tmpCount = count - 10 + 1;
            // A value of 0 or below sets neither view; the caller only gets here with count above
            // 10, so the value is at least 2.
            if (tmpCount > 0 && tmpCount < 100)
            {
                moreSign.setText("+");
                moreCount.setText(String.valueOf(tmpCount));
            }
            else if (tmpCount >= 100)
            {
                moreSign.setText("100");
                moreCount.setText("+");
            }
        }

        /**
         * Source images are cached on disk, and the fixed size is applied only when both thumbnail
         * dimensions are positive.
         */
        private void loadThumbnail(DrawableRequestBuilder<String> request, ImageView thumbView) {
            request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            if(thumbWidth>0 && thumbHeight>0) {
                request.override(thumbWidth, thumbHeight).into(thumbView);
            }else {
                request.into(thumbView);
            }
        }
    }

    /**
     * Holds the progress bar and tip of the load-more row; onBindViewHolder leaves this holder
     * unchanged.
     */
    private class LoadMoreHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public TextView loadMoreTip;
        public LoadMoreHolder(View itemView) {
            super(itemView);
            progressBar=(ProgressBar) itemView.findViewById(R.id.progress_bar);
            loadMoreTip = (TextView) itemView.findViewById(R.id.load_more_tip);
        }
    }

    /**
     * Photo and video clicks carry the day's full file list, the clicked file's index in it and
     * the day's OpTime as key.
     */
    public interface TimeGroupListener {
        void onPhotoGroupClick(List<File> list, int position, String key);

        void onVideoGroupClick(List<File> list, int position, String key);

        void onTimeMoreClick(String time, String timeMark, String locaMark);
    }
}
