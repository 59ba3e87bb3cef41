/*
 * Feeds a RecyclerView with a date-grouped timeline of cloud photos or videos: a head row on top,
 * then rows of thumbnails. addDateBeans splits each day into one or two rows. The viewType field
 * picks the mode, 2 for photos and 1 for videos. For photos the head is an AlbumHolder with smart
 * album covers; for videos it is a VideoHolder showing the last played video. The head holder is
 * kept in a field, so setBigCoverList, setAlbums, setMemoryAlbums and updateVideoRecords have no
 * effect until the RecyclerView has created it. Tile clicks go to per-tile listener objects, and
 * the head's sort button calls the OnRefreshListener.
 */
package com.cn21.ecloud.tv.adapter;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.ecloud.analysis.bean.AlbumList;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.MemoryAlbumList;
import com.cn21.ecloud.bean.CloudDateBean;
import com.cn21.ecloud.glide.UrlBuilder;
import com.cn21.ecloud.smartphoto.netapi.bean.MultiBigCoverFiles;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.ui.widget.MyHorizontalListView;
import com.cn21.ecloud.tv.ui.widget.SelectedRelativeLayout;
import com.cn21.ecloud.util2.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CloudDateAdapter extends BaseListAdapter<CloudDateBean> {

    /**
     * Mode of the whole list: 2 binds date rows as photos and 1 as videos. It also decides which
     * head createSmartHolder builds.
     */
    private int viewType = 2;
    Context mContext;
    private int imageWidth;
    private int imageHeight;
    OnFileActionListener itemClickListener;
    private Drawable photoIcon;
    private Drawable videoIcon;
    private Drawable videoTag;
    private AlbumHolder albumHolder;
    private VideoHolder videoHolder;
    OnRefreshListener refreshListener;
    private ThemeBackgroundHelper screenAdapter = ThemeBackgroundHelper.getInstance();

    public CloudDateAdapter(Context context, int viewType, boolean loadMoreEnabled) {
        this.mContext = context;
        this.viewType = viewType;
        Resources r = context.getResources();
        // The placeholder icons depend on the display mode: cloud icons in mode two, family icons
        // otherwise.
        if(PlayerState.isDisplayModeTwo()){
            photoIcon = r.getDrawable(R.drawable.default_cloud_photo_icon);
            videoIcon = r.getDrawable(R.drawable.default_cloud_video_icon);
        }else{
            photoIcon = r.getDrawable(R.drawable.default_family_photo_icon);
            videoIcon = r.getDrawable(R.drawable.default_family_video_icon);
        }
        videoTag = r.getDrawable(R.drawable.video_file_tag);
        // Bounds are set to the intrinsic size, because a drawable whose bounds were never set
        // draws nothing.
        videoTag.setBounds(0,0,videoTag.getIntrinsicWidth(),videoTag.getIntrinsicHeight());
        super.loadMoreEnabled = loadMoreEnabled;
        // Row 0 is the head (createSmartHolder): the smart albums of the photo list, the
        // last-played video and the sort button of the video list.
        hasHeader = true;
    }



    // Splits one day's files into rows of at most four.
    public void addDateBeans(CloudDateBean bean) {
        // A null bean or a day with no files adds no rows.
        if (bean == null || bean.FileList.size() <= 0) {
            return;
        }
        List<CloudDateBean> addList = new ArrayList<CloudDateBean>();
        int size = bean.FileList.size();
        // Five or more files give two rows: files 0 to 3, then file 4 to the end. For example, 6
        // files make rows of 4 and 2. Each row copies OpTime and the day's total count, which lets
        // the bind methods spot a day's second row and decide on the "more" tile.
        int row = 1;
        if (size > 4) {
            row = 2;
        }
        for (int i = 0; i < row; i++) {
            CloudDateBean dateBean = new CloudDateBean();
            dateBean.OpTime = bean.OpTime;
            dateBean.count = bean.count;
            // When there are at most four files only i == 0 runs, so subList(0, size) puts every
            // file in one row.
            if (size <= 4) {
                dateBean.FileList.addAll(bean.FileList.subList(i, size));
            } else {
                if (i == 1) {
                    dateBean.FileList.addAll(bean.FileList.subList(4, size));
                } else {
                    dateBean.FileList.addAll(bean.FileList.subList(i, 4));
                }
            }
            addList.add(dateBean);
        }
        super.appendData(addList);
    }

    public void setBigCoverList(ArrayList<MultiBigCoverFiles> files) {
        // Ignored until createSmartHolder has built the photo head holder.
        if (albumHolder != null) {
            albumHolder.updateCovers(files);
        }
    }

    public void setAlbums(AlbumList albums) {
        if (albumHolder != null) {
            albumHolder.updateAlbumList(albums);
        }
    }

    public void setMemoryAlbums(MemoryAlbumList albums) {
        if (albumHolder != null) {
            albumHolder.updateMemoryAlbumList(albums);
        }
    }

    public void updateVideoRecords(ArrayList<File> files) {
        // A null or empty record list is ignored, so the head keeps its previous record.
        if (videoHolder != null && files != null && files.size() > 0) {
            videoHolder.updateRecords(files);
        }
    }

    public void setItemClickListener(OnFileActionListener listener) {
        this.itemClickListener = listener;
    }

    public void setRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        setRefreshListener(listener);
    }

    public void addDateBean(CloudDateBean bean) {
        addDateBeans(bean);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This viewType is the RecyclerView row type and hides the field. Row type 2 builds the
        // head; every other type goes to the base class.
        return viewType == 2 ? createSmartHolder(parent) : super.onCreateViewHolder(parent, viewType);
    }
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.time_list_item, parent, false);
        return new CloudDateAdapter.DateHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateLoadMoreViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.load_more_item, parent, false);
        return new LoadMoreHolder(view);
    }

    private RecyclerView.ViewHolder createSmartHolder(ViewGroup parent) {

        RecyclerView.ViewHolder holder;
        // Here the field, not the row type, picks the head: video mode gets a VideoHolder and
        // photo mode an AlbumHolder, both on the same layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.smart_album_cover_list, parent, false);
            videoHolder = new VideoHolder(view);
            holder = videoHolder;
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.smart_album_cover_list, parent, false);
            // Kept so that setBigCoverList and the album list updates reach this header.
            albumHolder = new AlbumHolder(view);
            holder = albumHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only date rows are bound here; head rows are filled by the update methods.
        // getDataPosition turns the adapter position into the index used for dataList.
        if (holder instanceof DateHolder) {
            DateHolder dataHolder = (DateHolder) holder;
            if (viewType == 2) {
                dataHolder.bindPhotos(getDataPosition(position));
            } else if (viewType == 1) {
                dataHolder.bindVideos(getDataPosition(position));
            }
        }
    }

    class AlbumHolder extends RecyclerView.ViewHolder {
        final CloudDateAdapter adapter = CloudDateAdapter.this;

        private MyHorizontalListView listView;
        private AlbumCoverAdapter albumAdapter;
        /**
         * Handed to AlbumCoverAdapter by reference, so changing this list in place changes what
         * that adapter binds. It must hold at least three entries, which resetFiles guarantees.
         */
        private ArrayList<MultiBigCoverFiles> albumFiles = new ArrayList<>(3);
        private TextView timeText;
        private TextView titleText;
        private RelativeLayout sortButton;

        AlbumHolder(View view) {
            super(view);
            listView = (MyHorizontalListView) view.findViewById(R.id.smart_list_view);
            titleText = (TextView) view.findViewById(R.id.my_album_title);
            if(PlayerState.isDisplayModeTwo()){
                titleText.setText(R.string.my_album_entrance);
            }else {
                titleText.setText(R.string.memory_album_entrance);
            }
            sortButton = (RelativeLayout) view.findViewById(R.id.video_sort_btn);
            timeText = (TextView) view.findViewById(R.id.time_textview);
            timeText.setVisibility(View.GONE);
            screenAdapter.applyMusicBtnBackground(sortButton);
            setupViews();
        }

        void setupViews() {
            resetFiles();
            // This cast requires mContext to be an Activity.
            albumAdapter = new AlbumCoverAdapter((Activity) mContext, albumFiles);
            // A tile opens its smart album's screen (people, places, things, my or memory albums).
            albumAdapter.setOnListItemClickListener(new OpenTabListener(this));
            sortButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            });
            listView.setAdapter(albumAdapter);
        }

        // Fills the list with three empty placeholders.
        public void resetFiles() {
            // The list is cleared rather than replaced, so AlbumCoverAdapter keeps reading the
            // same instance.
            if (albumFiles == null) {
                albumFiles = new ArrayList<>(3);
            } else {
                albumFiles.clear();
            }
            MultiBigCoverFiles first = new MultiBigCoverFiles();
            MultiBigCoverFiles second = new MultiBigCoverFiles();
            MultiBigCoverFiles third = new MultiBigCoverFiles();
            albumFiles.add(first);
            albumFiles.add(second);
            albumFiles.add(third);
        }

        void updateCovers(ArrayList<MultiBigCoverFiles> files) {
            // A non-empty list replaces the contents in place. A null or empty list restores the
            // three placeholders, which the cover adapter shows as empty tiles.
            if (files != null && !files.isEmpty()) {
                albumFiles.clear();
                albumFiles.addAll(files);
            } else {
                resetFiles();
            }
            // Rebinds the single cover row so the new covers, or the placeholders, reach the
            // tiles.
            albumAdapter.notifyDataSetChanged();
        }

        void updateAlbumList(AlbumList albums) {
            albumAdapter.setAlbumList(albums);
            albumAdapter.notifyDataSetChanged();
        }

        void updateMemoryAlbumList(MemoryAlbumList albums) {
            albumAdapter.setMemoryAlbumList(albums);
            albumAdapter.notifyDataSetChanged();
        }
    }

    public interface OnFileActionListener {

        void onDirOpen(String path);

        void onFileOpen(List<File> fileList, int pos, String path);

        void onFileSelect(List<File> fileList, int pos, String path);

        void onDirSelect(String path);
    }

    public interface OnRefreshListener {

        void onRefresh();
    }

    private class LoadMoreHolder extends RecyclerView.ViewHolder {

        public TextView tipText;
        public ProgressBar progressBar;

        public LoadMoreHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            tipText = (TextView) view.findViewById(R.id.load_more_tip);
        }
    }

    class DateHolder extends RecyclerView.ViewHolder {
        final CloudDateAdapter adapter = CloudDateAdapter.this;

        /**
         * Four slots per row, matching the four tiles of time_list_item; index i means the same
         * tile in every array.
         */
        TextView[] itemNames;
        ImageView[] itemImages;
        ImageView[] itemTags;
        View[] itemShadows;
        TextView dateText;
        View dateLayout,
                moreLayout;
        TextView moreText1, moreText2;
        View moreShadow;

        int[] layoutIds;
        int[] imageIds;
        int[] shadowIds;
        int[] nameIds;
        int[] tagIds;

        /**
         * True when this row continues the previous row's day. That hides the date header and
         * allows the "more" tile.
         */
        boolean hasDate;
        SelectedRelativeLayout[] itemLayouts;

        DateHolder(View view) {
            super(view);
            itemLayouts = new SelectedRelativeLayout[4];
            itemImages = new ImageView[4];
            itemShadows = new View[4];
            itemNames = new TextView[4];
            itemTags = new ImageView[4];

            layoutIds = new int[]{
                    R.id.layout_item1,
                    R.id.layout_item2,
                    R.id.layout_item3,
                    R.id.layout_item4};
            imageIds = new int[]{
                    R.id.item1_img,
                    R.id.item2_img,
                    R.id.item3_img,
                    R.id.item4_img};
            shadowIds = new int[]{
                    R.id.item1_shadow,
                    R.id.item2_shadow,
                    R.id.item3_shadow,
                    R.id.item4_shadow};
            nameIds = new int[]{
                    R.id.item1_name,
                    R.id.item2_name,
                    R.id.item3_name,
                    R.id.item4_name};
            tagIds = new int[]{
                    R.id.item1_anime_label_file_tag,
                    R.id.item2_anime_label_file_tag,
                    R.id.item3_anime_label_file_tag,
                    R.id.item4_anime_label_file_tag
            };
            // The row itself takes no focus; focus goes to the tile layouts, which are made
            // focusable when bound.
            view.setFocusable(false);
            dateLayout = view.findViewById(R.id.time_info_layout);
            dateText = (TextView) view.findViewById(R.id.item_time);

            screenAdapter.applyTimeTextStyle(mContext, dateText);

            for (int i = 0; i < 4; i++) {
                itemLayouts[i] = (SelectedRelativeLayout) view.findViewById(layoutIds[i]);
                screenAdapter.applySelectedFloatDrawable(mContext, itemLayouts[i]);
                itemImages[i] = (ImageView) view.findViewById(imageIds[i]);
                itemShadows[i] = view.findViewById(shadowIds[i]);
                itemNames[i] = (TextView) view.findViewById(nameIds[i]);
                itemTags[i] = (ImageView) view.findViewById(tagIds[i]);
            }


            moreLayout = view.findViewById(R.id.layout_more);
            moreText1 = (TextView) view.findViewById(R.id.more_text1);
            moreText2 = (TextView) view.findViewById(R.id.more_text2);
            moreShadow = view.findViewById(R.id.layout_more_shadow);
        }

        void bindPhotos(int position) {
            hasDate = false;
            CloudDateBean dateBean = dataList.get(position);
            // A row shares its predecessor's OpTime only when addDateBeans split one day into two
            // rows, so equal times mark the continuation row.
            if (position > 0) {
                CloudDateBean preDate = dataList.get(position - 1);
                if (dateBean != null && dateBean.OpTime.equals(preDate.OpTime)) {
                    hasDate = true;
                }
            }
            if (dateBean != null) {
                List<com.cn21.ecloud.analysis.bean.File> list = dateBean.FileList;
                long count = dateBean.count;
                int size = list.size();
                if (!hasDate) {
                    dateLayout.setVisibility(View.VISIBLE);
                    dateText.setText(DateUtil.friendlyDate(dateBean.OpTime));
                } else {
                    dateLayout.setVisibility(View.GONE);
                }

                for (int i = 0; i < 4; i++) {
                    // Slots past the row's file count are hidden; for example, a 2-file row hides
                    // slots 2 and 3.
                    if (i >= size) {
                        itemLayouts[i].setVisibility(View.GONE);
                    } else {
                        final File file = list.get(i);
                        itemLayouts[i].setFocusable(true);
                        itemLayouts[i].setVisibility(View.VISIBLE);

                        itemLayouts[i].setOnClickListener(new DateFileClickListener(this, position, list, file, dateBean));

                        // The thumbnail is fetched by file id. The mode's placeholder shows until
                        // it loads, with no fade and no transform.
                        String imageUrl = UrlBuilder.fileUrl(file.id);
                        DrawableRequestBuilder drawableRequest = Glide.with(mContext).load(imageUrl).placeholder(photoIcon)
                                .dontAnimate()
                                .dontTransform();
                        loadImage(drawableRequest, itemImages[i]);
                        // Photo tiles hide the shadow, name and tag, which only video tiles use.
                        itemShadows[i].setVisibility(View.GONE);

                        itemNames[i].setVisibility(View.GONE);
                        itemTags[i].setVisibility(View.GONE);
                        // On a continuation row of a day with more than 8 files, the fourth tile
                        // becomes a "more" tile and its click goes to DateHeaderClickListener
                        // instead of opening the file. The row has one moreLayout, which each
                        // visible slot resets, so slot 3 decides last.
                        if (hasDate && count > 8 && i == 3) {
                            moreLayout.setVisibility(View.VISIBLE);
                            showMoreCount(count);
                            itemLayouts[i].setOnClickListener(new DateHeaderClickListener(this, dateBean));
                        } else {
                            moreLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        // Shows how many files beyond the displayed ones remain, capped at "100+".
        private void showMoreCount(long count) {
            // Number of files past the first seven. Count 12 gives 5 and shows "+5"; count 120
            // gives 113 and shows "100+". Callers pass counts above 8, so n is at least 2.
            long n = count - 8 + 1;
            if (n > 0 && n < 100) {
                moreText1.setText("+");
                moreText2.setText(String.valueOf(n));
            } else if (n >= 100) {
                moreText1.setText("100");
                moreText2.setText("+");
            }
        }

        void bindVideos(int position) {
            hasDate = false;
            CloudDateBean dateBean = dataList.get(position);
            if (position > 0) {
                CloudDateBean preDate = dataList.get(position - 1);
                if (dateBean != null && dateBean.OpTime.equals(preDate.OpTime)) {
                    hasDate = true;
                }
            }
            if (dateBean != null) {
                List<com.cn21.ecloud.analysis.bean.File> list = dateBean.FileList;
                long count = dateBean.count;
                int size = list.size();
                if (!hasDate) {
                    dateLayout.setVisibility(View.VISIBLE);
                    dateText.setText(DateUtil.friendlyDate(dateBean.OpTime));
                } else {
                    dateLayout.setVisibility(View.GONE);
                }
                for (int i = 0; i < 4; i++) {
                    if (i >= size) {
                        itemLayouts[i].setVisibility(View.GONE);
                    } else {
                        final File file = list.get(i);
                        itemLayouts[i].setFocusable(true);
                        itemLayouts[i].setVisibility(View.VISIBLE);

                        itemLayouts[i].setOnClickListener(new DateFileBatchClickListener(this, position, list, file, dateBean));

                        String imageUrl = UrlBuilder.fileUrl(file.id);
                        DrawableRequestBuilder drawableRequest = Glide.with(mContext).load(imageUrl).placeholder(videoIcon)
                                .dontAnimate()
                                .dontTransform();
                        loadImage(drawableRequest, itemImages[i]);
                        itemShadows[i].setVisibility(View.VISIBLE);
                        itemNames[i].setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(file.name)) {
                            itemNames[i].setText(file.name);
                        } else {
                            itemNames[i].setText("");
                        }

                        // Long names are shortened in the middle, so both the start and the end
                        // stay visible.
                        itemNames[i].setEllipsize(TextUtils.TruncateAt.MIDDLE);

                        // Only an animeLabel of 1 shows the tag; any other value hides it, which
                        // clears a tag left over from a recycled row.
                        if (1L == file.animeLabel) {
                            itemTags[i].setVisibility(View.VISIBLE);
                        } else {
                            itemTags[i].setVisibility(View.GONE);
                        }

                        // Background, left video icon and text colour are set on every bind, so a
                        // recycled view keeps no earlier styling.
                        itemNames[i].setBackgroundResource(0);
                        itemNames[i].setCompoundDrawablesWithIntrinsicBounds(R.drawable.video_file_tag, 0, 0, 0);
                        itemNames[i].setTextColor(mContext.getResources().getColor(R.color.white));

                        // Same "more" rule as bindPhotos. Here the tile's shadow and name are also
                        // hidden, and the click goes to DateMoreClickListener.
                        if (hasDate && count > 8 && i == 3) {
                            moreLayout.setVisibility(View.VISIBLE);
                            showMoreCount(count);
                            itemShadows[i].setVisibility(View.GONE);
                            itemNames[i].setVisibility(View.GONE);
                            itemLayouts[i].setOnClickListener(new DateMoreClickListener(this, dateBean));
                        } else {
                            moreLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        private void loadImage(DrawableRequestBuilder request, ImageView imageView) {
            // SOURCE keeps the downloaded original on disk rather than resized results.
            request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            // A size override is used only when both dimensions are positive; otherwise Glide
            // sizes the request from the target ImageView.
            if (imageWidth > 0 && imageHeight > 0) {
                request.override(imageWidth, imageHeight).into(imageView);
            } else {
                request.into(imageView);
            }
        }
    }

    class VideoHolder extends RecyclerView.ViewHolder {
        final CloudDateAdapter adapter = CloudDateAdapter.this;

        private MyHorizontalListView listView;
        private AlbumCoverAdapter2 recordAdapter;
        private TextView timeText;
        private TextView titleText;
        private RelativeLayout sortButton;
        private ImageView sortImage;

        VideoHolder(View view) {
            super(view);
            listView = (MyHorizontalListView) view.findViewById(R.id.smart_list_view);
            TextView headText = ((TextView) view.findViewById(R.id.smart_album_title));
            headText.setText(R.string.video_head_title);
            titleText = (TextView) view.findViewById(R.id.my_album_title);
            titleText.setText(R.string.last_video_play_record_title);
            sortButton = (RelativeLayout) view.findViewById(R.id.video_sort_btn);
            timeText = (TextView) view.findViewById(R.id.time_textview);
            timeText.setVisibility(View.GONE);
            screenAdapter.applyMusicBtnBackground(sortButton);
            sortImage = (ImageView) view.findViewById(R.id.video_sort_img);
            setupViews();
        }

        void setupViews() {
            resetFiles();
            recordAdapter = new AlbumCoverAdapter2((Activity) mContext);
            // Any click on the record cover, whatever its position, goes to the file-action
            // listener's onDirOpen.
            recordAdapter.setOnListItemClickListener(new AlbumCoverAdapter2.OnCoverClickListener() {
                @Override
                public void onCoverClick(int position) {
                    if (itemClickListener != null) {
                        itemClickListener.onDirOpen("");
                    }
                }
            });
            sortButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            });
            listView.setAdapter(recordAdapter);
        }

        public void resetFiles() {
        }

        // Shows only the most recently played file.
        void updateRecords(List<File> files) {
            if (files != null && files.size() > 0) {
                // The list's last element is the one shown, wrapped in a one-item list for the
                // record adapter.
                File lastPlay = files.get(files.size() - 1);
                recordAdapter.setFiles(Arrays.asList(lastPlay));
            }
            recordAdapter.notifyDataSetChanged();
        }
    }
}
