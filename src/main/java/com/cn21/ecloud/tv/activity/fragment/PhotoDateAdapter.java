/*
 * Turns a list of per-date photo groups into list rows. createItems splits each group into rows of
 * at most eight images, or collapses a large group into one capped row with a "more" cell, and the
 * renderers bind those rows to inflated layouts. Image cells report clicks to the
 * PhotoActionListener. Their focus listeners write focusedPosition and focusPending back onto this
 * adapter, and later binds read both fields to restore focus. bindVisibleItems rebinds on-screen
 * rows in place, and fillQueryForPosition turns a row into a one-day query.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.bumptech.glide.Glide;
import com.cn21.cache.PriorityCache;
import com.cn21.common.log.Logger;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.bean.CloudPhotoDateBean;
import com.cn21.ecloud.glide.UrlBuilder;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam2;
import com.cn21.ecloud.tv.ui.widget.SelectedRelativeLayout;
import com.cn21.ecloud.util.adapter.MultiTypeAdapter;
import com.cn21.ecloud.util2.DateUtil;
import com.cn21.ecloud.util2.ImageUtil;
import com.cn21.sdk.family.netapi.bean.PhotoFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 照片界面用以展示时间、图片的布局
 *
 */
public class PhotoDateAdapter extends MultiTypeAdapter {
    
    /**
     * Called after the adapter has already recorded the cell's global index, so an implementation
     * can read focusedPosition.
     */
    public static interface PhotoFocusListener {
    	void onFocusChange(View v, boolean hasFocus);
	}
    
    /**
     * onImageClick receives one row's image list and a cell index within that row, not a global
     * index; onMoreClick receives a day string cut from the row's first image.
     */
    public static interface PhotoActionListener {
    	void onImageClick(List<PhotoFile> images, int position, String groupDate);
    	void onMoreClick(String groupDate);
	}

    /**
     * Source groups; createItems reads each bean's picOpTime, fileList and count.
     */
    private List<CloudPhotoDateBean> dateBeans;
    
    /**
     * Maps a group's picOpTime to the running dateIndex when that group starts; the counter also
     * advances once per emitted row, so a group of 8 and a following group of 3 (both split) map
     * to 0 and 2. Duplicate keys keep the later group.
     */
    private Map<String, Integer> dateIndexMap = new HashMap<String, Integer>();
    
    private Context mContext;
    
    /**
     * Global image index (row startIndex plus cell index) of the last cell that reported focus, or
     * -1 before any cell has. It is package-private so the focus listeners can write it.
     */
    int focusedPosition = -1;
    /**
     * Every cell focus event resets this to false; ManyImgsRenderer refocuses an image cell only
     * while it is false and the "more" cell only while it is true.
     */
    boolean focusPending = false;
    PhotoFocusListener focusListener;
    private PhotoActionListener actionListener;
    
    /**
     * A quarter of AppConfig.screenWidth, read once when the class is loaded.
     */
    private static int thumbWidth = AppConfig.screenWidth / 4;
    
    /**
     * Shared theme helper that the view holders use to style date text and cell backgrounds.
     */
    private ThemeBackgroundHelper photoTheme = ThemeBackgroundHelper.getInstance();
    
    private PriorityCache<Long, Bitmap> bitmapCache;

    /**
     * The listeners are assigned before loadRenderers because createRenderers copies
     * actionListener into each renderer at creation.
     */
    public PhotoDateAdapter(Context context, List<CloudPhotoDateBean> dateBeans,
    		PhotoActionListener actionListener, PhotoFocusListener focusListener) {
        this.mContext = context;
        this.dateBeans = dateBeans;
        this.actionListener = actionListener;
        this.focusListener = focusListener;
        loadItems();
        loadRenderers();
        bitmapCache = new PriorityCache<Long, Bitmap>(50, 20);
    }

    /**
     * Rebuilds rows only; the existing renderers keep the action listener they were created with.
     */
    public void setData(List<CloudPhotoDateBean> dateBeans) {
        this.dateBeans = dateBeans;
        loadItems();
    }
    
    /**
     * Walks the groups in order and keeps three counters across all groups: imageIndex (global
     * index of a row's first image), lineIndex (row number) and dateIndex. Within a group,
     * cntInCurrentLine becomes each row's lineOffset. A null dateBeans gives an empty list.
     */
    @Override
    public List<ListItem> createItems() {
    	List<ListItem> items = new ArrayList<ListItem>();
    	
        if (this.dateBeans != null) {
            int dateIndex = 0;
            int imageIndex = 0;
            int lineIndex = 0;
            for (CloudPhotoDateBean dateBean : this.dateBeans) {
            	int cntInCurrentLine = 0;
                this.dateIndexMap.put(dateBean.picOpTime, dateIndex);
                dateIndex++;
                
            	// Both conditions must hold: 8 files with count 8 take the split path below, while
            	// 8 files with count 12 become one IMAGES2_LINE row. That row keeps every loaded
            	// file, but only the first 8 are displayed.
            	if (dateBean.fileList.size() >= 8 && dateBean.count > 8) {
            		ListItem li = new ListItem();
            		li.type = ItemType.IMAGES2_LINE.ordinal();
            		li.obj = new ImagesItemData(dateBean.picOpTime, 
            				dateBean.fileList, imageIndex, lineIndex, 0);
            		items.add(li);
            		// This advances by the full fileList size, shown or not, so the next group's
            		// rows start after the last file of this group.
            		imageIndex += dateBean.fileList.size();
            		
            		cntInCurrentLine += dateBean.fileList.size();
            		dateIndex += 1;
            		lineIndex += 1;
            		
            		continue;
            	}
            	
            	// This buffer is reused after every emit; ImagesItemData copies it into its own
            	// list, so clearing it leaves emitted rows intact.
            	List<PhotoFile> imageBeanList = new ArrayList<PhotoFile>(8);
            	
            	for (PhotoFile imageBean : dateBean.fileList) {
            		imageBeanList.add(imageBean);
            		// Emits a full row. For example, 19 files give rows of 8 and 8 here plus a
            		// trailing row of 3 below, with lineOffset 0, 8 and 16 and startIndex
            		// advancing by the same steps.
            		if (imageBeanList.size() == 8) {
            			ListItem li = new ListItem();
                		li.type = ItemType.IMAGES_LINE.ordinal();
                		li.obj = new ImagesItemData(dateBean.picOpTime, 
                				imageBeanList, imageIndex, lineIndex, cntInCurrentLine);
                		items.add(li);
                		imageIndex += imageBeanList.size();
                		
                		cntInCurrentLine += imageBeanList.size();
                		imageBeanList.clear();
                		dateIndex += 1;
                		lineIndex += 1;
            		}
            	}
            	
            	// Emits the trailing partial row. A group with an empty fileList emits no row but
            	// still takes a dateIndex entry.
            	if (imageBeanList.size() > 0) {
        			ListItem li = new ListItem();
            		li.type = ItemType.IMAGES_LINE.ordinal();
            		li.obj = new ImagesItemData(dateBean.picOpTime, 
            				imageBeanList, imageIndex,lineIndex, cntInCurrentLine);
            		items.add(li);
            		imageIndex += imageBeanList.size();
            		
            		cntInCurrentLine += imageBeanList.size();
            		imageBeanList.clear();
            		dateIndex += 1;
            		lineIndex += 1;
        		}
            }
        }
        
        return items;
    }
    
    /**
     * Renderers are keyed by ItemType ordinal, matching the types set in createItems. The two
     * image renderers are also kept in fields so bindVisibleItems can call them directly.
     */
    @Override
    public Map<Integer, ItemRenderer> createRenderers() {
    	Map<Integer, ItemRenderer> renderers = new HashMap<Integer, ItemRenderer>();
    	renderers.put(ItemType.DATE_ITEM.ordinal(), new DateItemFactory());
    	imgsRenderer = new ImgsRenderer(this.actionListener);
    	renderers.put(ItemType.IMAGES_LINE.ordinal(), imgsRenderer);
    	manyImgsRenderer = new ManyImgsRenderer(this.actionListener);
    	renderers.put(ItemType.IMAGES2_LINE.ordinal(), manyImgsRenderer);
    	return renderers;
    }
    
    /**
     * Date header rows report as disabled, and both kinds of image row stay enabled.
     */
    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != ItemType.DATE_ITEM.ordinal();
    }
    
    /**
     * The ordinals serve as view-type keys, so reordering the constants changes the type ids.
     */
    public enum ItemType {
    	DATE_ITEM, IMAGES_LINE, IMAGES2_LINE
    }
    
    /**
     * One list row: images in display order, the group's date string, the global index of the
     * first image, the row number, and the first image's position within its group.
     */
    public static class ImagesItemData {
    	public List<PhotoFile> images;
        public String lastOpTime;
        public int startIndex;
        public int lineIndex;
        public int lineOffset;
        
        public ImagesItemData(String lastOpTime, 
        		List<PhotoFile> images, int startIndex, 
        		int lineIndex, int lineOffset) {
        	this.lastOpTime = lastOpTime;
        	// Copies the list, so later changes to the caller's list do not reach this row.
        	this.images = new ArrayList<PhotoFile>();
        	this.images.addAll(images);
        	this.startIndex = startIndex;
        	this.lineIndex = lineIndex;
        	this.lineOffset = lineOffset;
		}
    }
    
    /**
     * Clamps position to the last row when it is past the end (negatives become 0), then fills
     * params with a whole-day range and pageNum 1. If the item is null, params stay untouched.
     */
    public void fillQueryForPosition(int position, boolean top,
    		PhotoFileRequestParam2 params) {
    	if (position < 0) {
    		position = 0;
    	}
    	
    	Object item = getItem(position >= getCount() ? 
    			getCount() - 1 : position);
    	
    	if (item == null) {
    		return;
    	}
    	
    	if (item instanceof ImagesItemData) {
    		ImagesItemData imagesItem = (ImagesItemData) item;
    		// Rows built by createItems always hold at least one image, so get(0) and the
    		// last-element lookup below have an element.
    		if (imagesItem != null && imagesItem.images != null) {
    			PhotoFile image;
    			int start, end;
    			// The top flag picks the row's first image and otherwise its last. Only that
    			// image's day, the first 10 characters of shootTime, goes into both bounds, so
    			// shootTime must be at least 10 characters long.
    			if (top) {
    				start = imagesItem.lineOffset;
    				image = imagesItem.images.get(0);
        		} else {
        			end = imagesItem.lineOffset + imagesItem.images.size() - 1;
        			image = imagesItem.images.get(imagesItem.images.size() - 1);
        		}
    			
    			// add date conditions
    			params.beginDate = image.shootTime.substring(0, 10) + " " + "00:00:00";
    			params.endDate = image.shootTime.substring(0, 10) + " " + "23:59:59";
    			
        		params.pageNum = 1;
    		}
    	} else if (item instanceof DateItemData) {
    		DateItemData dateItem = (DateItemData) item;
    		if (dateItem != null ) {
    			// A date row uses lastOpTime directly as the day prefix for the 00:00:00 to
    			// 23:59:59 range.
    			params.beginDate = dateItem.lastOpTime + " " + "00:00:00";
    			params.endDate = dateItem.lastOpTime + " " + "23:59:59";
        		params.pageNum = 1;
    		}
    	}
    }
    
    /**
     * The date text is styled once when the holder is built, not on each bind.
     */
    public class DateViewHolder {
        public DateItemData boundDate;
        TextView dateText;

        public DateViewHolder(View view) {
            dateText = (TextView) view.findViewById(R.id.pic_frag_date_show_txt);
            photoTheme.applyTimeTextStyle(mContext, dateText);
        }
    }
    
    /**
     * Holds nine cell layouts and thumbnails, with indexes 0-7 for images and 8 for the "more"
     * cell. There are favorite icons only for 0-7, so getFavoriteView(8) returns null.
     */
    public class ManyImgsViewHolder {
    	TextView dateText;
    	private ImageView[] thumbViews;
    	private SelectedRelativeLayout[] itemLayouts;
    	private ImageView[] favoriteViews;
    	public ImagesItemData boundData;
    	
    	/**
    	 * Out-of-range indexes return null instead of throwing; the other two accessors behave the
    	 * same way.
    	 */
    	ImageView getThumbView(int index) {
    		if (index < 0 || index >= thumbViews.length) {
    			return null;
    		}
    		return thumbViews[index];
    	}
    	
    	RelativeLayout getItemLayout(int index) {
    		if (index < 0 || index >= itemLayouts.length) {
    			return null;
    		}
    		return itemLayouts[index];
    	}
    	
    	ImageView getFavoriteView(int index) {
    		if (index < 0 || index >= favoriteViews.length) {
    			return null;
    		}
    		return favoriteViews[index];
    	}

        public ManyImgsViewHolder(View view) {
            dateText = (TextView) view.findViewById(R.id.pic_frag_date_show_txt);
            photoTheme.applyTimeTextStyle(mContext, dateText);
            
            int[] ilIds = new int[] { R.id.rl_loc_imgs1, R.id.rl_loc_imgs2, 
            		R.id.rl_loc_imgs3, R.id.rl_loc_imgs4, R.id.rl_loc_imgs5, 
            		R.id.rl_loc_imgs6, R.id.rl_loc_imgs7, R.id.rl_loc_imgs8, 
            		R.id.rl_loc_imgs9 };
        	itemLayouts = new SelectedRelativeLayout[ilIds.length];
        	for (int i = 0; i < ilIds.length; ++i) {
        		itemLayouts[i] = (SelectedRelativeLayout) 
        				view.findViewById(ilIds[i]);
        		photoTheme.applySelectedFloatDrawable(
                		mContext, itemLayouts[i]);
        	}
            
            int[] tvIds = new int[] { R.id.loc_show_img1, R.id.loc_show_img2, 
            		R.id.loc_show_img3, R.id.loc_show_img4, R.id.loc_show_img5, 
            		R.id.loc_show_img6, R.id.loc_show_img7, R.id.loc_show_img8, 
            		R.id.loc_show_img9 };
        	thumbViews = new ImageView[tvIds.length];
        	for (int i = 0; i < tvIds.length; ++i) {
        		thumbViews[i] = (ImageView) view.findViewById(tvIds[i]);
        	}
        	
        	int[] favIds = new int[] { R.id.iv_favorite_img1, R.id.iv_favorite_img2, 
            		R.id.iv_favorite_img3, R.id.iv_favorite_img4, R.id.iv_favorite_img5, 
            		R.id.iv_favorite_img6, R.id.iv_favorite_img7, R.id.iv_favorite_img8 };
        	favoriteViews = new ImageView[favIds.length];
        	for (int i = 0; i < favIds.length; ++i) {
        		favoriteViews[i] = (ImageView) view.findViewById(favIds[i]);
        	}
        }
    }
    
    /**
     * Holds eight cell layouts, thumbnails and favorite icons, matching IMAGES_LINE rows of at
     * most eight images.
     */
    public class ImgsViewHolder {
        TextView dateText;
    	private ImageView[] thumbViews;
    	private SelectedRelativeLayout[] itemLayouts;
    	private ImageView[] favoriteViews;
    	public ImagesItemData boundData;
    	public View autoShowView;
    	
    	ImageView getThumbView(int index) {
    		if (index < 0 || index >= thumbViews.length) {
    			return null;
    		}
    		return thumbViews[index];
    	}
    	
    	RelativeLayout getItemLayout(int index) {
    		if (index < 0 || index >= itemLayouts.length) {
    			return null;
    		}
    		return itemLayouts[index];
    	}
    	
    	ImageView getFavoriteView(int index) {
    		if (index < 0 || index >= favoriteViews.length) {
    			return null;
    		}
    		return favoriteViews[index];
    	}

        public ImgsViewHolder(View view) {
            dateText = (TextView) view.findViewById(R.id.pic_frag_date_show_txt);
            photoTheme.applyTimeTextStyle(mContext, dateText);
            
            int[] ilIds = new int[] { R.id.rl_loc_imgs1, R.id.rl_loc_imgs2, 
            		R.id.rl_loc_imgs3, R.id.rl_loc_imgs4, R.id.rl_loc_imgs5, 
            		R.id.rl_loc_imgs6, R.id.rl_loc_imgs7, R.id.rl_loc_imgs8 };
        	itemLayouts = new SelectedRelativeLayout[ilIds.length];
        	for (int i = 0; i < ilIds.length; ++i) {
        		itemLayouts[i] = (SelectedRelativeLayout) 
        				view.findViewById(ilIds[i]);
        		photoTheme.applySelectedFloatDrawable(
                		mContext, itemLayouts[i]);
        	}
            
            int[] tvIds = new int[] { R.id.loc_show_img1, R.id.loc_show_img2, 
            		R.id.loc_show_img3, R.id.loc_show_img4, R.id.loc_show_img5, 
            		R.id.loc_show_img6, R.id.loc_show_img7, R.id.loc_show_img8 };
        	thumbViews = new ImageView[tvIds.length];
        	for (int i = 0; i < tvIds.length; ++i) {
        		thumbViews[i] = (ImageView) view.findViewById(tvIds[i]);
        	}
        	
        	int[] favIds = new int[] { R.id.iv_favorite_img1, R.id.iv_favorite_img2, 
            		R.id.iv_favorite_img3, R.id.iv_favorite_img4, R.id.iv_favorite_img5, 
            		R.id.iv_favorite_img6, R.id.iv_favorite_img7, R.id.iv_favorite_img8 };
        	favoriteViews = new ImageView[favIds.length];
        	for (int i = 0; i < favIds.length; ++i) {
        		favoriteViews[i] = (ImageView) view.findViewById(favIds[i]);
        	}
        	
        	autoShowView = view.findViewById(R.id.loc_show_auto);
        }
    }

    private class DateItemData {
        public String lastOpTime;
    }
    
    /**
     * Inflates and binds date header rows, which are made unfocusable so D-pad focus skips over
     * them.
     */
    class DateItemFactory implements ItemRenderer {

        @Override
        public View createView(int position, ViewGroup parent) {
            View convertView = LayoutInflater.from(mContext)
            		.inflate(R.layout.pic_album_date_show, null, false);
            DateViewHolder holder = new DateViewHolder(convertView);
            convertView.setTag(holder);
            return convertView;
        }

        @Override
        public void bindView(View view, Object item, ViewGroup parent, int position) {
            DateItemData dateItem = (DateItemData) item;
            DateViewHolder holder = (DateViewHolder) view.getTag();
            holder.boundDate = dateItem;

            String showDate = DateUtil.friendlyDate(dateItem.lastOpTime);

            holder.dateText.setText(showDate);
            
            // date item unfocusable
            view.setFocusableInTouchMode(false);
            // The next call also blocks focus for the header's children, so navigation cannot land
            // inside a header; the cast requires the inflated root to be a ViewGroup.
            view.setFocusable(false);
            ((ViewGroup) view).setDescendantFocusability(
            		ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }

        @Override
        public void onItemClick(int position, View itemView,
        		ViewGroup parent, Object data) {
            
        }
    }
    
    /**
     * Assigned in createRenderers and used by bindVisibleItems to rebind rows without going
     * through the list.
     */
    private ImgsRenderer imgsRenderer;
    
    /**
     * Binds IMAGES_LINE rows: each shown cell gets a thumbnail load, two click listeners and a
     * focus listener carrying its global index.
     */
    class ImgsRenderer implements ItemRenderer {
    	PhotoActionListener actionListener;
    	// owning adapter, reached by the focus listeners
    	final PhotoDateAdapter adapter = PhotoDateAdapter.this;
    	
    	public ImgsRenderer(PhotoActionListener actionListener) {
    		this.actionListener = actionListener;
		}
    	
        @Override
        public View createView(int position, ViewGroup parent) {
            View convertView = LayoutInflater.from(mContext)
            		.inflate(R.layout.photo_date_imgs_show, null, false);
            ImgsViewHolder holder = new ImgsViewHolder(convertView);
            convertView.setTag(holder);
            return convertView;
        }

        @Override
        public void bindView(View view, Object item, ViewGroup parent, int position) {
            Logger.v("PersonalPhotoDateListWorker", "position== " + position);
            ImagesItemData data = (ImagesItemData) item;

            // A view tagged with anything other than ImgsViewHolder is only logged and left
            // unbound.
            if (view.getTag() == null || !(view.getTag() instanceof ImgsViewHolder)) {
                Logger.w("PersonalPhotoDateListWorker", "getTag() is not ImgsViewHolder");
                return;
            }

            ImgsViewHolder holder = (ImgsViewHolder) view.getTag();

            String showDate = DateUtil.friendlyDate(data.lastOpTime);
            holder.dateText.setText(showDate);
            holder.boundData = data;

            //clear all views
            for (int i = 0; i < 8; ++i) {
            	// All eight cells are hidden first so a short row bound into a view that held a
            	// full row shows no stale cells; the loop below re-shows only the cells that hold
            	// images.
            	holder.getItemLayout(i).setVisibility(View.GONE);
            }
            
            // Cell i shows images[i]. Its focus id is startIndex + i, while the click listeners
            // get i alone; for example, with startIndex 16, cell 2 has focus id 18 and click
            // position 2.
            for (int i = 0; i < data.images.size() && i < 8; ++i) {
            	PhotoFile photoFile = data.images.get(i);

            	final int index = data.startIndex + i;
                ImageView iconImageView = holder.getThumbView(i);

                String thumbUrl = UrlBuilder.fileUrl(photoFile.phFileId);
                loadThumbnail(iconImageView, thumbUrl, photoFile.phFileId, data.lineIndex, i);

                ImageView favoriteView = holder.getFavoriteView(i);
                // Favorite badges are always hidden for these cells.
                favoriteView.setVisibility(View.GONE);

                RelativeLayout itemLayout = holder.getItemLayout(i);
                
                itemLayout.setVisibility(View.VISIBLE);
                // Setting a listener replaces the one from any earlier bind of this view, so
                // rebinding does not stack handlers.
                iconImageView.setOnClickListener(
                		new ImgsViewClickListener(this, data, i));
                itemLayout.setOnClickListener(
                		new ImgsLayoutClickListener(this, data, i));
                itemLayout.setFocusableInTouchMode(true);
                itemLayout.setFocusable(true);
                itemLayout.setOnFocusChangeListener(
                		new ImgsFocusListener(this, index));
                
                // Restores focus after a rebind when this cell's global index matches
                // focusedPosition; unlike the capped renderer, this check ignores focusPending.
                if (focusedPosition == index) {
                	itemLayout.requestFocus();
                }
            }
        }

		@Override
		public void onItemClick(int position, View itemView, ViewGroup parent, Object data) {}
    }
    
    /**
     * Assigned in createRenderers and used by bindVisibleItems for capped rows.
     */
    private ManyImgsRenderer manyImgsRenderer;
    
    /**
     * Binds IMAGES2_LINE rows: the first eight images fill cells 0-7, and cell 8 is a "more" cell
     * whose focus is requested separately.
     */
    class ManyImgsRenderer implements ItemRenderer {
    	PhotoActionListener actionListener;
    	// owning adapter, reached by the focus listeners
    	final PhotoDateAdapter adapter = PhotoDateAdapter.this;
    	
    	public ManyImgsRenderer(PhotoActionListener actionListener) {
    		this.actionListener = actionListener;
		}
    	
        @Override
        public View createView(int position, ViewGroup parent) {
            View convertView = LayoutInflater.from(mContext)
            		.inflate(R.layout.photo_date_many_show, null, false);
            ManyImgsViewHolder holder = new ManyImgsViewHolder(convertView);
            convertView.setTag(holder);
            return convertView;
        }

        @Override
        public void bindView(View view, Object item, ViewGroup parent, int position) {
            Logger.v("PersonalPhotoDateListWorker", "position== " + position);
            ImagesItemData data = (ImagesItemData) item;

            if (view.getTag() == null || !(view.getTag() instanceof ManyImgsViewHolder)) {
                Logger.w("PersonalPhotoDateListWorker", "getTag() is not ManyImgsViewHolder");
                return;
            }

            ManyImgsViewHolder holder = (ManyImgsViewHolder) view.getTag();

            String showDate = DateUtil.friendlyDate(data.lastOpTime);
            holder.dateText.setText(showDate);
            holder.boundData = data;

            //clear all views
            for (int i = 0; i < 8; ++i) {
            	holder.getItemLayout(i).setVisibility(View.GONE);
            }
            
            // Only the first 8 images are shown even when the row holds more; a 20-file row shows
            // images 0-7, with focus ids startIndex through startIndex+7.
            for (int i = 0; i < data.images.size() && i < 8; ++i) {
            	PhotoFile photoFile = data.images.get(i);

            	final int index = data.startIndex + i;
                ImageView iconImageView = holder.getThumbView(i);
                String thumbUrl = UrlBuilder.fileUrl(photoFile.phFileId);
                loadThumbnail(iconImageView, thumbUrl, photoFile.phFileId, data.lineIndex, i);
                ImageView favoriteView = holder.getFavoriteView(i);
				favoriteView.setVisibility(View.GONE);

                RelativeLayout itemLayout = holder.getItemLayout(i);
                
                itemLayout.setVisibility(View.VISIBLE);
                iconImageView.setOnClickListener(
                		new ManyImgsViewClickListener(this, data, i));
                itemLayout.setOnClickListener(
                		new ManyImgsLayoutClickListener(this, data, i));
                itemLayout.setFocusableInTouchMode(true);
                itemLayout.setFocusable(true);
                itemLayout.setOnFocusChangeListener(
                		new ManyImgsFocusListener(this, index));
                
                // An image cell takes focus only while no pending request targets the "more" cell.
                if (focusedPosition == index 
                		&& !focusPending
                		) {
                	itemLayout.requestFocus();
                }
            }
            
            // Index 8 exists only in this holder's layout and thumbnail arrays; the image loop
            // above stops at 7, so cell 8 is never used for an image.
            ImageView moreImageView = holder.getThumbView(8);
            RelativeLayout moreItemLayout = holder.getItemLayout(8);
            moreImageView.setOnClickListener(
            		new ManyImgsMoreClickListener(this, data));
            moreItemLayout.setOnClickListener(
            		new ItemClickListener(this, data));
            moreItemLayout.setVisibility(View.VISIBLE);
            moreItemLayout.setFocusableInTouchMode(true);
            moreItemLayout.setFocusable(true);
            moreItemLayout.setOnFocusChangeListener(new ItemFocusListener(this, data));
            // Cell 0 has the same global index (startIndex), so focusPending decides between them:
            // true sends focus to the "more" cell, and false sends it to image cell 0.
            if (focusedPosition == data.startIndex 
            		&& focusPending
            		) {
            	moreItemLayout.requestFocus();
            }
        }

		@Override
		public void onItemClick(int position, View itemView, ViewGroup parent, Object data) {

		}
		
		/**
		 * Returns the first 10 characters of the first image's shootTime, or
		 * DateUtil.todayDateString() when data is null or has no images.
		 */
		final String dateLabelOf(ImagesItemData data) {
			return (data != null && data.images.size() > 0) ? 
    				data.images.get(0).shootTime.substring(0, 10) :
    				DateUtil.todayDateString();
		}
    }
    
    /**
     * lineIndex and index are accepted but do not affect the load; a null view is logged and
     * skipped.
     */
    private void loadThumbnail(ImageView icon, String thumbUrl, long phFileId, int lineIndex, int index) {
        if (icon == null) {
            Logger.w("PersonalPhotoDateListWorker", "icon is null");
            return;
        }

        // phFileId 0 skips loading and passes the view to Glide.j instead.
        if (phFileId == 0) {
            // Clearing cancels any Glide request tied to this view, so a recycled cell does not
            // finish loading a previous photo into it.
            Glide.clear(icon);
            return;
        }
    
        // The placeholder drawable depends on the player display mode; ImageUtil performs the
        // actual load.
        int placeHolder = PlayerState.isDisplayModeTwo() ? R.drawable.default_cloud_photo_icon : R.drawable.default_family_photo_icon;
        ImageUtil.loadImage(mContext,icon, phFileId, thumbUrl, placeHolder);
    }

    /**
     * Rebinds the on-screen image rows in place, which reruns each renderer's focus checks against
     * the current focusedPosition and focusPending. Header views count as list positions, so they
     * are subtracted: with 1 header and first visible position 3, child 0 maps to adapter item 2.
     */
    public void bindVisibleItems(ListView view) {
    	int headerOffset = 0;
    	int headerCount = 0;
		if (view.getAdapter() instanceof HeaderViewListAdapter) {
			headerCount = ((HeaderViewListAdapter) view.getAdapter()).getHeadersCount();
		}
		
		int firstVisibleItem = view.getFirstVisiblePosition();
		int lastVisibleItem = view.getLastVisiblePosition();
		
		// headers are always subtracted to get adapter positions
		headerOffset = headerCount;
		for (int i = firstVisibleItem; i <= lastVisibleItem; ++i) {
			// Children are indexed from the first visible position, not from the top of the list.
			View itemView = view.getChildAt(i - firstVisibleItem);

			if (itemView != null) {
				Object viewTag = itemView.getTag();
				// Only image rows are rebound; date headers and other tags are skipped. The list
				// position i passed to bindView is used there only for logging.
				if (viewTag instanceof ImgsViewHolder) {
					Object adapterItem = getItem(i - headerOffset);
					if (adapterItem != null) {
					    if (adapterItem instanceof ImagesItemData) {
                            imgsRenderer.bindView(itemView, adapterItem, null, i);
                        }else {
                            Logger.w("PersonalPhotoDateListWorker", "data is not ImagesItemData, visiblePosition = " +i + ", headerCount =" + headerOffset + ", data:" + adapterItem.getClass().getName());
                        }

					}
				} else if (itemView.getTag() instanceof ManyImgsViewHolder) {
					Object adapterItem = getItem(i - headerOffset);
					if (adapterItem != null) {
                        if (adapterItem instanceof ImagesItemData) {
							manyImgsRenderer.bindView(itemView, adapterItem, null, i);
                        }else {
							Logger.w("PersonalPhotoDateListWorker", "data is not ImagesItemData, visiblePosition = " +i + ", headerCount =" + headerOffset + ", data:" + adapterItem.getClass().getName());
						}

					}
				}
			}
		}
	}
}
