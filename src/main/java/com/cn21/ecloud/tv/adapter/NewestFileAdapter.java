/*
 * Shows a flat grid of recent cloud files, binding photos (type 1) and videos (type 3) differently
 * in the same NewestItemHolder layout. Photo tiles load a Glide thumbnail and report clicks
 * through onItemDetail. Video tiles load through ImageUtil, show the file name with a video tag
 * and report clicks through onItemPlay. The first bound item's thumbnail view is watched by a
 * ViewSizeWatcher, whose NewestSizeListener writes the measured size into imageWidth and
 * imageHeight for later photo loads to pass to Glide.
 */
package com.cn21.ecloud.tv.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import com.cn21.base.log.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.glide.UrlBuilder;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.cache.ViewSizeWatcher;
import com.cn21.ecloud.tv.ui.widget.SelectedRelativeLayout;
import com.cn21.ecloud.util2.ImageUtil;

/**
 * “最新”文件列表数据适配器。
 */
public class NewestFileAdapter extends BaseListAdapter<File> {
    private Context mContext;
    private ViewSizeWatcher sizeWatcher;
    /**
     * Zero until NewestSizeListener reports a measured size; loadThumbnail only overrides the
     * Glide size when both are above zero.
     */
    int imageWidth;
    int imageHeight;

    private Drawable defaultPhotoIcon;
    private Drawable defaultVideoIcon;

    private Drawable videoTagIcon;

    /**
     * May stay null; the click listeners check it and drop clicks until setItemClickListener is
     * called.
     */
    NewestItemListener itemListener;

    public NewestFileAdapter(Context context) {
        this.mContext = context;
        Resources res = context.getResources();
        // The display mode picks which set of default photo and video icons is used.
        if(PlayerState.isDisplayModeTwo()){
            defaultPhotoIcon = res.getDrawable(R.drawable.default_cloud_photo_icon);
            defaultVideoIcon = res.getDrawable(R.drawable.default_cloud_video_icon);
        }else {
            defaultPhotoIcon = res.getDrawable(R.drawable.default_family_photo_icon);
            defaultVideoIcon = res.getDrawable(R.drawable.default_family_video_icon);
        }

        videoTagIcon = res.getDrawable(R.drawable.video_file_tag);
        // setCompoundDrawables in bindVideo draws the icon within its bounds, so they are set here
        // once to the intrinsic size.
        videoTagIcon.setBounds(0, 0, videoTagIcon.getIntrinsicWidth(), videoTagIcon.getIntrinsicHeight());
    }

    public void addFiles(java.util.List<File> files) {
        appendItems(files);
    }

    public void setItemClickListener(NewestItemListener listener) {
        this.itemListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.memory_grid_item, parent, false);
        return new NewestItemHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateLoadMoreViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.load_more_item, parent, false);
        return new LoadMoreHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof NewestItemHolder){
            File file = mDataList.get(position);
            if(file!=null){
                NewestItemHolder itemHolder = (NewestItemHolder) holder;
                if(file.type == 1){
                    itemHolder.bindPhoto(file, position);
                }else if(file.type == 3){
                    itemHolder.bindVideo(file);
                }else{
                    // Any other type is logged and not bound.
                    Logger.w("NewestAdapter", "empty item ? index->"+position);
                }

                //图片尺寸测量监听
                if (sizeWatcher == null) {
                    // Only one watcher is made, on the thumbnail of the first item bound with a
                    // non-null file; every tile shares the size it reports, since all come from
                    // the same layout.
                    sizeWatcher = new ViewSizeWatcher(itemHolder.thumbView, new NewestSizeListener(this));
                }
            }
        }
    }

    class NewestItemHolder extends RecyclerView.ViewHolder {

        final NewestFileAdapter adapter = NewestFileAdapter.this;

        public ImageView thumbView;
        public TextView mTextView;
        public View shadowView;
        public SelectedRelativeLayout itemLayout;
        public View animeTagView;
        public View autoLocationView;

        public NewestItemHolder(View itemView) {
            super(itemView);
            // The whole item takes focus here, unlike MemoryTimeAdapter rows where only the tiles
            // are focusable.
            itemView.setFocusable(true);
            thumbView = (ImageView) itemView.findViewById(R.id.newest_img);
            mTextView = (TextView) itemView.findViewById(R.id.newest_name);
            shadowView = itemView.findViewById(R.id.newest_shadow);
            itemLayout = (SelectedRelativeLayout) itemView.findViewById(R.id.layout_newest_item);
            itemLayout.setFloatDrawable(mContext.getResources().getDrawable(R.drawable.item_family_float_rectangle));
            animeTagView = itemView.findViewById(R.id.newest_anime_label_file_tag);
            autoLocationView = itemView.findViewById(R.id.loc_show_auto);
            // Both start hidden; autoLocationView is not shown again in this adapter, and
            // mTextView is shown only by bindVideo.
            autoLocationView.setVisibility(View.GONE);
            mTextView.setVisibility(View.GONE);
        }

        public void bindPhoto(File photo, int position) {
            // A recycled holder may have shown a video, so the video-only shadow, tag and name are
            // hidden again.
            shadowView.setVisibility(View.GONE);
            animeTagView.setVisibility(View.GONE);
            mTextView.setVisibility(View.GONE);
            // The thumbnail URL comes from the file id; the request uses the photo placeholder and
            // goes through loadThumbnail so the measured size applies.
            String url = UrlBuilder.fileUrl(photo.id);
            //加载缩略图
            loadThumbnail(Glide.with(mContext).load(url).centerCrop().placeholder(defaultPhotoIcon)
                    .dontAnimate().dontTransform());
            //设置点击监听
            itemLayout.setOnClickListener(new NewestItemTapListener(this,photo));
        }

        /**
         * Video tiles show the shadow, the name, and the anime tag when animeLabel is 1. They load
         * the thumbnail through ImageUtil with the display mode's default video icon instead of
         * loadThumbnail.
         */
        void bindVideo(final File dataBean) {
            final View layout = itemLayout;
            final TextView textView = mTextView;
            layout.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.VISIBLE);
            
            if (1==dataBean.animeLabel) {
            	animeTagView.setVisibility(View.VISIBLE);
            } else {
            	animeTagView.setVisibility(View.GONE);
            }
                        
            String url = UrlBuilder.fileUrl(dataBean.id);
            int defIcon = PlayerState.isDisplayModeTwo()?R.drawable.default_cloud_video_icon : R.drawable.default_family_video_icon;
            ImageUtil.loadImage(mContext, thumbView, dataBean.id, url, defIcon);

            textView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(dataBean.name)) {
                textView.setText(dataBean.name);
            } else {
                textView.setText("");
            }
            // setBackground exists only from API 16, so older systems use the deprecated
            // setBackgroundDrawable to clear the background.
            if (Build.VERSION.SDK_INT >= 16) {
                textView.setBackground(null);
            } else {
                textView.setBackgroundDrawable(null);
            }
            textView.setCompoundDrawables(videoTagIcon, null, null, null);
            // Opaque white, written as ARGB.
            textView.setTextColor(0xffffffff);

            // Clicks on video tiles go to onItemPlay, while photos bound in bindPhoto go to
            // onItemDetail.
            layout.setOnClickListener(new NewestItemPlayListener(this, dataBean));
        }

        /**
         * Source images are cached on disk; without a measured size Glide sizes the image to the
         * view itself.
         */
        private void loadThumbnail(DrawableRequestBuilder request) {
            request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            if(imageWidth>0 && imageHeight>0){
                request.override(imageWidth, imageHeight).into(thumbView);
            }else {
                request.into(thumbView);
            }
        }
    }

    /**
     * Holds the progress bar and tip of the load-more row created by onCreateLoadMoreViewHolder.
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
     * Callbacks for tile clicks: onItemPlay for videos, onItemDetail for photos.
     */
    public interface NewestItemListener {
        void onItemPlay(File item);

        void onItemDetail(File item);
    }

}
