/*
 * Lays out cloud photos grouped by date as rows of up to five thumbnails in a RecyclerView, like
 * AlbumDateAdapter but without video handling. splitIntoRows turns each group into one or two row
 * beans and appends them. CloudPhotoDateViewHolder.bind hides the date header on a row whose
 * picOpTime equals the row above and loads each thumbnail with Glide. It also attaches
 * CloudFocusListener and CloudPhotoClickListener, plus CloudMoreClickListener on a qualifying
 * fifth tile. Those listeners receive the holder, which exposes the adapter and so its
 * clickCallback.
 */
package com.cn21.ecloud.tv.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.bumptech.glide.Glide;
import com.cn21.ecloud.bean.YtCloudPhotoDateBean;
import com.cn21.ecloud.glide.UrlBuilder;
import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList.PicFile;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.ui.widget.SelectedRelativeLayout;
import com.cn21.ecloud.util2.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class CloudPhotoDateAdapter extends BaseListAdapter<YtCloudPhotoDateBean> {

    private final int defaultSize = 150;
    private Context mContext;

    private ThemeBackgroundHelper viewScaler = ThemeBackgroundHelper.getInstance();
    private Drawable defaultPhotoIcon;

    private int thumbWidth;
    private int thumbHeight;

    /**
     * Set through setItemClickListener, and reachable from the click listeners through the
     * holder's adapter field.
     */
    CloudClickCallback clickCallback;

    public CloudPhotoDateAdapter(Context context) {
        mContext = context;
        Resources res = context.getResources();

        // The placeholder is picked once from PlayerState's display mode when the adapter is
        // built.
        if (PlayerState.isDisplayModeTwo()) {
            defaultPhotoIcon = res.getDrawable(R.drawable.default_cloud_photo_icon);
        } else {
            defaultPhotoIcon = res.getDrawable(R.drawable.default_family_photo_icon);
        }
    }

    public void setItemClickListener(CloudClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    // Splits one date group into rows: the first five files, then the rest
    public void splitIntoRows(final YtCloudPhotoDateBean dateBean) {
        // Null or empty groups add nothing. With 4 files one row holds all four; with 9 files the
        // first row takes files 0 to 4 and the second files 5 to 8. Both rows copy the group's
        // picOpTime and count, which bind relies on to treat them as one group.
        if (dateBean != null && dateBean.fileList.size() > 0) {
            final List<YtCloudPhotoDateBean> newList = new ArrayList<>();
            int size = dateBean.fileList.size();
            int rows = size > 5 ? 2 : 1;
            for (int i = 0; i < rows; i++) {
                YtCloudPhotoDateBean item = new YtCloudPhotoDateBean();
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
            // Appending both rows together keeps them adjacent, which the previous-row comparison
            // in bind depends on.
            super.appendData(newList);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.personal_time_list_item, parent, false);
        return new CloudPhotoDateViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateLoadMoreViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.load_more_item, parent, false);
        return new CloudLoadMoreViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only photo rows are bound, at the dataList index that getDataPosition returns for the
        // adapter position.
        if (holder instanceof CloudPhotoDateViewHolder) {
            ((CloudPhotoDateViewHolder)holder).bind(getDataPosition(position));
        }
    }

    class CloudPhotoDateViewHolder extends RecyclerView.ViewHolder {
        /**
         * Gives listeners that hold this view holder a direct path to the adapter.
         */
        final CloudPhotoDateAdapter adapter = CloudPhotoDateAdapter.this;
        TextView timeText;
        View timeInfoLayout;

        SelectedRelativeLayout[] itemLayouts = new SelectedRelativeLayout[5];
        ImageView[] itemImages = new ImageView[5];

        View moreLayout;
        TextView moreText1;
        TextView moreText2;
        View moreShadow;

        /**
         * Marks the second row of a date group; recomputed on every bind.
         */
        boolean sameDateAsPrevious;

        int[] itemLayoutIds = new int[]{
                R.id.layout_item1, R.id.layout_item2, R.id.layout_item3, R.id.layout_item4, R.id.layout_item5
        };
        int[] itemImageIds = new int[]{
                R.id.item1_img, R.id.item2_img, R.id.item3_img, R.id.item4_img, R.id.item5_img
        };

        public CloudPhotoDateViewHolder(View itemView) {
            super(itemView);
            // Focus lands on the inner tile layouts, which bind makes focusable, not on the row.
            itemView.setFocusable(false);
            timeText = (TextView) itemView.findViewById(R.id.item_time);

            viewScaler.applyTimeTextStyle(mContext, timeText);
            timeInfoLayout = itemView.findViewById(R.id.time_info_layout);

            for (int i = 0; i < 5; i++) {
                itemLayouts[i] = (SelectedRelativeLayout) itemView.findViewById(itemLayoutIds[i]);
                viewScaler.applySelectedFloatDrawable(mContext, itemLayouts[i]);
                itemImages[i] = (ImageView) itemView.findViewById(itemImageIds[i]);
            }

            moreLayout = itemView.findViewById(R.id.layout_more);
            moreText1 = (TextView) itemView.findViewById(R.id.more_text1);
            moreText2 = (TextView) itemView.findViewById(R.id.more_text2);
            moreShadow = itemView.findViewById(R.id.layout_more_shadow);
        }

        void bind(int position) {
            sameDateAsPrevious = false;
            YtCloudPhotoDateBean dateBean = dataList.get(position);
            // A row at index 0 has no predecessor, so it always shows the date header.
            if (position > 0) {
                YtCloudPhotoDateBean prevBean = dataList.get(position-1);
                if (dateBean != null && dateBean.picOpTime.equals(prevBean.picOpTime)) {
                    sameDateAsPrevious = true;
                }
            }
            if (dateBean != null) {
                List<PicFile> fileList = dateBean.fileList;
                long count = dateBean.count;
                int size = fileList.size();

                if (!sameDateAsPrevious) {
                    timeInfoLayout.setVisibility(View.VISIBLE);
                    String date = DateUtil.friendlyDate(dateBean.picOpTime);
                    timeText.setText(date);
                } else {
                    timeInfoLayout.setVisibility(View.GONE);
                }

                // Tile slots past the row's file count are hidden so a recycled holder does not
                // keep tiles from its previous row.
                for (int i = 0; i < 5; i++) {
                    if (i >= size) {
                        itemLayouts[i].setVisibility(View.GONE);
                        continue;
                    }
                    final PicFile file = fileList.get(i);
                    itemLayouts[i].setFocusable(true);
                    itemLayouts[i].setOnFocusChangeListener(new CloudFocusListener(this));
                    itemLayouts[i].setVisibility(View.VISIBLE);
                    // New listeners on every bind replace the ones left by a previous row in this
                    // holder.
                    itemLayouts[i].setOnClickListener(new CloudPhotoClickListener(this, position, fileList, file, dateBean));

                    String fileSmallUrl = UrlBuilder.fileUrl(file.getFileId());
                    loadImage(Glide.with(mContext).load(fileSmallUrl).placeholder(defaultPhotoIcon)
                            .dontAnimate().dontTransform(), itemImages[i]);

                    // A group with more than 10 files shows the more overlay over the fifth tile
                    // of its second row and swaps that tile's click to CloudMoreClickListener.
                    // Each other visible slot hides the overlay.
                    if (sameDateAsPrevious && count > 10 && i == 4) {
                        moreLayout.setVisibility(View.VISIBLE);
                        showMoreCount(count);
                        itemLayouts[i].setOnClickListener(new CloudMoreClickListener(this, dateBean));
                    } else {
                        moreLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Displays count minus 9: count 12 gives "+" and "3", and at 109 or more it shows "100"
         * followed by "+".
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
         * Requests an exact thumbnail size only when both stored dimensions are positive;
         * otherwise Glide sizes from the ImageView. DiskCacheStrategy.SOURCE keeps the downloaded
         * data on disk.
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

    private class CloudLoadMoreViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;
        public TextView loadMoreTip;

        public CloudLoadMoreViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar)itemView.findViewById(R.id.progress_bar);
            loadMoreTip = (TextView)itemView.findViewById(R.id.load_more_tip);
        }
    }

    public interface CloudClickCallback {
        void onPhotoClick(List<PicFile> photoFileList, int position, String date);

        void onMoreClick(String date);
    }
}
