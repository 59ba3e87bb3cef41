/*
 * Turns a list of cloud files into focusable TV grid cells, binding each cell by file type: type 1
 * as a photo, 3 as a video, 2 as music. onBindViewHolder routes each file to a bind method of
 * NewestItemViewHolder, and the click listeners that method installs report back through the
 * adapter's OnItemClickListener. The first bound thumbnail is watched by a ViewSizeWatcher, whose
 * listener stores the measured size in imageWidth and imageHeight. Later Glide loads pass that
 * size as an override. Callers can rebind a live cell with bindFile, or swap only its photo with
 * bindCover.
 */
package com.cn21.ecloud.tv.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.sdk.util.DurationFormatter;
import com.cn21.sdk.util.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.glide.UrlBuilder;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.cache.ViewSizeWatcher;
import com.cn21.ecloud.tv.ui.widget.SelectedRelativeLayout;
import com.cn21.ecloud.util2.ImageUtil;

public class NewestAdapter extends BaseListAdapter<File> {

    private boolean selectable = false;
    /**
     * When set, a photo cell at position 0 shows hintView; only enableFirstItemHint sets it, and
     * nothing in this class clears it.
     */
    private boolean firstItemHintEnabled = false;

    private Drawable musicIcon, photoIcon, videoIcon;
    private Drawable musicNameBg, videoTagDrawable;
    private int musicTextColor;

    /**
     * Picks the placeholder in loadThumbnail: 2 selects the photo icon and any other value the
     * video icon. The one-argument constructor leaves it at 2.
     */
    private int viewType = 2;
    /**
     * Affects video binding only: 4 shows the watched-time line and 3 loads the thumbnail from
     * file.smallUrl. The default -1 does neither.
     */
    private int sourceType = -1;

    private Context mContext;
    /**
     * Package-visible so the click listener classes can read it at the moment of a click.
     */
    OnItemClickListener itemClickListener;

    private ThemeBackgroundHelper selectionManager = ThemeBackgroundHelper.getInstance();

    /**
     * Created once, on the first bind, around that holder's thumbnail view; its listener fills
     * imageWidth and imageHeight.
     */
    private ViewSizeWatcher imageSizer;
    /**
     * Stays 0 until measured; loadImageInto overrides Glide's target size only when both values
     * are positive.
     */
    int imageWidth;
    int imageHeight;

    public interface OnItemClickListener {
        void onItemDetailClick(File file);

        void onItemMenuClick(File file);

        void onItemClick(File file, int index);

    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void enableFirstItemHint() {
        this.firstItemHintEnabled = true;
    }

    public void prepare() {
        enableFirstItemHint();
    }

    public void setFiles(java.util.List<File> files) {
        setItems(files);
    }

    public void addFiles(java.util.List<File> files) {
        appendItems(files);
    }

    /** Shows another photo in a bound cell (the rotating first cell). */
    public void bindCover(RecyclerView.ViewHolder holder, File file) {
        // Only type-1 files load anything here; for other types the cell keeps what it shows.
        loadThumbnail(holder, file);
    }

    /** Binds another file to a bound cell, by its type as onBindViewHolder does. */
    public void bindFile(RecyclerView.ViewHolder holder, File file) {
        if (holder instanceof NewestItemViewHolder) {
            NewestItemViewHolder h = (NewestItemViewHolder) holder;
            // Hidden first so that bindPhoto can turn it back on. getAdapterPosition returns
            // NO_POSITION (-1) for a holder outside the layout, so the hint then stays hidden.
            h.hintView.setVisibility(View.GONE);
            // Unlike onBindViewHolder, an unknown type is ignored without logging and the cell
            // keeps its last content.
            if (file.type == 1) {
                h.bindPhoto(file, h.getAdapterPosition());
            } else if (file.type == 3) {
                h.bindVideo(file);
            } else if (file.type == 2) {
                h.bindMusic(file);
            }
        }
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public NewestAdapter(Context context, int viewType, int sourceType) {
        // Chains to the two-argument constructor so all resources are loaded there, then records
        // the source type.
        this(context, viewType);
        this.sourceType = sourceType;
    }

    public NewestAdapter(Context context) {
        mContext = context;

        Resources res = context.getResources();

        // Display mode two uses the cloud placeholders, otherwise the family ones; the choice is
        // fixed at construction.
        if (PlayerState.isDisplayModeTwo()) {
            photoIcon = res.getDrawable(R.drawable.default_cloud_photo_icon);
            videoIcon = res.getDrawable(R.drawable.default_cloud_video_icon);
        } else {
            photoIcon = res.getDrawable(R.drawable.default_family_photo_icon);
            videoIcon = res.getDrawable(R.drawable.default_family_video_icon);
        }

        musicIcon = res.getDrawable(R.drawable.default_music_icon);
        musicTextColor = res.getColor(R.color.music_text_color);
        musicNameBg = res.getDrawable(R.drawable.music_name_bg);
        videoTagDrawable = res.getDrawable(R.drawable.video_file_tag);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set once
        // here to its intrinsic size.
        videoTagDrawable.setBounds(0, 0, videoTagDrawable.getIntrinsicWidth(), videoTagDrawable.getIntrinsicHeight());
    }

    public NewestAdapter(Context context, int viewType) {
        mContext = context;
        this.viewType = viewType;

        Resources res = context.getResources();

        if (PlayerState.isDisplayModeTwo()) {
            photoIcon = res.getDrawable(R.drawable.default_cloud_photo_icon);
            videoIcon = res.getDrawable(R.drawable.default_cloud_video_icon);
        } else {
            photoIcon = res.getDrawable(R.drawable.default_family_photo_icon);
            videoIcon = res.getDrawable(R.drawable.default_family_video_icon);
        }

        musicIcon = res.getDrawable(R.drawable.default_music_icon);
        musicTextColor = res.getColor(R.color.music_text_color);
        musicNameBg = res.getDrawable(R.drawable.music_name_bg);
        videoTagDrawable = res.getDrawable(R.drawable.video_file_tag);
        videoTagDrawable.setBounds(0, 0, videoTagDrawable.getIntrinsicWidth(), videoTagDrawable.getIntrinsicHeight());
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Every data row uses the same layout; the viewType argument plays no part.
        View view = LayoutInflater.from(mContext).inflate(R.layout.newest_grid_item, parent, false);
        return new NewestItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateLoadMoreViewHolder(final ViewGroup parent) {
        View loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.load_more_item, parent, false);
        return new LoadMoreViewHolder(loadMoreView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Load-more footers need no binding here.
        if (!(holder instanceof NewestItemViewHolder)) {
            return;
        }

        File file = dataList.get(position);
        // A null entry returns early, so a recycled cell keeps whatever it last showed.
        if (file == null) {
            return;
        }

        NewestItemViewHolder colHolder = (NewestItemViewHolder) holder;

        // Reset before binding so that a recycled cell that was once position 0 does not keep the
        // hint.
        colHolder.hintView.setVisibility(View.GONE);

        if (file.type == 1) {
            colHolder.bindPhoto(file, position);

        } else if (file.type == 3) {
            colHolder.bindVideo(file);
        } else if (file.type == 2) {
            colHolder.bindMusic(file);
        } else {
            // Other types are only logged, and the recycled views keep their previous content.
            Logger.w("NewestAdapter", "empty item ? index->" + position);
        }

        // Only the first bound thumbnail is measured, and every cell is treated as the same size.
        // The result reaches later loads through NewestSizeListener2.
        if (imageSizer == null) {
            imageSizer = new ViewSizeWatcher(colHolder.thumbnailView,
                    new NewestSizeListener2(this));
        }
    }

    public void loadThumbnail(RecyclerView.ViewHolder viewHolder, File file) {

        if (!(viewHolder instanceof NewestItemViewHolder)) {
            return;
        }

        final NewestItemViewHolder colHolder = (NewestItemViewHolder) viewHolder;

        // Only photos load. Example: in display mode two, viewType 2 uses the cloud photo icon as
        // placeholder and viewType 1 the cloud video icon.
        if (file.type == 1) {
            String url = UrlBuilder.fileUrl(file.id);

            ImageView imageView = colHolder.thumbnailView;
            int defaultIconId = -1;

            if (PlayerState.isDisplayModeTwo()) {
                defaultIconId = viewType == 2 ? R.drawable.default_cloud_photo_icon : R.drawable.default_cloud_video_icon;
            } else {
                defaultIconId = viewType == 2 ? R.drawable.default_family_photo_icon : R.drawable.default_family_video_icon;
            }

            if (defaultIconId != -1) {
                ImageUtil.loadImage(mContext, imageView, file.id, url, defaultIconId);
            }
        }
    }

    /**
     * Holds the footer views inflated by onCreateLoadMoreViewHolder; this class only looks them
     * up.
     */
    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView loadMoreTip;

        LoadMoreViewHolder(View loadMoreView) {
            super(loadMoreView);
            this.progressBar = (ProgressBar) loadMoreView.findViewById(R.id.progress_bar);
            this.loadMoreTip = (TextView) loadMoreView.findViewById(R.id.load_more_tip);
        }
    }

    /**
     * 最新文件显示的ViewHolder
     */
    class NewestItemViewHolder extends RecyclerView.ViewHolder {
        // Owning adapter, read by the click listeners
        final NewestAdapter adapter = NewestAdapter.this;

        ImageView thumbnailView;
        TextView mTextView;
        TextView timeView;
        View shadowView;
        View hintView;
        View favoriteView;
        View animeLabelView;
        SelectedRelativeLayout itemLayout;

        NewestItemViewHolder(View itemView) {
            super(itemView);
            // Lets D-pad navigation land on the cell.
            itemView.setFocusable(true);

            thumbnailView = (ImageView) itemView.findViewById(R.id.newest_img);
            mTextView = (TextView) itemView.findViewById(R.id.newest_name);
            timeView = (TextView) itemView.findViewById(R.id.newest_time);
            shadowView = itemView.findViewById(R.id.newest_shadow);
            favoriteView = itemView.findViewById(R.id.newest_img_favorite);
            animeLabelView = itemView.findViewById(R.id.newest_anime_label_file_tag);
            itemLayout = (SelectedRelativeLayout) itemView.findViewById(R.id.layout_newest_item);
            // Gives the item layout the selected-state drawable from the shared
            // ThemeBackgroundHelper.
            selectionManager.applySelectedFloatDrawable(mContext, itemLayout);

            hintView = itemView.findViewById(R.id.loc_show_auto);
            hintView.setVisibility(View.GONE);
        }

        /**
         * Photos hide the name, shadow, badge and favorite views, so nothing from an earlier video
         * or music binding shows through. A click reports the file and this index through
         * onItemClick.
         */
        void bindPhoto(File file, int index) {
            shadowView.setVisibility(View.GONE);
            animeLabelView.setVisibility(View.GONE);

            String url = UrlBuilder.fileUrl(file.id);

            // dontAnimate and dontTransform show the decoded image as it is, with no fade or
            // transformation, over the photo placeholder.
            loadImageInto(Glide.with(mContext)
                            .load(url)
                            .placeholder(photoIcon)
                            .dontAnimate()
                            .dontTransform()
            );

            favoriteView.setVisibility(View.GONE);
            mTextView.setVisibility(View.GONE);

            itemLayout.setOnClickListener(new NewestItemClickListener(this, file, index));

            if (firstItemHintEnabled && index == 0) {
                hintView.setVisibility(View.VISIBLE);
            } else {
                hintView.setVisibility(View.GONE);
            }
        }

        void bindVideo(File file) {
            View rootView = itemLayout;
            TextView nameView = mTextView;
            String url;
            int defaultIconId = -1;

            // Each video or music bind resets the name view's text, colour, background and left
            // drawable, because a recycled cell may still carry the other type's styling.
            nameView.setEllipsize(TextUtils.TruncateAt.MIDDLE);

            if (sourceType == 4) {
                timeView.setVisibility(View.VISIBLE);

                long duration = 0;
                String durationTxt = "00:00:00";
                // folderId is formatted as the watched time. Example: 0 or a negative value leaves
                // "00:00:00", and a checked file shows the finished label instead of any time.
                // Other source types leave the time view untouched.
                if (file.folderId > 0) {
                    duration = file.folderId;
                    durationTxt = DurationFormatter.format(duration);

                    if (TextUtils.isEmpty("00:00:00")) {
                        durationTxt = "00:00:00";
                    }
                }

                if (file.checked) {
                    timeView.setText("已看完");
                } else {
                    timeView.setText("观看至" + durationTxt);
                }
            }

            rootView.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.VISIBLE);

            if (1 == file.animeLabel) {
                animeLabelView.setVisibility(View.VISIBLE);
            } else {
                animeLabelView.setVisibility(View.GONE);
            }

            url = UrlBuilder.fileUrl(file.id);
            // Source type 3 replaces the built file URL with the file's own smallUrl.
            if (sourceType == 3) {
                url = file.smallUrl;
            }

            if (PlayerState.isDisplayModeTwo()) {
                defaultIconId = R.drawable.default_cloud_video_icon;
            } else {
                defaultIconId = R.drawable.default_family_video_icon;
            }
            // Videos load through ImageUtil rather than loadImageInto, so the measured override
            // size is not applied to them.
            ImageUtil.loadImage(mContext, thumbnailView,
                    file.id, url, defaultIconId);

            favoriteView.setVisibility(View.GONE);

            nameView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(file.name)) {
                nameView.setText(file.name);
            } else {
                nameView.setText("");
            }

            // setBackground exists from API 16; older versions need the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                nameView.setBackground(null);
            } else {
                nameView.setBackgroundDrawable(null);
            }
            nameView.setCompoundDrawables(videoTagDrawable, null, null, null);
            nameView.setTextColor(Color.WHITE);

            // Video clicks go to onItemDetailClick rather than onItemClick.
            rootView.setOnClickListener(new NewestDetailClickListener(this, file));
        }

        void bindMusic(File file) {
            View rootView = itemLayout;
            TextView nameView = mTextView;

            rootView.setVisibility(View.VISIBLE);

            shadowView.setVisibility(View.GONE);
            animeLabelView.setVisibility(View.GONE);

            // Music thumbnails load from smallUrl over the music placeholder.
            loadImageInto(Glide.with(mContext)
                            .load(file.smallUrl)
                            .placeholder(musicIcon)
                            .dontAnimate()
                            .dontTransform()
            );

            favoriteView.setVisibility(View.GONE);

            nameView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(file.name)) {
                nameView.setText(file.name);
            } else {
                nameView.setText("");
            }
            nameView.setCompoundDrawables(null, null, null, null);
            nameView.setTextColor(musicTextColor);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                nameView.setBackground(musicNameBg);
            } else {
                nameView.setBackgroundDrawable(musicNameBg);
            }

            // Music clicks go to onItemMenuClick.
            rootView.setOnClickListener(new NewestMenuClickListener(this, file));
        }

        private void loadImageInto(DrawableRequestBuilder requestBuilder) {
            // SOURCE caches the downloaded original on disk, so requests at other sizes can decode
            // from it again.
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            // Example: once the watcher reports 320 by 180, each later photo or music load is
            // decoded at 320x180; before that, Glide sizes the request to the ImageView itself.
            if (imageWidth > 0 && imageHeight > 0) {
                requestBuilder.override(imageWidth, imageHeight)
                        .into(thumbnailView);
            } else {
                requestBuilder.into(thumbnailView);
            }
        }
    }
}
