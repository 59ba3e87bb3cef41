/*
 * Shows cover tiles in a TV grid with a load-more footer; the type given at construction chooses
 * album, person or face covers. Each bind sets the title, loads the cover through Glide from a URL
 * built from file id, face data and type, and wires the click and focus listeners. The first bound
 * cover image is watched by a ViewSizeWatcher whose CoverSizeListener writes the measured size
 * into thumbWidth and thumbHeight, and later loads request that size. Clicks reach
 * coverClickListener through CoverItemClickListener.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.ecloud.glide.UrlBuilder;
import com.cn21.ecloud.smartphoto.netapi.bean.CoverBean;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.cache.ViewSizeWatcher;
import com.cn21.ecloud.tv.ui.widget.RoundImageView;
import com.cn21.ecloud.tv.ui.widget.YtSelectedCityRelativeLayout;

public class CoverAdapter extends BaseListAdapter<CoverBean> {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Package-private so CoverSizeListener can set them; both stay 0 until the first measurement
	 * arrives, and until then loads use no size override.
	 */
	int thumbWidth;
    int thumbHeight;
    private int mType;
    /**
     * Values for mType, which is passed to UrlBuilder.coverUrl; TYPE_ALBUM also makes the holder
     * bind the extra name view.
     */
    public static int TYPE_ALBUM = 1;
    public static int TYPE_PERSON = 2;
    public static int TYPE_FACE = 3;
    private final int thumbSize = 150;
    private ViewSizeWatcher imageSizeMeasurer;
    private Drawable defaultCoverIcon;
    
    private ThemeBackgroundHelper scaleHelper = ThemeBackgroundHelper.getInstance();
    
    /**
     * Read at click time by CoverItemClickListener; while it is null, clicks do nothing.
     */
    CoverClickListener coverClickListener;
    
	public CoverAdapter(Context c, int type) {
		mContext = c;
		mType = type;
		mInflater = LayoutInflater.from(c);
		Resources res = c.getResources();
		// Display mode two picks the cloud placeholder, otherwise the family one.
		if (PlayerState.isDisplayModeTwo()) {
			defaultCoverIcon = res.getDrawable(R.drawable.default_cloud_photo_icon);
		} else {
			defaultCoverIcon = res.getDrawable(R.drawable.default_family_photo_icon);
		}
	}

	public void setCoverItemClickListener(CoverClickListener listener) {
		this.coverClickListener = listener;
	}
	
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
    	View view = mInflater.inflate(R.layout.yt_city_grid_item, parent, false);
    	RecyclerView.ViewHolder holder = new CoverViewHolder(view);
        return holder;
    }
    
    
    @Override
	public RecyclerView.ViewHolder onCreateLoadMoreViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.load_more_item,parent,false);
		RecyclerView.ViewHolder holder = new CoverLoadMoreViewHolder(view);
		return holder;
	}
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    	if (holder instanceof CoverViewHolder) {
    		CoverBean bean = items.get(position);
    		// A null bean is skipped, so the recycled view keeps what it showed before.
    		if (bean != null) {
    			final CoverViewHolder mHolder = (CoverViewHolder) holder;
    			mHolder.bindCover(bean, position, mType);
    			
    			// Only one watcher is ever created, on the image of the first holder bound; its
    			// measurement sets the size used by all later loads.
    			if(imageSizeMeasurer == null) {
                    imageSizeMeasurer = new ViewSizeWatcher(mHolder.coverImage, new CoverSizeListener(this));
                }
    			
    			// Each bind sets a new focus listener on the tile, which scales it up while it has
    			// focus.
    			holder.itemView.setOnFocusChangeListener(new CoverFocusListener2(this));
    			
    		}
    	}    		
    }    
    
    
    
    class CoverViewHolder extends RecyclerView.ViewHolder {
    	
    	final CoverAdapter adapter = CoverAdapter.this;
    	
    	YtSelectedCityRelativeLayout coverLayout;
    	
    	RoundImageView coverImage;
    	
    	TextView titleText;
    	TextView nameText;    	

		public CoverViewHolder(View itemView) {
			super(itemView);
			// The tile must be focusable for the focus listener set in onBindViewHolder to fire.
			itemView.setFocusable(true);
			coverLayout = (YtSelectedCityRelativeLayout) itemView.findViewById(R.id.yt_album_layout);
			scaleHelper.applyCityFloatDrawable(mContext, coverLayout);
			coverImage = (RoundImageView) itemView.findViewById(R.id.yt_album_picture);
			titleText = (TextView) itemView.findViewById(R.id.yt_album_text);
			// nameText is looked up only for albums and otherwise stays null, which bindCover
			// checks before using it.
			if (mType == TYPE_ALBUM) {
				nameText = (TextView) itemView.findViewById(R.id.yt_album_name);		
			}
		}
		
		public void bindCover(CoverBean b, int position, int type) {
			// An empty class name becomes a single space in the title, while nameText gets the raw
			// name.
			String coverName = TextUtils.isEmpty(b.getClassName()) ? " " : b.getClassName();
			titleText.setText(coverName);
			String coverUrl = UrlBuilder.coverUrl(b.getFileId(), b.getFaceData(), type);
			// With an empty URL, no image is loaded and neither the click listener nor the name is
			// set.
			if (!TextUtils.isEmpty(coverUrl)) {
				com.bumptech.glide.DrawableRequestBuilder requestBuilder = Glide
	                    .with(mContext)
	                    .load(coverUrl)
	                    .centerCrop()
	                    .placeholder(defaultCoverIcon)
	                    .dontAnimate()
	                    .dontTransform();
				loadCoverImage(requestBuilder);
				
				coverLayout.setOnClickListener(new CoverItemClickListener(this, b));
				if (nameText != null) {
					nameText.setText(b.getClassName());
				}
			}
		}	
		
		/**
		 * Caches the source data on disk, and overrides the size only once the watcher has
		 * reported positive dimensions.
		 */
		private void loadCoverImage(com.bumptech.glide.DrawableRequestBuilder requestBuilder) {
	        requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
	        if(thumbWidth > 0 && thumbHeight > 0) {
	            requestBuilder.override(thumbWidth, thumbHeight).into(coverImage);
	        } else {
	            requestBuilder.into(coverImage);
	        }
	    }
    }
    
    private class CoverLoadMoreViewHolder extends RecyclerView.ViewHolder {    	
        public ProgressBar progressBar;
        public TextView loadMoreTip;

        public CoverLoadMoreViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            loadMoreTip = (TextView) itemView.findViewById(R.id.load_more_tip);
        }
    }
    
    public interface CoverClickListener{
    	void onCoverClick(CoverBean cb);
    }
    
}
