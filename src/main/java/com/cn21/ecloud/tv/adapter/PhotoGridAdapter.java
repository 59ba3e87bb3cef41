/*
 * Shows a flat grid of cloud pictures in a RecyclerView, one PicFile per cell, and reports taps
 * through PhotoClickCallback. onBindViewHolder binds each cell through PhotoViewHolder, which
 * loads the thumbnail with Glide and attaches a PhotoItemClickListener. On the first bind it also
 * starts a ViewSizeWatcher on that cell's image, whose SizeChangeListener writes the measured size
 * into thumbWidth and thumbHeight. Later loads use those fields to request thumbnails of exactly
 * that size. The cell at position 0 shows the auto label.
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
import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList.PicFile;
import com.cn21.ecloud.glide.UrlBuilder;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.cache.ViewSizeWatcher;
import com.cn21.ecloud.tv.ui.widget.SelectedRelativeLayout;
import com.cn21.ecloud.util2.ImageUtil;

public class PhotoGridAdapter extends BaseListAdapter<PicFile> {
    private Context mContext;

    private ThemeBackgroundHelper viewScaler = ThemeBackgroundHelper.getInstance();

    private Drawable defaultPhotoIcon;

    /**
     * Created on the first bind of a non-null item and never replaced afterwards.
     */
    private ViewSizeWatcher sizeMeasurer;
    /**
     * Package-visible so SizeChangeListener can write them. Both stay 0 until the first size
     * report, and while either is 0 loads skip the size override.
     */
    int thumbWidth;
    int thumbHeight;

    /**
     * Read by PhotoItemClickListener; taps are ignored while it is null.
     */
    PhotoClickCallback clickCallback;

    public PhotoGridAdapter(Context context) {
        mContext = context;
        Resources res = context.getResources();

        if (PlayerState.isDisplayModeTwo()) {
            defaultPhotoIcon = res.getDrawable(R.drawable.default_cloud_photo_icon);
        } else {
            defaultPhotoIcon = res.getDrawable(R.drawable.default_family_photo_icon);
        }
    }

    public void setItemClickListener(PhotoClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.yt_newest_grid_item, parent, false);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateLoadMoreViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.load_more_item, parent, false);
        return new GridLoadMoreViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhotoViewHolder) {
            // Unlike the date adapters, the adapter position is used directly as the dataList
            // index, and a null entry leaves the holder unbound.
            PicFile item = dataList.get(position);
            if (item != null) {
                PhotoViewHolder photoVH = ((PhotoViewHolder)holder);
                photoVH.bind(item, position);
                // Measure the first image once to size later thumbnail requests
                if (sizeMeasurer == null) {
                    sizeMeasurer = new ViewSizeWatcher(photoVH.photoImage, new SizeChangeListener(this));
                }
            }
        }
    }

    /**
     * A separate bind path that loads only the image, through ImageUtil keyed by the file id and
     * with its own placeholder. It sets neither the click listener nor the auto label.
     */
    public void bindPhoto(RecyclerView.ViewHolder holder, PicFile item) {
        if (holder instanceof PhotoViewHolder) {
            PhotoViewHolder photoVH = ((PhotoViewHolder)holder);
            String url = UrlBuilder.fileUrl(item.getFileId());
            ImageUtil.loadImage(mContext, photoVH.photoImage, item.getFileId().longValue(), url, R.drawable.yt_default_photo);
        }
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoImage;
        public View shadow;
        public SelectedRelativeLayout itemLayout;
        public View autoLabel;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            // Here the cell itself takes focus, unlike the date rows, where focus goes to the
            // inner tiles.
            itemView.setFocusable(true);
            photoImage = (ImageView) itemView.findViewById(R.id.newest_img);
            shadow = itemView.findViewById(R.id.newest_shadow);
            itemLayout = (SelectedRelativeLayout) itemView.findViewById(R.id.layout_newest_item);
            autoLabel = itemView.findViewById(R.id.loc_show_auto);
            autoLabel.setVisibility(View.GONE);

            viewScaler.applySelectedFloatDrawable(mContext, itemLayout);
        }

        PhotoGridAdapter getOwnerAdapter() {
            return PhotoGridAdapter.this;
        }

        public void bind(PicFile item, int position) {
            shadow.setVisibility(View.GONE);
            String url = UrlBuilder.fileUrl(item.getFileId());
            loadImage(Glide.with(mContext).load(url).centerCrop()
                    .placeholder(defaultPhotoIcon).dontAnimate().dontTransform());

            itemLayout.setOnClickListener(new PhotoItemClickListener(this, item));

            // Both branches are needed because holders are recycled: a holder that showed cell 0
            // must hide the label when it is reused for another cell.
            if (position == 0) {
                autoLabel.setVisibility(View.VISIBLE);
            } else {
                autoLabel.setVisibility(View.GONE);
            }
        }

        /**
         * The source data is cached on disk, and the size override applies only once both measured
         * dimensions are positive.
         */
        private void loadImage(com.bumptech.glide.DrawableRequestBuilder glideRequest) {
            glideRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
            if (thumbWidth > 0 && thumbHeight > 0) {
                glideRequest.override(thumbWidth, thumbHeight).into(photoImage);
            } else {
                glideRequest.into(photoImage);
            }
        }
    }

    private class GridLoadMoreViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;
        public TextView loadMoreTip;

        public GridLoadMoreViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar)itemView.findViewById(R.id.progress_bar);
            loadMoreTip = (TextView)itemView.findViewById(R.id.load_more_tip);
        }
    }

    public interface PhotoClickCallback {
        void onPhotoClick(PicFile picFile);
    }
}
