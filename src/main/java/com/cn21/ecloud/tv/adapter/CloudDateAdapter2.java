/*
 * Feeds a TV timeline list in which each row shows up to five photo or video thumbnails from one
 * day. Callers pass one day at a time to addDateBean or setTimeGroups, which splits it into row
 * beans and appends them to the inherited items list. bindGroup then draws each row. It hides the
 * date header when a row continues the day above, and on such a row it can turn the fifth tile
 * into a "more" tile. Tile clicks go through FileClickListener2 and MoreClickListener, which reach
 * itemClickListener and items back through the holder's adapter field.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.bean.CloudDateBean;
import com.cn21.ecloud.glide.UrlBuilder;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.ui.widget.SelectedRelativeLayout;
import com.cn21.ecloud.util2.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are read from items, the list inherited from BaseListAdapter; the load-more footer has its
 * own holder type.
 */
public class CloudDateAdapter2 extends BaseListAdapter<CloudDateBean>
{
	private Context mContext;
	
	private Drawable defaultPhotoIcon;
	private Drawable defaultVideoIcon;
	private Drawable videoTagIcon;

	private final int thumbSize = 150;
	private int thumbWidth;
	private int thumbHeight;
	
    private ThemeBackgroundHelper scaleHelper = ThemeBackgroundHelper.getInstance();

	/**
	 * Package-private so the listener classes can read it through holder.adapter; it is read at
	 * click time, so it may be set after rows are bound, and while null clicks do nothing.
	 */
	ItemClickListener itemClickListener;

	public CloudDateAdapter2(Context context)
	{
		mContext = context;
		Resources res = context.getResources();
		// Display mode two picks the cloud placeholder set, otherwise the family set; the choice
		// is fixed for the adapter's lifetime.
		if (PlayerState.isDisplayModeTwo()) {
			defaultPhotoIcon = res.getDrawable(R.drawable.default_cloud_photo_icon);
			defaultVideoIcon = res.getDrawable(R.drawable.default_cloud_video_icon);
		} else {
			defaultPhotoIcon = res.getDrawable(R.drawable.default_family_photo_icon);
			defaultVideoIcon = res.getDrawable(R.drawable.default_family_video_icon);
		}
		videoTagIcon = res.getDrawable(R.drawable.video_file_tag);
		videoTagIcon.setBounds(0,0, videoTagIcon.getIntrinsicWidth(), videoTagIcon.getIntrinsicHeight());
		
	}

	public void setItemClickListener(ItemClickListener itemClickListener)
	{
		this.itemClickListener = itemClickListener;
	}

	/**
	 * 将一天的文件拆成最多两组：不超过5个时为一组，否则前5个一组、其余一组
	 */
	public void addDateBean(CloudDateBean gb)
	{
		setTimeGroups(gb);
	}

	/**
	 * Every row bean copies the day's OpTime, count and marks, so the rows of one day compare
	 * equal on OpTime in bindGroup. A null or empty day adds nothing. Example: 12 files give one
	 * row with files 0–4 and one with files 5–11; the second row holds 7 files, though only its
	 * first five get tiles.
	 */
	public void setTimeGroups(CloudDateBean gb)
	{
		if (gb == null || gb.FileList.size() <= 0)
		{
			return;
		}

		List<CloudDateBean> temp = new ArrayList<CloudDateBean>();

		int size = gb.FileList.size();
		// m is never changed here, so the first row's end index m*5 is always 5.
		int m = 1;
		int n = 1; //组数
		if(size > 5) {
			n = 2;
		}
		for(int i=0; i<n; i++)
		{
			CloudDateBean bean = new CloudDateBean();
			bean.OpTime = gb.OpTime;
			bean.count = gb.count;
			bean.timeMark = gb.timeMark;
			bean.locaMark = gb.locaMark;
			if (size <= 5)
			{
				bean.FileList.addAll(gb.FileList.subList(i, size));
			}
			else
			{
				// i == 1 takes the remainder from index 5; i == 0 takes subList(0, 5).
				if(i == 1)
				{
					bean.FileList.addAll(gb.FileList.subList(5, size));
				} else {
					bean.FileList.addAll(gb.FileList.subList(i, m*5));
				}
			}
			temp.add(bean);
		}

		// The screens load one day at a time as the list scrolls on: the day's groups follow the
		// days already listed (each screen builds a fresh adapter when it reloads).
		super.appendItems(temp);
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent,int viewType)
	{
		View view = LayoutInflater.from(mContext).inflate(R.layout.memory_time_list_item,parent,false);
		TimeGroupViewHolder holder = new TimeGroupViewHolder(view);
		return holder;
	}

	@Override
	public RecyclerView.ViewHolder onCreateLoadMoreViewHolder(ViewGroup parent)
	{
		View view = LayoutInflater.from(mContext).inflate(R.layout.load_more_item,parent,false);
		LoadMoreViewHolder holder = new LoadMoreViewHolder(view);
		return holder;
	}

	/**
	 * Load-more footer holders are not bound here.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		if (holder instanceof TimeGroupViewHolder)
		{
			TimeGroupViewHolder childHolder = (TimeGroupViewHolder) holder;
			childHolder.bindGroup(position);
		}
	}

	/**
	 * The five-element arrays are parallel: index i of each holds the layout, thumbnail, shadow,
	 * name and anime label of tile i, found through the matching id arrays.
	 */
	class TimeGroupViewHolder extends RecyclerView.ViewHolder
	{
		final CloudDateAdapter2 adapter = CloudDateAdapter2.this;

		SelectedRelativeLayout[] itemLayouts = new SelectedRelativeLayout[5];
		ImageView[] itemImages = new ImageView[5];          
		View[] itemShadows = new View[5];                  
		TextView[] itemNames = new TextView[5];
		ImageView[] animeLabels = new ImageView[5];
		int[] layoutIds = new int[]{R.id.layout_item1,R.id.layout_item2,R.id.layout_item3,
				R.id.layout_item4,R.id.layout_item5};
		int[] imageIds = new int[]{R.id.item1_img,R.id.item2_img,R.id.item3_img,
				R.id.item4_img,R.id.item5_img};
		int[] shadowIds = new int[]{R.id.item1_shadow,R.id.item2_shadow,R.id.item3_shadow,
				R.id.item4_shadow,R.id.item5_shadow};
		int[] nameIds = new int[]{R.id.item1_name,R.id.item2_name,R.id.item3_name,
				R.id.item4_name,R.id.item5_name};
		int[] animeLabelIds = new int[]{R.id.item1_anime_label_file_tag,R.id.item2_anime_label_file_tag,R.id.item3_anime_label_file_tag,
				R.id.item4_anime_label_file_tag,R.id.item5_anime_label_file_tag};

		TextView timeText;
		View timeInfoLayout;
		ImageView dotView;
		View moreLayout;        
		TextView moreText1;      
		TextView moreText2;  
		View moreShadow;
		TextView timeMarkText;
		TextView locationMarkText;

		/**
		 * Written by bindGroup and read later by FileClickListener2 when it decides whether to
		 * prepend the previous row's files.
		 */
		boolean sameTimeAsPrevious;    

		public TimeGroupViewHolder(View itemView)
		{
			super(itemView);
			// The row itself takes no focus, so D-pad focus lands on the tiles that bindGroup
			// makes focusable.
			itemView.setFocusable(false);
			timeText = (TextView) itemView.findViewById(R.id.item_time);
			timeMarkText = (TextView) itemView.findViewById(R.id.item_time_mark);
			locationMarkText = (TextView) itemView.findViewById(R.id.item_location_mark);
			dotView = (ImageView) itemView.findViewById(R.id.img_dot);
			dotView.setVisibility(View.GONE);
			
			timeInfoLayout = itemView.findViewById(R.id.time_info_layout);

			for(int i=0; i<5; i++)
			{
				itemLayouts[i] = (SelectedRelativeLayout) itemView.findViewById(layoutIds[i]);
				itemLayouts[i].setFloatDrawable(mContext.getResources().getDrawable(R.drawable.item_family_float_rectangle));
				itemImages[i] = (ImageView) itemView.findViewById(imageIds[i]);
				itemShadows[i] = itemView.findViewById(shadowIds[i]);
				itemNames[i] = (TextView) itemView.findViewById(nameIds[i]);
				animeLabels[i] = (ImageView) itemView.findViewById(animeLabelIds[i]);

				scaleHelper.applySelectedFloatDrawable(mContext, itemLayouts[i]);

			}
			moreLayout =  itemView.findViewById(R.id.layout_more);
			moreText1 = (TextView) itemView.findViewById(R.id.more_text1);
			moreText2 = (TextView) itemView.findViewById(R.id.more_text2);
			moreShadow = itemView.findViewById(R.id.layout_more_shadow);
			scaleHelper.applyTimeTextStyle(mContext, timeText);
		}

		void bindGroup(int position)
		{
			// Reset first because holders are recycled; otherwise a flag left from another
			// position could hide this row's header.
			sameTimeAsPrevious = false;
			CloudDateBean gb = items.get(position);
			if (position > 0)
			{
				CloudDateBean previous = items.get(position - 1);
				// An equal OpTime means this row is the second part of the same day as built by
				// setTimeGroups. Example: two rows from one 12-file day share OpTime, so the
				// second row hides its date header.
				if (gb != null && gb.OpTime.equals(previous .OpTime))
				{
					sameTimeAsPrevious = true;
				}
			}
			if (gb != null)
			{
				List<File> files = gb.FileList;
				// The day bean's count, copied into every row by setTimeGroups; it decides whether
				// the more tile appears.
				long videoTotal = gb.count;
				
				int size = files.size();
				if (!sameTimeAsPrevious) {
					timeInfoLayout.setVisibility(View.VISIBLE);
					timeText.setText(DateUtil.friendlyDateNoYear(gb.OpTime));
					if (gb.timeMark != null) {
						timeMarkText.setText(gb.timeMark);
						timeMarkText.setVisibility(View.VISIBLE);
					} else {
						timeMarkText.setVisibility(View.GONE);
					}
					if (gb.locaMark != null) {
						locationMarkText.setText(gb.locaMark);
						locationMarkText.setVisibility(View.VISIBLE);
					} else {
						locationMarkText.setVisibility(View.GONE);
					}
				} else {
					timeInfoLayout.setVisibility(View.GONE);
				}

				// Slots past the row's file count are hidden, and files past the fifth get no
				// tile.
				for (int i=0; i<5; i++) {
					if (i < size) {
						File file = files.get(i);
						final int type = file.type;

						itemLayouts[i].setFocusable(true);
						// Listeners are replaced on every bind so they capture this position and
						// file list rather than those of an earlier binding.
						itemLayouts[i].setOnFocusChangeListener(new FocusScaleListener4(this));
						itemLayouts[i].setVisibility(View.VISIBLE);
						itemLayouts[i].setOnClickListener(new FileClickListener2(this, position, files, type, file, gb));
						
						final ImageView img = itemImages[i];
						String url = UrlBuilder.fileUrl(file.id);
						
						// Every file, video or photo, loads by file id with the photo placeholder.
						loadImage(Glide.with(mContext)
								.load(url)
								.placeholder(defaultPhotoIcon)
								.dontAnimate()
								.dontTransform(),img);

						// Type 3 files get the name strip with the video tag icon and an optional
						// anime label; any other type hides the strip and the label.
						if (type == 3) {
							itemShadows[i].setVisibility(View.VISIBLE);
							itemNames[i].setVisibility(View.VISIBLE);

							if (!TextUtils.isEmpty(file.name))
							{
								itemNames[i].setText(file.name);
							}
							else
							{
								// Set explicitly so a recycled tile does not keep an earlier
								// file's name.
								itemNames[i].setText("");
							}
							
							itemNames[i].setBackgroundResource(0);
							itemNames[i].setCompoundDrawablesWithIntrinsicBounds(R.drawable.video_file_tag, 0, 0, 0);
							itemNames[i].setTextColor(mContext.getResources().getColor(R.color.white));
							if (1==(file.animeLabel))
							{
								animeLabels[i].setVisibility(View.VISIBLE);
							}else{
								animeLabels[i].setVisibility(View.GONE);
							}
							
						} else {
							itemShadows[i].setVisibility(View.GONE);
							itemNames[i].setVisibility(View.GONE);
							animeLabels[i].setVisibility(View.GONE);
						}
						

						// Only a continuation row of a day whose count exceeds 10 turns its fifth
						// tile into a more tile, and that tile's click then goes to
						// MoreClickListener instead of the file. moreLayout is set on every filled
						// tile, so it ends visible only when slot 4 is filled and qualifies.
						if (sameTimeAsPrevious && videoTotal > 10 && i == 4)
						{
							moreLayout.setVisibility(View.VISIBLE);
							showMoreCount(videoTotal);
							itemShadows[i].setVisibility(View.GONE);
							itemNames[i].setVisibility(View.GONE);
							itemLayouts[i].setOnClickListener(new MoreClickListener(this, type, gb));
						}
						else
						{
							moreLayout.setVisibility(View.GONE);
						}
					} else {
						itemLayouts[i].setVisibility(View.GONE);
					}
				}
			}
		}

		/**
		 * moreCount is count minus 9. Example: a count of 15 shows "+" then "6"; a count of 120
		 * gives 111, which shows "100" then "+". bindGroup calls this only when count exceeds 10,
		 * so moreCount is at least 2 there.
		 */
		private void showMoreCount(long videoTotal)
		{
			long moreCount = videoTotal - 10 + 1;
			if (moreCount > 0 && moreCount < 100)
			{
				moreText1.setText("+");
				moreText2.setText(String.valueOf(moreCount));
			}
			else if (moreCount >= 100)
			{
				moreText1.setText("100");
				moreText2.setText("+");
			}
		}
		/**
		 * Keeps the downloaded source data in Glide's disk cache, and applies a size override only
		 * when both thumbnail dimensions are positive.
		 */
		private void loadImage(com.bumptech.glide.DrawableRequestBuilder<String> requestBuilder, ImageView imageView) {
			requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
			if(thumbWidth > 0 && thumbHeight > 0) {
				requestBuilder.override(thumbWidth, thumbHeight).into(imageView);
			} else {
				requestBuilder.into(imageView);
			}
		}
	}


	/**
	 * In the item callbacks, position is the clicked file's index in the list passed and date is
	 * the row's OpTime; the more callbacks get only the date.
	 */
	public interface ItemClickListener
	{
		public void onVideoItemClick(List<File> files, int position, String date);

		public void onPhotoItemClick(List<File> files, int position, String date);

		public void onVideoMoreClick(String date);

		public void onPhotoMoreClick(String date);
	}

	/**
	 * Holds the footer's progress bar and tip text; this adapter does not bind them.
	 */
	private class LoadMoreViewHolder extends RecyclerView.ViewHolder
	{
		public LoadMoreViewHolder(View itemView)
		{
			super(itemView);
			progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
			loadMoreTip = (TextView) itemView.findViewById(R.id.load_more_tip);
		}
		public ProgressBar progressBar;
		public TextView loadMoreTip;
	}
	
	
}
