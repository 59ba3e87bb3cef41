/*
 * Shows app-store video categories as rows of up to four cover tiles, built on BaseListAdapter's
 * item list and its load-more row. addVideoList splits each fetched page into one or two rows and
 * appends them. bind() compares each row with the row before it. From that it decides whether to
 * show the category title or, on a continuing row of a large category, a "more" tile in the fourth
 * slot. Clicks go through separate listener classes that reach the shared itemClickListener
 * through each holder's adapter field, either for one video or for a whole row list.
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
import com.cn21.ecloud.analysis.bean.AppStoreVideoList;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.ui.widget.SelectedRelativeLayout;
import com.cn21.ecloud.util2.Analytics;

import java.util.ArrayList;
import java.util.List;

public class AppStoreAdapter2 extends BaseListAdapter<AppStoreVideoList> {

    private Context mContext;
    /**
     * Placeholder shown while each cover loads; assigned only in the constructor, so it stays
     * fixed for the adapter's lifetime.
     */
    private Drawable defaultIcon;
    /**
     * Package-visible so the listener classes can reach it through the holder;
     * CategoryMoreClickListener skips the call when it is null.
     */
    ItemClickListener itemClickListener;

    /**
     * Shared theme helper that gives every tile its selected-state drawable when a holder is
     * created.
     */
    private ThemeBackgroundHelper themeHelper = ThemeBackgroundHelper.getInstance();

    public AppStoreAdapter2(Context mContext) {
        this.mContext = mContext;
        Resources res = mContext.getResources();
        // The display mode is read once here, so a later mode change does not alter the
        // placeholder of an existing adapter.
        if (PlayerState.isDisplayModeTwo()) {
            defaultIcon = res.getDrawable(R.drawable.default_cloud_video_icon);
        } else {
            defaultIcon = res.getDrawable(R.drawable.default_family_video_icon);
        }
    }

    /**
     * A page with more than four videos becomes two rows: the first four videos, then all the
     * rest; four or fewer become one row. Each row copies the page's totalItems, pageSize and
     * pageNum, so bind() can read totalItems per row. Example: 7 videos give rows of 4 and 3, and
     * 3 videos give one row of 3. Null or empty pages are ignored.
     */
    public void addVideoList(AppStoreVideoList videoList) {
        if (videoList != null && videoList.list.size() > 0) {
            List<AppStoreVideoList> splitList = new ArrayList<>();
            int listSize = videoList.list.size();
            int splitcount = listSize > 4 ? 2 : 1;
            for (int i = 0; i < splitcount; i++) {
                AppStoreVideoList tmpList = new AppStoreVideoList();
                tmpList.totalItems = videoList.totalItems;
                tmpList.pageSize = videoList.pageSize;
                tmpList.pageNum = videoList.pageNum;
                if (listSize <= 4) {
                    tmpList.list.addAll(videoList.list.subList(i, listSize));
                } else if (i == 1) {
                    tmpList.list.addAll(videoList.list.subList(4, listSize));
                } else {
                    tmpList.list.addAll(videoList.list.subList(i, 4));
                }
                splitList.add(tmpList);
            }
            // appendItems keeps the load-more placeholder last and notifies only the inserted
            // range.
            super.appendItems(splitList);
        }
    }

    /**
     * Counts data rows only; the trailing load-more placeholder is left out.
     */
    public int getCount() {
        return getDataCount();
    }

    /** Without content (no category could be loaded) the rows are cleared. */
    public void setHasContent(boolean hasContent) {
        // Load-more is switched off before clearing, so setItems finds loadMoreEnabled false and
        // does not put a placeholder back into the emptied list.
        if (!hasContent) {
            setHasMore(false);
            setItems(null);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.app_store_list_item, parent, false);
        return new VideoGroupViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateLoadMoreViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.load_more_item, parent, false);
        return new LoadMoreViewHolder(v);
    }

    /**
     * The load-more row needs no binding, so only category rows are filled. getDataPosition
     * removes any header offset before items is indexed.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoGroupViewHolder) {
            ((VideoGroupViewHolder) holder).bind(getDataPosition(position));
        }
    }

    class VideoGroupViewHolder extends RecyclerView.ViewHolder {

        /**
         * The six view arrays and the six id arrays are parallel: index i is the ith tile of the
         * row layout.
         */
        SelectedRelativeLayout[] itemLayouts = new SelectedRelativeLayout[4];
        ImageView[] itemImages = new ImageView[4];
        View[] itemShadows = new View[4];
        TextView[] itemNames = new TextView[4];
        TextView[] itemCounts = new TextView[4];
        ImageView[] itemCountIcons = new ImageView[4];
        int[] itemLayoutIds = new int[]{
                R.id.layout_item1,
                R.id.layout_item2,
                R.id.layout_item3,
                R.id.layout_item4,
        };
        int[] itemImageIds = new int[]{
                R.id.item1_img,
                R.id.item2_img,
                R.id.item3_img,
                R.id.item4_img,
        };
        int[] itemShadowIds = new int[]{
                R.id.item1_shadow,
                R.id.item2_shadow,
                R.id.item3_shadow,
                R.id.item4_shadow,
        };
        int[] itemNameIds = new int[]{
                R.id.item1_name,
                R.id.item2_name,
                R.id.item3_name,
                R.id.item4_name,
        };
        int[] itemCountIds = new int[]{
                R.id.item1_num_text,
                R.id.item2_num_text,
                R.id.item3_num_text,
                R.id.item4_num_text,
        };
        int[] itemCountAddIds = new int[]{
                R.id.item1_num_add,
                R.id.item2_num_add,
                R.id.item3_num_add,
                R.id.item4_num_add,
        };

        TextView timeText;
        View categoryInfoLayout;
        View moreLayout;
        TextView moreText1;
        TextView moreText2;
        View moreShadow;

        /**
         * Set by bind(): true when this row's first video has the same categoryId as the previous
         * row's first video, which marks the second row of a page that addVideoList split.
         */
        boolean sameCategoryAsPrevious;

        // enclosing adapter, used by the click listeners
        final AppStoreAdapter2 adapter = AppStoreAdapter2.this;

        VideoGroupViewHolder(View v) {
            super(v);
            // The row itself takes no focus; focus goes to the individual tiles, which bind()
            // makes focusable.
            v.setFocusable(false);
            timeText = (TextView) v.findViewById(R.id.item_time);
            categoryInfoLayout = v.findViewById(R.id.category_info_layout);
            for (int i = 0; i < 4; i++) {
                itemLayouts[i] = (SelectedRelativeLayout) v.findViewById(itemLayoutIds[i]);
                themeHelper.applySelectedFloatDrawable(mContext, itemLayouts[i]);
                itemImages[i] = (ImageView) v.findViewById(itemImageIds[i]);
                itemShadows[i] = v.findViewById(itemShadowIds[i]);
                itemNames[i] = (TextView) v.findViewById(itemNameIds[i]);
                itemCounts[i] = (TextView) v.findViewById(itemCountIds[i]);
                itemCountIcons[i] = (ImageView) v.findViewById(itemCountAddIds[i]);
            }

            moreLayout = v.findViewById(R.id.layout_more);
            moreText1 = (TextView) v.findViewById(R.id.more_text1);
            moreText2 = (TextView) v.findViewById(R.id.more_text2);
            moreShadow = v.findViewById(R.id.layout_more_shadow);
        }

        /**
         * Shows totalItems - 7 as the extra count. Example: 20 total gives "+" and "13"; 107 or
         * more gives "100" and "+". bind() calls this only when totalItems exceeds 8, so the count
         * starts at 2 there.
         */
        private void showMoreCount(long totalItems){
            long moreItems = totalItems - 8 + 1;
            if(moreItems > 0 && moreItems < 100){
                moreText1.setText("+");
                moreText2.setText(String.valueOf(moreItems));
            }else if(moreItems >= 100){
                moreText1.setText("100");
                moreText2.setText("+");
            }
        }

        void bind(int position) {
            // Reset first because holders are recycled, and the flag would otherwise carry over
            // from the last row bound.
            sameCategoryAsPrevious = false;
            AppStoreVideoList videoList = items.get(position);

            // The first row has no predecessor, so it always shows its category title.
            if (position > 0) {
                AppStoreVideoList listPrevious = items.get(position - 1);
                if (videoList != null) {
                    // Only the first video of each row is compared; rows built by addVideoList
                    // always hold at least one video.
                    if (videoList.list.get(0).categoryId.longValue() == listPrevious.list.get(0).categoryId.longValue())
                        sameCategoryAsPrevious = true;
                }
            }

            if (videoList != null) {
                List<AppStoreVideo> list = videoList.list;
                long totalItems = videoList.totalItems;
                int listsize = list.size();
                // The category title block shows only above the first row of a category;
                // continuing rows hide it.
                if (!sameCategoryAsPrevious) {
                    categoryInfoLayout.setVisibility(View.VISIBLE);
                    timeText.setText(list.get(0).categoryName);
                } else {
                    categoryInfoLayout.setVisibility(View.GONE);
                }
                for (int i = 0; i < 4; i++) {
                    if (i >= listsize) {
                        itemLayouts[i].setVisibility(View.GONE);
                    } else {
                        AppStoreVideo appStoreVideo = list.get(i);
                        // Visible slots are made focusable and visible again because a recycled
                        // holder may have hidden them for a shorter row.
                        itemLayouts[i].setFocusable(true);
                        itemLayouts[i].setVisibility(View.VISIBLE);
                        // A new listener is set on every bind so it carries this row's position
                        // and videos; the fourth slot may have it replaced below.
                        itemLayouts[i].setOnClickListener(new VideoGroupClickListener(this, position, list, appStoreVideo));

                        // The cover loads with defaultIcon as placeholder, without a fade
                        // animation and without transformation.
                        loadImage(Glide.with(mContext).load(Analytics.httpsToHttp(appStoreVideo.coverUrl))
                                .placeholder(defaultIcon).dontAnimate()
                                .dontTransform(), itemImages[i]);

                        // Shadow, name and count are shown again because an earlier bind may have
                        // hidden them for the more tile.
                        itemShadows[i].setVisibility(View.VISIBLE);
                        itemNames[i].setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(appStoreVideo.albumName)) {
                            itemNames[i].setText(appStoreVideo.albumName);
                        } else {
                            itemNames[i].setText("");
                        }
                        // A middle ellipsis keeps both the start and the end of long album names.
                        itemNames[i].setEllipsize(TextUtils.TruncateAt.MIDDLE);
                        itemNames[i].setBackgroundResource(0);
                        itemNames[i].setTextColor(mContext.getResources().getColor(R.color.white));
                        // Counts above 99 show "99" with the extra icon, and a negative count
                        // hides both. Example: 150 shows "99" plus the icon, and 12 shows "12"
                        // alone.
                        if (appStoreVideo.programsCount >= 0) {
                            itemCounts[i].setVisibility(View.VISIBLE);
                            if (appStoreVideo.programsCount > 99) {
                                itemCounts[i].setText("99");
                                itemCountIcons[i].setVisibility(View.VISIBLE);
                            } else {
                                itemCounts[i].setText("" + appStoreVideo.programsCount);
                                itemCountIcons[i].setVisibility(View.GONE);
                            }
                        } else {
                            itemCounts[i].setVisibility(View.GONE);
                            itemCountIcons[i].setVisibility(View.GONE);
                        }

                        // The more tile takes over the fourth slot only on a continuing row of a
                        // category with more than 8 videos. Its shadow, name and count are hidden,
                        // and its click opens the whole row list through CategoryMoreClickListener
                        // instead of the single video.
                        if (sameCategoryAsPrevious && totalItems > 8 && i == 3) {
                            moreLayout.setVisibility(View.VISIBLE);
                            showMoreCount(totalItems);
                            itemShadows[i].setVisibility(View.GONE);
                            itemNames[i].setVisibility(View.GONE);
                            itemCounts[i].setVisibility(View.GONE);
                            itemLayouts[i].setOnClickListener(new CategoryMoreClickListener(this, videoList));
                        }else {
                            // moreLayout is set on every visible slot, so the last visible slot
                            // decides its final state; rows with fewer than four videos end with
                            // it hidden.
                            moreLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        /**
         * Glide keeps the original downloaded image in its disk cache (SOURCE) and then loads it
         * into the target view.
         */
        private void loadImage(com.bumptech.glide.DrawableRequestBuilder requestBuilder, ImageView target) {
            requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
            requestBuilder.into(target);
        }
    }


    /**
     * Holder for the load-more row; onBindViewHolder never binds it, so it shows the layout as
     * inflated.
     */
    private class LoadMoreViewHolder extends RecyclerView.ViewHolder{
		public ProgressBar progressBar;
		public TextView loadMoreTip;

		public LoadMoreViewHolder(View itemView) {
			super(itemView);

			progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
			loadMoreTip = (TextView) itemView.findViewById(R.id.load_more_tip);
		}
	}

    /**
     * Single videos and whole row lists are reported through separate callbacks.
     */
    public interface ItemClickListener {
        void onVideoClick(AppStoreVideo video);
        void onVideoListClick(AppStoreVideoList videoList);
    }
}
