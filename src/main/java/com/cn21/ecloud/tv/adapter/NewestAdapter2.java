/*
 * Shows a RecyclerView grid of File items, choosing a photo, video or music layout for each item
 * from file.type, with a separate holder for the load-more footer. Photo and music thumbnails load
 * through Glide in loadInto, and video thumbnails load through ImageUtil.loadImage. The first item
 * holder that is bound gets a ViewSizeWatcher on its thumbnail view. Its NewestImageSizeListener
 * writes the measured size back into imageWidth and imageHeight, and later Glide loads use them as
 * the decode size. setSelectedFile marks the video that shows the playing animation, and photo
 * clicks reach the OnNewestItemListener set through setItemClickListener by way of
 * NewestClickListener.
 */
package com.cn21.ecloud.tv.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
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
import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.glide.UrlBuilder;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.cache.ViewSizeWatcher;
import com.cn21.ecloud.tv.ui.widget.SelectedRelativeLayout;
import com.cn21.ecloud.util2.ImageUtil;

/**
 * 最新文件网格列表的适配器（图片、视频、音乐）
 */
public class NewestAdapter2 extends BaseListAdapter<File> {
    
    /**
     * Callbacks for the host screen; in this adapter NewestClickListener calls onItemClick for
     * photo tiles.
     */
    public interface OnNewestItemListener {
        void onItemClick(File file);
        void onItemFocus(File file);
        void onItemMenu(File file);
    }
    
    /**
     * Created lazily in onBindViewHolder for the first bound item, then kept, so only one watcher
     * ever exists per adapter.
     */
    private ViewSizeWatcher imageLoader;
    private boolean loadingMore = false;
    private int columnCount = 2;         //列数
    /**
     * Package-private so NewestImageSizeListener can write it; imageWidth and imageHeight stay 0
     * until the first size report, and loadInto skips the Glide override while either is 0.
     */
    int imageWidth;                      //加载图片时的参考宽
    int imageHeight;                     //加载图片时的参考高
    
    /**
     * Shared singleton; each new holder passes its item layout to applySelectedFloatDrawable.
     */
    private ThemeBackgroundHelper focusHelper = ThemeBackgroundHelper.getInstance();
    
    /**
     * Drawables are loaded once in the constructor and shared by every holder rather than decoded
     * per bind.
     */
    private Drawable defaultPhotoIcon;
    private Drawable defaultVideoIcon;
    private Drawable videoTagDrawable;
    private Drawable defaultMusicIcon;
    private int musicTextColor;
    private Drawable musicNameBackground;
    
    private Context mContext;
    private File selectedFile;
    OnNewestItemListener itemClickListener;
    AnimationDrawable playingAnimation;
    
    /**
     * The photo and video placeholders depend on PlayerState.isDisplayModeTwo() at construction
     * time, so a later mode change does not swap them in this adapter.
     */
    public NewestAdapter2(Context context) {
        mContext = context;
        
        Resources resources = context.getResources();
        
        if (PlayerState.isDisplayModeTwo()) {
            defaultPhotoIcon = resources.getDrawable(R.drawable.default_cloud_photo_icon);
            defaultVideoIcon = resources.getDrawable(R.drawable.default_cloud_video_icon);
        } else {
            defaultPhotoIcon = resources.getDrawable(R.drawable.default_family_photo_icon);
            defaultVideoIcon = resources.getDrawable(R.drawable.default_family_video_icon);
        }
        defaultMusicIcon = resources.getDrawable(R.drawable.default_music_icon);
        musicTextColor = resources.getColor(R.color.music_text_color);
        musicNameBackground = resources.getDrawable(R.drawable.music_name_bg);
        
        videoTagDrawable = resources.getDrawable(R.drawable.video_file_tag);
        // setCompoundDrawables draws using the drawable's bounds, so the bounds must be set before
        // it is used in bindVideo.
        videoTagDrawable.setBounds(0, 0, videoTagDrawable.getIntrinsicWidth(), videoTagDrawable.getIntrinsicHeight());
    }
    
    public void setFiles(java.util.List<File> files) {
        setItems(files);
    }

    /**
     * A null argument is ignored, so this method cannot clear the selection; the playing marker
     * stays on the last non-null file passed in.
     */
    public void setSelectedFile(File selectedFile) {
        if(selectedFile != null){
            this.selectedFile = selectedFile;
        }
    }
    
    public void setItemClickListener(OnNewestItemListener clickListener){
        itemClickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_video_list_grid_item, parent, false);
        RecyclerView.ViewHolder holder = new NewestViewHolder(view);
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateLoadMoreViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.load_more_item, parent, false);
        RecyclerView.ViewHolder holder = new LoadMoreViewHolder(view);
        return holder;
    }

    /**
     * Only item holders are bound here, and position indexes dataList directly. The load-more
     * holder keeps its inflated state.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof NewestViewHolder) {
            final File file = dataList.get(position);
            if(file != null){
                NewestViewHolder viewHolder = (NewestViewHolder)holder;
                // Hidden on every bind because holders are recycled and the view may have been
                // shown for an earlier item.
                viewHolder.locView.setVisibility(View.GONE);
                // Type codes as handled here: 1 is a photo, 3 is a video and 2 is music. Any other
                // value leaves the recycled views as they were and only logs a warning.
                if(file.type == 1) {
                    viewHolder.bindPhoto(file, position);
                }else if(file.type == 3){
                    viewHolder.bindVideo(file);
                }else if(file.type == 2) {
                    viewHolder.bindMusic(file);
                }else {
                    Logger.w("NewestAdapter", "empty item ? index->" + position);
                }
                
                // 记录缩略图控件的实际大小，供加载图片时使用
                if (imageLoader == null)
                {
                    // Watches only the first bound holder's thumbnail, so the size it reports is
                    // used for all later thumbnail loads, whichever tile they are in.
                    imageLoader = new ViewSizeWatcher(viewHolder.thumbnailView, new NewestImageSizeListener(this));
                }
            }
        }
    }

    /**
     * Holds the child views of one grid tile. The adapter field lets listener classes outside this
     * file reach the adapter's itemClickListener.
     */
    class NewestViewHolder extends RecyclerView.ViewHolder{
        final NewestAdapter2 adapter = NewestAdapter2.this;
        View locView;
        ImageView thumbnailView;
        TextView mTextView;
        TextView timeView;
        View shadowView;
        View favoriteView;
        View animeLabelView;
        ImageView playingView;
        SelectedRelativeLayout itemLayout;
        
        NewestViewHolder(View itemView) {
            super(itemView);
            itemView.setFocusable(true);
            
            thumbnailView = (ImageView) itemView.findViewById(R.id.newest_img);
            mTextView = (TextView) itemView.findViewById(R.id.newest_name);
            timeView = (TextView) itemView.findViewById(R.id.newest_time);
            shadowView = itemView.findViewById(R.id.newest_shadow);
            favoriteView = itemView.findViewById(R.id.newest_img_favorite);
            
            animeLabelView = itemView.findViewById(R.id.newest_anime_label_file_tag);
            itemLayout = (SelectedRelativeLayout)itemView.findViewById(R.id.layout_newest_item);
            // Applies the themed focus or selection drawable once, when the holder is created, and
            // not on every bind.
            focusHelper.applySelectedFloatDrawable(mContext, itemLayout);
            locView = itemView.findViewById(R.id.loc_show_auto);
            locView.setVisibility(View.GONE);
            
            playingView = (ImageView)itemView.findViewById(R.id.newest_img_playing);
        }
        
        /**
         * Photo tiles hide the shadow, label, favorite, name and playing views, because a recycled
         * holder may have shown a video or music item before. dontAnimate and dontTransform show
         * the decoded image without a fade or any cropping.
         */
        void bindPhoto(File file, int position) {
            shadowView.setVisibility(View.GONE);
            animeLabelView.setVisibility(View.GONE);
            String url = UrlBuilder.fileUrl(file.id);
            loadInto(Glide.with(mContext).load(url).placeholder(defaultPhotoIcon).dontAnimate().dontTransform());
            favoriteView.setVisibility(View.GONE);
            mTextView.setVisibility(View.GONE);
            playingView.setVisibility(View.GONE);
            itemLayout.setOnClickListener(new NewestClickListener(this, file));
        }
        
        /**
         * Video tiles set every view they use to a known state, since the holder may last have
         * shown a photo or music item.
         */
        void bindVideo(File file) {
            View view = itemLayout;
            TextView textView = mTextView;
            textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            view.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.VISIBLE);
            //animeLabel  1已有，0未有
            if(1 == file.animeLabel){
                animeLabelView.setVisibility(View.VISIBLE);
            }else{
                animeLabelView.setVisibility(View.GONE);
            }
            String url = UrlBuilder.fileUrl(file.id);
            int ico = PlayerState.isDisplayModeTwo() ? R.drawable.default_cloud_video_icon : R.drawable.default_family_video_icon;
            // The fallback icon is chosen again from the display mode here instead of using
            // defaultVideoIcon, and the load goes through ImageUtil rather than loadInto, so the
            // imageWidth and imageHeight override does not apply to videos.
            ImageUtil.loadImage(mContext, thumbnailView, file.id,url, ico);
            favoriteView.setVisibility(View.GONE);
            // Matches by id, not by reference. The cast needs playingView's drawable to be an
            // AnimationDrawable. playingAnimation keeps only the most recently started animation.
            if(selectedFile != null && file.id == selectedFile.id){
                playingView.setVisibility(View.VISIBLE);
                playingAnimation = (AnimationDrawable)playingView.getDrawable();
                playingAnimation.start();
            }else{
                playingView.setVisibility(View.GONE);
            }
            textView.setVisibility(View.VISIBLE);
            // An empty or null name is set to an empty string so a recycled tile never keeps the
            // previous item's text.
            if(!TextUtils.isEmpty(file.name)){
                textView.setText(file.name);
            }else{
                textView.setText("");
            }
            // setBackground exists from API 16 (Jelly Bean); older devices use the deprecated
            // setBackgroundDrawable with the same effect.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                textView.setBackground(null);
            }else{
                textView.setBackgroundDrawable(null);
            }
            // Draws the video tag left of the name using the bounds set in the constructor.
            // bindMusic clears it again.
            textView.setCompoundDrawables(videoTagDrawable, null, null, null);
            textView.setTextColor(Color.WHITE);
            view.setOnClickListener(new PlayClickListener(this, file));
        }
        
        /**
         * Music tiles load file.smallUrl through Glide with the music placeholder. They use the
         * music text colour and name background, and clear the video tag drawable that a recycled
         * holder may still carry.
         */
        void bindMusic(File file) {
            View view = itemLayout;
            TextView textView = mTextView;
            view.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.GONE);
            animeLabelView.setVisibility(View.GONE);
            loadInto(Glide.with(mContext).load(file.smallUrl).placeholder(defaultMusicIcon).dontAnimate().dontTransform());
            playingView.setVisibility(View.GONE);
            favoriteView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(file.name)){
                textView.setText(file.name);
            }else{
                textView.setText("");
            }
            textView.setCompoundDrawables(null, null, null, null);
            textView.setTextColor(musicTextColor);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                textView.setBackground(musicNameBackground);
            }else{
                textView.setBackgroundDrawable(musicNameBackground);
            }
            view.setOnClickListener(new FileActionClickListener(this, file));
        }
        
        /**
         * DiskCacheStrategy.SOURCE keeps the downloaded original on disk. When both reference
         * sizes are known, override makes Glide decode at that size; for example, a reported
         * 300x200 gives override(300, 200). Otherwise Glide sizes from the target view itself.
         */
        private void loadInto(DrawableRequestBuilder request) {
            DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.SOURCE;
            request.diskCacheStrategy(diskCacheStrategy);
            
            if(imageWidth > 0 && imageHeight > 0){
                request.override(imageWidth, imageHeight).into(thumbnailView);
            }else{
                request.into(thumbnailView);
            }
        }
    }

    /**
     * Footer row with a progress bar and tip text. It is created by onCreateLoadMoreViewHolder and
     * has no bind step in this adapter.
     */
    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        TextView tipView;
        ProgressBar progressBar;
        LoadMoreViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            tipView = (TextView) itemView.findViewById(R.id.load_more_tip);
        }
    }

}
