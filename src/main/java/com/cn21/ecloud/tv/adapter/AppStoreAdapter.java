/*
 * Binds AppStoreVideo items into a RecyclerView grid of cover cells, with a separate load-more
 * cell type from BaseListAdapter. Each bind fills the album name and a capped program count, loads
 * the cover through Glide and attaches a click listener for the video and a FocusScaleListener3
 * built on the adapter. One ViewSizeWatcher is created on the first bound cell with a
 * ThumbSizeListener, and loadPicture applies imageWidth and imageHeight as the Glide target size
 * once both are positive.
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
import com.cn21.ecloud.analysis.bean.AppStoreVideo;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.cache.ViewSizeWatcher;
import com.cn21.ecloud.tv.ui.widget.RoundImageView;
import com.cn21.ecloud.tv.ui.widget.YtSelectedCityRelativeLayout;
import com.cn21.ecloud.util2.Analytics;

public class AppStoreAdapter extends BaseListAdapter<AppStoreVideo> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Shown as the Glide placeholder while a cover loads and as the final image when a video has
     * no cover URL.
     */
    private Drawable defaultIcon;

    //用于统一计算封面图大小
    private ViewSizeWatcher imageSizer;
    /**
     * Cover size in pixels; both stay zero until set, and while either is zero loadPicture lets
     * Glide size to the view. Package-private, so other classes in the package can write them.
     */
    int imageWidth;
    int imageHeight;

    /**
     * Shared instance used to apply the themed float drawable to each cell layout when its holder
     * is created.
     */
    private ThemeBackgroundHelper layoutHelper = ThemeBackgroundHelper.getInstance();

    private final int defaultSize = 150;

    /**
     * Package-private and null until setCoverItemClickListener is called.
     */
    OnCoverItemClickListener coverItemListener;

    public AppStoreAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        Resources resources = mContext.getResources();

            if (PlayerState.isDisplayModeTwo()) {
                defaultIcon = resources.getDrawable(R.drawable.default_family_app_store_icon);
            } else{
                defaultIcon = resources.getDrawable(R.drawable.default_family_app_store_icon);
            }


    }

    /** Whether a focused cell is enlarged; off while the list reloads. */
    boolean animationEnabled = true;

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    public void setCoverItemClickListener(OnCoverItemClickListener listener) {
        coverItemListener = listener;
    }


    /**
     * Inflated against the parent for layout params but not attached; RecyclerView attaches the
     * view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.app_store_category_grid_item, parent, false);
        return new AppStoreViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateLoadMoreViewHolder(ViewGroup parent) {
        // Load-more cells use their own layout and holder type.
        View view = LayoutInflater.from(mContext).inflate(R.layout.load_more_item, parent, false);
        return new AppStoreLoadMoreViewHolder(view);
    }

    /**
     * Only cover holders are bound; the load-more holder keeps its inflated state. A null item
     * returns early, leaving a recycled cell showing whatever it last held.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AppStoreViewHolder) {
            AppStoreVideo video = items.get(position);
            if (video != null) {
                AppStoreViewHolder vh = (AppStoreViewHolder) holder;
                vh.bind(video);

                // 观察图片大小
                if (imageSizer == null) {
                    // Only the first bound picture is watched; every cell shares the one size it
                    // reports.
                    imageSizer = new ViewSizeWatcher(vh.pictureView, new ThumbSizeListener(this));
                }

                // 焦点监听器
                holder.itemView.setOnFocusChangeListener(new FocusScaleListener3(this));
            }
        }
    }

    /**
     * Looks up child views once per holder; bind resets each visibility because holders are
     * recycled between videos.
     */
    class AppStoreViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so listener classes holding the holder can reach the adapter.
         */
        final AppStoreAdapter adapter = AppStoreAdapter.this;
        View shadowView;
        RoundImageView pictureView;
        TextView countView;
        ImageView addIcon;
        TextView nameView;
        YtSelectedCityRelativeLayout layout;

        public AppStoreViewHolder(View itemView) {
            super(itemView);
            // Lets the cell take focus from remote or D-pad navigation.
            itemView.setFocusable(true);

            layout = (YtSelectedCityRelativeLayout) itemView.findViewById(R.id.app_store_category_layout);
            layoutHelper.applyCityFloatDrawable(mContext,layout);
            pictureView = (RoundImageView) itemView.findViewById(R.id.app_store_category_picture);
            nameView = (TextView) itemView.findViewById(R.id.app_store_category_name);
            countView = (TextView) itemView.findViewById(R.id.app_store_category_num_text);
            addIcon = (ImageView) itemView.findViewById(R.id.app_store_category_num_add);
            shadowView = itemView.findViewById(R.id.app_store_category_shadow);
        }

        public void bind(AppStoreVideo video) {
            shadowView.setVisibility(View.VISIBLE);
            // A null or empty album name shows a single space.
            nameView.setText(TextUtils.isEmpty(video.albumName) ? " " : video.albumName);

            // Visibilities are reset first so a recycled cell does not keep the add icon or hidden
            // count of an earlier video.
            countView.setVisibility(View.VISIBLE);
            addIcon.setVisibility(View.GONE);
            // A negative count hides the count view; 0 to 99 show as is; anything above, for
            // example 150, shows "99" plus the add icon.
            if (video.programsCount >= 0) {
                if (video.programsCount > 99) {
                    countView.setText("99");
                    addIcon.setVisibility(View.VISIBLE);
                } else {
                    countView.setText("" + video.programsCount);
                }
            } else {
                countView.setVisibility(View.GONE);
            }
            countView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            countView.setBackgroundResource(0);
            // The cover URL passes through Analytics.httpsToHttp before the emptiness check below.
            String url = Analytics.httpsToHttp(video.coverUrl);
            // Without a usable cover URL, no image request is made, the default picture is shown
            // and the click listener is cleared for this cell.
            if (!TextUtils.isEmpty(url)) {
                loadPicture(Glide.with(mContext).load(url).centerCrop().placeholder(defaultIcon).dontAnimate().dontTransform());

                // A new VideoClickListener per bind ties the click to this video, replacing any
                // listener from a previous bind.
                layout.setOnClickListener(new VideoClickListener(this, video));
            } else {
                // Cancels any pending request on the recycled view so a late image cannot replace
                // the default picture.
                Glide.clear(pictureView);
                pictureView.setImageDrawable(defaultIcon);
                layout.setOnClickListener(null);
            }
        }

        // 加载图片
        private void loadPicture(com.bumptech.glide.DrawableRequestBuilder request) {
            // SOURCE caches the downloaded original, so the same cover can be resized for a
            // different override without downloading again.
            request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
            // Both sizes must be positive; before the watcher reports, for example 0 by 0, the
            // request targets the view as measured.
            if (imageWidth > 0 && imageHeight > 0) {
                request.override(imageWidth, imageHeight).into(pictureView);
            } else {
                request.into(pictureView);
            }
        }
    }

    /**
     * Its progress bar and tip view are looked up but not changed anywhere in this adapter.
     */
    private class AppStoreLoadMoreViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public TextView tipView;

        public AppStoreLoadMoreViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            tipView = (TextView) itemView.findViewById(R.id.load_more_tip);
        }
    }

    /**
     * Receives the AppStoreVideo of a chosen cover.
     */
    public interface OnCoverItemClickListener {
        void onCoverClick(AppStoreVideo newCover);
    }
}
