/*
 * Feeds a RecyclerView with album files grouped by date, laying each date group out as rows of up
 * to five thumbnail tiles. splitIntoRows cuts an incoming group into one or two row beans and
 * appends them through appendData. AlbumDateViewHolder.bind then reads dataList and compares each
 * row with the one before it to decide whether to show the date header; it also loads thumbnails
 * with Glide and wires focus and click listeners. Clicks go through PhotoClickListener and
 * MoreClickListener2 to the adapter's clickCallback, so taps do nothing until setItemClickListener
 * is called. Load-more rows get their own holder and are not bound here.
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
import com.bumptech.glide.Glide;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.bean.AlbumFileDateBean;
import com.cn21.ecloud.glide.UrlBuilder;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.ui.widget.SelectedRelativeLayout;
import com.cn21.ecloud.util2.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumDateAdapter extends BaseListAdapter<AlbumFileDateBean> {

    private final int defaultSize = 150;
    private Context mContext;

    /**
     * Shared helper; each holder's constructor passes its date text and tile layouts to it.
     */
    private ThemeBackgroundHelper viewScaler = ThemeBackgroundHelper.getInstance();
    private Drawable defaultPhotoIcon;
    private Drawable defaultVideoIcon;
    private Drawable videoTagIcon;

    private int thumbWidth;
    private int thumbHeight;

    /**
     * PhotoClickListener and MoreClickListener2 read this at click time, and a tap is ignored
     * while it is null.
     */
    AlbumClickCallback clickCallback;

    public AlbumDateAdapter(Context context) {
        mContext = context;
        Resources res = context.getResources();

        // The placeholder drawables are picked once from PlayerState's display mode here, so a
        // later mode change does not affect an existing adapter.
        if (PlayerState.isDisplayModeTwo()) {
            defaultPhotoIcon = res.getDrawable(R.drawable.default_cloud_photo_icon);
            defaultVideoIcon = res.getDrawable(R.drawable.default_cloud_video_icon);
        } else {
            defaultPhotoIcon = res.getDrawable(R.drawable.default_family_photo_icon);
            defaultVideoIcon = res.getDrawable(R.drawable.default_family_video_icon);
        }

        videoTagIcon = res.getDrawable(R.drawable.video_file_tag);
        videoTagIcon.setBounds(0, 0, videoTagIcon.getIntrinsicWidth(), videoTagIcon.getIntrinsicHeight());
    }

    public void setItemClickListener(AlbumClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Every added group goes through splitIntoRows, so one bean may become two rows in dataList.
     */
    public void addItem(AlbumFileDateBean dateBean) {
        splitIntoRows(dateBean);
    }

    // Splits one date group into rows: the first five files, then the rest
    public void splitIntoRows(final AlbumFileDateBean dateBean) {
        // Null or empty groups are dropped, so no row ever holds zero files. A group of 3 gives
        // one row of files 0 to 2. A group of 12 gives a row of files 0 to 4 and a row of files 5
        // to 11, and bind shows only the first five of that second row. Both rows copy picOpTime
        // and count from the group, which bind relies on to treat them as one group.
        if (dateBean != null && dateBean.fileList.size() > 0) {
            final List<AlbumFileDateBean> newList = new ArrayList<>();
            int size = dateBean.fileList.size();
            int rows = size > 5 ? 2 : 1;
            for (int i = 0; i < rows; i++) {
                AlbumFileDateBean item = new AlbumFileDateBean();
                item.picOpTime = dateBean.picOpTime;
                item.count = dateBean.count;
                if (size <= 5) {
                    item.fileList.addAll(dateBean.fileList.subList(i, size));
                } else {
                    if (i == 1)
                        item.fileList.addAll(dateBean.fileList.subList(5, size));
                    else
                        item.fileList.addAll(dateBean.fileList.subList(i, 5));
                }
                newList.add(item);
            }
            // Both rows are appended in one call, so they stay adjacent and bind can treat the
            // second as a continuation of the first.
            super.appendData(newList);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.personal_time_list_item, parent, false);
        return new AlbumDateViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateLoadMoreViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.load_more_item, parent, false);
        return new AlbumLoadMoreViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only item rows are bound, at the index that getDataPosition returns for the adapter
        // position; bind uses that index directly on dataList.
        if (holder instanceof AlbumDateViewHolder) {
            ((AlbumDateViewHolder)holder).bind(getDataPosition(position));
        }
    }

    /**
     * Holds the five tile slots of one row plus its date header and the more overlay. Views are
     * looked up once in the constructor through parallel id arrays, so index i in every array
     * refers to the same tile.
     */
    class AlbumDateViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        View timeInfoLayout;

        SelectedRelativeLayout[] itemLayouts = new SelectedRelativeLayout[5];
        ImageView[] itemImages = new ImageView[5];
        View[] itemShadows = new View[5];
        TextView[] itemNames = new TextView[5];
        ImageView[] itemTagImages = new ImageView[5];

        View moreLayout;
        TextView moreText1;
        TextView moreText2;
        View moreShadow;

        /**
         * True when this row has the same picOpTime as the row above it, i.e. it is the second row
         * of a date group. It is reset on every bind and read later by PhotoClickListener.
         */
        boolean sameDateAsPrevious;

        int[] itemLayoutIds = new int[]{
                R.id.layout_item1, R.id.layout_item2, R.id.layout_item3, R.id.layout_item4, R.id.layout_item5
        };
        int[] itemImageIds = new int[]{
                R.id.item1_img, R.id.item2_img, R.id.item3_img, R.id.item4_img, R.id.item5_img
        };
        int[] itemShadowIds = new int[]{
                R.id.item1_shadow, R.id.item2_shadow, R.id.item3_shadow, R.id.item4_shadow, R.id.item5_shadow
        };
        int[] itemNameIds = new int[]{
                R.id.item1_name, R.id.item2_name, R.id.item3_name, R.id.item4_name, R.id.item5_name
        };
        int[] itemTagIds = new int[]{
                R.id.item1_anime_label_file_tag, R.id.item2_anime_label_file_tag, R.id.item3_anime_label_file_tag,
                R.id.item4_anime_label_file_tag, R.id.item5_anime_label_file_tag
        };

        public AlbumDateViewHolder(View itemView) {
            super(itemView);
            // The row itself is not focusable; focus goes to the individual tile layouts, which
            // bind makes focusable.
            itemView.setFocusable(false);
            timeText = (TextView) itemView.findViewById(R.id.item_time);

            viewScaler.applyTimeTextStyle(mContext, timeText);
            timeInfoLayout = itemView.findViewById(R.id.time_info_layout);

            for (int i = 0; i < 5; i++) {
                itemLayouts[i] = (SelectedRelativeLayout) itemView.findViewById(itemLayoutIds[i]);
                viewScaler.applySelectedFloatDrawable(mContext, itemLayouts[i]);

                itemImages[i] = (ImageView) itemView.findViewById(itemImageIds[i]);
                itemShadows[i] = itemView.findViewById(itemShadowIds[i]);
                itemNames[i] = (TextView) itemView.findViewById(itemNameIds[i]);
                itemTagImages[i] = (ImageView) itemView.findViewById(itemTagIds[i]);

            }

            moreLayout = itemView.findViewById(R.id.layout_more);
            moreText1 = (TextView) itemView.findViewById(R.id.more_text1);
            moreText2 = (TextView) itemView.findViewById(R.id.more_text2);
            moreShadow = itemView.findViewById(R.id.layout_more_shadow);
        }

        /**
         * Lets the click listeners, which live in separate classes, reach the adapter's
         * clickCallback and dataList.
         */
        AlbumDateAdapter getOwnerAdapter() {
            return AlbumDateAdapter.this;
        }

        void bind(int position) {
            sameDateAsPrevious = false;
            AlbumFileDateBean dateBean = dataList.get(position);
            // The first row has no predecessor, so it always shows its date header.
            if (position > 0) {
                AlbumFileDateBean prevBean = dataList.get(position-1);
                if (dateBean != null && dateBean.picOpTime.equals(prevBean.picOpTime)) {
                    sameDateAsPrevious = true;
                }
            }
            if (dateBean != null) {
                List<PhotoFile> fileList = dateBean.fileList;
                long count = dateBean.count;
                int size = fileList.size();

                if (!sameDateAsPrevious) {
                    timeInfoLayout.setVisibility(View.VISIBLE);
                    String date = DateUtil.friendlyDate(dateBean.picOpTime);
                    timeText.setText(date);
                } else {
                    timeInfoLayout.setVisibility(View.GONE);
                }

                // Slots past the row's file count are hidden: a row with 3 files shows tiles 0 to
                // 2 and hides 3 and 4, so a recycled holder keeps no old tiles.
                for (int i = 0; i < 5; i++) {
                    if (i >= size) {
                        itemLayouts[i].setVisibility(View.GONE);
                        continue;
                    }
                    final PhotoFile file = fileList.get(i);
                    Long fileType = file.fileType;
                    itemLayouts[i].setFocusable(true);
                    // New listeners are created on each bind and replace those left by the
                    // holder's previous row, so a recycled holder never reports a stale file.
                    itemLayouts[i].setOnFocusChangeListener(new AlbumFocusListener(this));
                    itemLayouts[i].setVisibility(View.VISIBLE);
                    itemLayouts[i].setOnClickListener(new PhotoClickListener(this, position, fileList, fileType, file, dateBean));

                    String fileSmallUrl = UrlBuilder.fileUrl(file.phFileId);
                    loadImage(Glide.with(mContext).load(fileSmallUrl).placeholder(defaultPhotoIcon)
                            .dontAnimate().dontTransform(), itemImages[i]);
                    // Files of type 3 get the video treatment: the shadow and the name strip are
                    // shown, with the video tag icon left of the name, and PhotoClickListener
                    // sends their clicks to onVideoClick. Other types hide both views, which
                    // matters because a recycled holder may have shown them.
                    if (fileType.longValue() == 3) {
                        itemShadows[i].setVisibility(View.VISIBLE);
                        itemNames[i].setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(file.name))
                            itemNames[i].setText(file.name);
                        else
                            itemNames[i].setText("");

                        itemNames[i].setBackgroundResource(0);
                        itemNames[i].setCompoundDrawablesWithIntrinsicBounds(R.drawable.video_file_tag, 0, 0, 0);
                        itemNames[i].setTextColor(mContext.getResources().getColor(R.color.white));
                    } else {
                        itemShadows[i].setVisibility(View.GONE);
                        itemNames[i].setVisibility(View.GONE);
                    }

                    // Only a continuation row of a group with more than 10 files turns its fifth
                    // tile into the more tile, whose click goes to onMoreClick instead of the
                    // photo callback. Every other visited slot hides the overlay, so it ends
                    // visible only when the fifth slot qualifies.
                    if (sameDateAsPrevious && count > 10 && i == 4) {
                        moreLayout.setVisibility(View.VISIBLE);
                        showMoreCount(count);
                        itemLayouts[i].setOnClickListener(new MoreClickListener2(this, dateBean));
                    } else {
                        moreLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Shows count minus 9: count 15 gives "+" and "6", and from count 109 upward the figure is
         * capped as "100" then "+". bind only calls this for counts above 10, so the first branch
         * always applies below 109.
         */
        private void showMoreCount(long count) {
            long more = count-10+1;
            if (more > 0 && more < 100) {
                moreText1.setText("+");
                moreText2.setText(String.valueOf(more));
            } else if ( more >= 100){
                moreText1.setText("100");
                moreText2.setText("+");
            }
        }

        /**
         * Source data is cached on disk. An exact size is requested only when both thumbnail
         * dimensions are positive; otherwise Glide sizes the request from the target ImageView.
         */
        private void loadImage(com.bumptech.glide.DrawableRequestBuilder<String> glideRequest, ImageView imageView) {
            glideRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
            if (thumbWidth > 0 && thumbHeight > 0) {
                glideRequest.override(thumbWidth, thumbHeight).into(imageView);
            } else {
                glideRequest.into(imageView);
            }
        }
    }

    private class AlbumLoadMoreViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;
        public TextView loadMoreTip;

        public AlbumLoadMoreViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar)itemView.findViewById(R.id.progress_bar);
            loadMoreTip = (TextView)itemView.findViewById(R.id.load_more_tip);
        }
    }

    /**
     * Implemented by the host screen; position indexes into the list passed with it, and date is
     * the group's picOpTime as stored in the bean.
     */
    public interface AlbumClickCallback {
        void onPhotoClick(List<PhotoFile> photoFileList, int position, String date);

        void onVideoClick(List<PhotoFile> photoFileList, int position, String date);

        void onMoreClick(String date);
    }
}
