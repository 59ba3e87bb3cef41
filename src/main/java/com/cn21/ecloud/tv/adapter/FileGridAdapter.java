/*
 * Binds FolderOrFile items into a RecyclerView grid: each cell is drawn as a photo, video, music
 * file or folder from isFile and nfile.type (1, 3, 2), alongside a load-more cell type from
 * BaseListAdapter. Default icons are picked once in the constructor from PlayerState's display
 * mode. Clicks go through small listener objects that read itemClickListener through the holder's
 * adapter reference at click time, so the listener may be set after binding. Thumbnail sizing uses
 * imageWidth and imageHeight, written by SizeChangeForwarder from one ViewSizeWatcher on the first
 * bound thumbnail.
 */
package com.cn21.ecloud.tv.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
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
import com.cn21.common.util.DurationFormatter;
import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.glide.UrlBuilder;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.cache.ViewSizeWatcher;
import com.cn21.ecloud.tv.ui.widget.SelectedRelativeLayout;
import com.cn21.ecloud.util2.ImageUtil;

public class FileGridAdapter extends BaseListAdapter<FolderOrFile> {
    /**
     * Package-private so the click listener classes can read it; while it is null, cell clicks do
     * nothing.
     */
    FileItemListener itemClickListener;

    private Context mContext;
    private Drawable photoIcon;
    private Drawable videoIcon;
    private Drawable folderIcon;
    private Drawable musicIcon;
    private int musicTextColor;
    private Drawable musicNameBg;
    private Drawable fileTagIcon;//视频文件tag图标
    /**
     * Resource ids kept beside the drawables: videoIconRes is the fallback handed to
     * ImageUtil.loadImage and folderIconRes is the Glide model for folder cells.
     */
    private int videoIconRes;
    private int folderIconRes;
    private boolean showCheckbox = false;
    private boolean showLocationBadge = false;
    /**
     * Set by the constructor and compared with 1 when choosing the folder icon.
     */
    private int viewType = 2;
    /**
     * Only the three-argument constructor sets it; when true, video cells show the watched-to
     * line.
     */
    private boolean showWatchTime = false;
    private ThemeBackgroundHelper layoutHelper = ThemeBackgroundHelper.getInstance();

    //用于统一计算封面图大小
    private ViewSizeWatcher imageSizer;
    /**
     * Written by SizeChangeForwarder; while either is zero, loadPicture applies no override.
     */
    int imageWidth;
    int imageHeight;

    public FileGridAdapter(Context context, int viewType) {
        this.mContext = context;
        this.viewType = viewType;
        Resources resources = this.mContext.getResources();

            // Mode two picks the cloud icon set, any other mode the family set; read once here, so
            // a later mode change does not affect an existing adapter.
            if (PlayerState.isDisplayModeTwo()) {
                this.photoIcon = resources.getDrawable(R.drawable.default_cloud_photo_icon);
                this.videoIcon = resources.getDrawable(R.drawable.default_cloud_video_icon);
                videoIconRes = R.drawable.default_cloud_video_icon;
                if (this.viewType == 1) {
                    folderIconRes = R.drawable.video_folder_persion;
                    this.folderIcon = resources.getDrawable(R.drawable.video_folder_persion);
                } else {
                    folderIconRes = R.drawable.video_folder_persion;
                    this.folderIcon = resources.getDrawable(R.drawable.video_folder_persion);
                }
            } else{
                this.photoIcon = resources.getDrawable(R.drawable.default_family_photo_icon);
                this.videoIcon = resources.getDrawable(R.drawable.default_family_video_icon);
                videoIconRes = R.drawable.default_family_video_icon;
                if (this.viewType == 1) {
                    folderIconRes = R.drawable.video_folder_family;
                    this.folderIcon = resources.getDrawable(R.drawable.video_folder_family);
                } else {
                    folderIconRes = R.drawable.video_folder_family;
                    this.folderIcon = resources.getDrawable(R.drawable.video_folder_family);
                }
            }

        this.musicIcon = resources.getDrawable(R.drawable.default_music_icon);
        this.musicTextColor = resources.getColor(R.color.music_text_color);
        this.musicNameBg = resources.getDrawable(R.drawable.music_name_bg);

        fileTagIcon = resources.getDrawable(R.drawable.video_file_tag);
        //Drawable默认是没有分辨率的，根据屏幕分辨率适配图必须实现设置一下分辨率
        fileTagIcon.setBounds(0,0,fileTagIcon.getIntrinsicWidth(),fileTagIcon.getIntrinsicHeight());
    }

    /**
     * Same setup as the two-argument constructor, then turns the watch-time line on or off.
     */
    public FileGridAdapter(Context context, int index, boolean showWatchTime) {
        this(context, index);
        this.showWatchTime = showWatchTime;
    }

    public void setItemClickListener(FileItemListener listener){
        itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.newest_grid_item, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateLoadMoreViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.load_more_item, parent, false);
        return new FileLoadMoreViewHolder(view);
    }

    /**
     * The badge and time views are reset on every bind because any earlier bind of a recycled
     * holder may have shown them; a null item returns before even that reset.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof FileViewHolder) {
            FolderOrFile folderOrFile = items.get(position);
            if (folderOrFile == null) {
                return;
            }

            FileViewHolder viewHolder = (FileViewHolder)holder;
            viewHolder.locBadge.setVisibility(View.GONE);
            viewHolder.timeView.setVisibility(View.GONE);

            // 显示内容
            if (folderOrFile.isFile && folderOrFile.nfile.type == 1) {
                // Type 1 is drawn as a photo: thumbnail only, no name label.
                viewHolder.bindFile(folderOrFile.nfile, position);
            } else if(folderOrFile.isFile && folderOrFile.nfile.type == 3){
                // Type 3 is drawn as a video with name label, tag icon and optional watch time.
                viewHolder.bindVideo(folderOrFile.nfile);
            } else if (folderOrFile.isFile && folderOrFile.nfile.type == 2) {
                // Type 2 is drawn as music with the music label style.
                viewHolder.bindMusic(folderOrFile.nfile);
            } else if (!folderOrFile.isFile) {
                // Any item with isFile false is a folder, whatever nfile holds.
                viewHolder.bindFolder(folderOrFile.nfolder, position);
            } else {
                // Reached for a file whose type is not 1, 2 or 3; apart from the reset badge and
                // time views, the cell keeps what it last showed.
                Logger.w("NewestAdapter", "empty item ? index->" + position);
            }

            // 观察图片大小
            if (imageSizer == null) {
                // Created once; loadPicture sees a size only after SizeChangeForwarder writes it,
                // so the first cells may load without an override.
                imageSizer = new ViewSizeWatcher(viewHolder.thumbnail, new SizeChangeForwarder(this));
            }
        }
    }

    /**
     * Holds one cell's views; each bind method sets every view it depends on because holders move
     * between photos, videos, music and folders.
     */
    class FileViewHolder extends RecyclerView.ViewHolder {
        /**
         * Reached by the click listener classes to find itemClickListener.
         */
        final FileGridAdapter adapter = FileGridAdapter.this;
        ImageView thumbnail;
        TextView mTextView;
        TextView timeView;
        View shadowView;
        View favoriteIcon;
        View animeTag;
        SelectedRelativeLayout itemLayout;
        View locBadge;
        ColorStateList nameTextColors;
        Drawable nameBackground;

        FileViewHolder(View itemView) {

            super(itemView);
            itemView.setFocusable(true);

            thumbnail = (ImageView) itemView.findViewById(R.id.newest_img);
            mTextView = (TextView) itemView.findViewById(R.id.newest_name);
            // The label's original colors and background are captured so bindFolder can restore
            // them after bindVideo or bindMusic replaced them.
            nameTextColors = mTextView.getTextColors();
            nameBackground = mTextView.getBackground();
            timeView = (TextView) itemView.findViewById(R.id.newest_time);
            shadowView = itemView.findViewById(R.id.newest_shadow);
            favoriteIcon = itemView.findViewById(R.id.newest_img_favorite);
            animeTag = itemView.findViewById(R.id.newest_anime_label_file_tag);
            itemLayout = (SelectedRelativeLayout) itemView.findViewById(R.id.layout_newest_item);
            // The themed selection drawable is applied once per holder, not on each bind.
            layoutHelper.applySelectedFloatDrawable(mContext, itemLayout);
            locBadge = itemView.findViewById(R.id.loc_show_auto);
            locBadge.setVisibility(View.GONE);
        }

        // 绑定文件
        void bindFile(File file, int position) {
            // Photos hide the shadow, tag and name label, and load the thumbnail URL built by
            // UrlBuilder.fileUrl from the file id, with photoIcon as placeholder.
            shadowView.setVisibility(View.GONE);
            animeTag.setVisibility(View.GONE);
            String url = UrlBuilder.fileUrl(file.id);
            loadPicture(Glide.with(mContext).load(url).placeholder(photoIcon).dontAnimate().dontTransform());

            favoriteIcon.setVisibility(View.GONE);
            mTextView.setVisibility(View.GONE);
            // A photo click ends in onFileSelect rather than onFileClick.
            itemLayout.setOnClickListener(new FileClickListener(this,file));

            // The badge shows only on position 0 and only while showLocationBadge is true.
            if (showLocationBadge && position == 0) {
                locBadge.setVisibility(View.VISIBLE);
            } else {
                locBadge.setVisibility(View.GONE);
            }
        }

        //设置文件夹
        void bindFolder(Folder folder, int position) {
            itemLayout.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.VISIBLE);
            animeTag.setVisibility(View.GONE);
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);

            // The folder icon is loaded as a resource through Glide with the same drawable as
            // placeholder, so it takes the same sizing path as thumbnails.
            loadPicture(Glide.with(mContext).load(Integer.valueOf(folderIconRes)).placeholder(folderIcon).dontAnimate().dontTransform());

            favoriteIcon.setVisibility(View.GONE);

            Drawable left = mContext.getResources().getDrawable(R.drawable.video_folder_flag_icon);
            // Sets the left flag icon with intrinsic bounds; bindVideo replaces it
            // with fileTagIcon and bindMusic clears it.
            mTextView.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
            // Restores the label colors and background captured in the constructor, undoing the
            // white text and cleared background of bindVideo or the music style of bindMusic.
            mTextView.setTextColor(nameTextColors);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mTextView.setBackground(nameBackground);
            } else {
                mTextView.setBackgroundDrawable(nameBackground);
            }

            // A null folder or empty name shows "未知"; a null folder still gets a
            // FolderClickListener, which then passes null to onFolderClick.
            mTextView.setText(folder != null && !TextUtils.isEmpty(folder.name) ? folder.name : "未知");
            itemLayout.setOnClickListener(new FolderClickListener(this, folder));

            if (showLocationBadge && position == 0) {
                locBadge.setVisibility(View.VISIBLE);
            } else {
                locBadge.setVisibility(View.GONE);
            }
        }

        /**
         * Video cells show the name with the tag icon in white over no background, and a
         * watched-to line only when showWatchTime is set.
         */
        void bindVideo(final File file) {
            final View convertView = itemLayout;
            final TextView mTextView = this.mTextView;
            this.mTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);

            if(showWatchTime){
                timeView.setVisibility(View.VISIBLE);
                String watchSpan = "00:00:00";
                // A positive folderId is formatted by DurationFormatter; zero or negative leaves
                // "00:00:00".
                if (file.folderId > 0) {
                    watchSpan = DurationFormatter.format(file.folderId);
                    if (TextUtils.isEmpty("00:00:00")) {
                        watchSpan = "00:00:00";
                    }
                }
                timeView.setText("观看至" + watchSpan);
            }

            convertView.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.VISIBLE);
            // The anime tag shows only when animeLabel equals 1.
            if (1L == file.animeLabel) {
                animeTag.setVisibility(View.VISIBLE);
            } else {
                animeTag.setVisibility(View.GONE);
            }
            String url = UrlBuilder.fileUrl(file.id);
            // Video thumbnails go through ImageUtil.loadImage instead of loadPicture, so the
            // imageWidth and imageHeight override does not apply to them.
            ImageUtil.loadImage(mContext, thumbnail, file.id, url, videoIconRes);
            favoriteIcon.setVisibility(View.GONE);
            mTextView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(file.name)) {
                mTextView.setText(file.name);
            } else {
                mTextView.setText("");
            }
            // Clears a background left by bindFolder or bindMusic on a recycled holder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mTextView.setBackground(null);
            } else {
                mTextView.setBackgroundDrawable(null);
            }
            // Uses the bounds set in the constructor for fileTagIcon.
            mTextView.setCompoundDrawables(fileTagIcon, null, null, null);
            mTextView.setTextColor(Color.WHITE);

            // A video click ends in onFileClick.
            convertView.setOnClickListener(new FileOpenListener(this, file));
        }

        /**
         * Music cells load smallUrl through loadPicture with musicIcon as placeholder, clear the
         * label's compound drawables and apply the music text color and background.
         */
        void bindMusic(final File file) {
            final View convertView = itemLayout;
            final TextView mTextView = this.mTextView;

            convertView.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.GONE);
            animeTag.setVisibility(View.GONE);
            loadPicture(Glide.with(mContext).load(file.smallUrl).placeholder(musicIcon).dontAnimate().dontTransform());
            favoriteIcon.setVisibility(View.GONE);
            mTextView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(file.name)) {
                mTextView.setText(file.name);
            } else {
                mTextView.setText("");
            }
            mTextView.setCompoundDrawables(null, null, null, null);
            mTextView.setTextColor(musicTextColor);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mTextView.setBackground(musicNameBg);
            } else {
                mTextView.setBackgroundDrawable(musicNameBg);
            }

            // A music click ends in onFileActionClick.
            convertView.setOnClickListener(new FileActionListener(this, file));
        }

        // 加载图片
        private void loadPicture(com.bumptech.glide.DrawableRequestBuilder request) {
            // SOURCE caches the downloaded original, so a later request with a different override
            // size can reuse it.
            request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
            // Both sizes must be positive; a 0 by 0 size before the watcher reports means Glide
            // sizes to the view.
            if (imageWidth > 0 && imageHeight > 0) {
                request.override(imageWidth, imageHeight).into(thumbnail);
            } else {
                request.into(thumbnail);
            }
        }
    }

    /**
     * Its views are looked up but not changed anywhere in this adapter.
     */
    private class FileLoadMoreViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView tipView;

        FileLoadMoreViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            tipView = (TextView) itemView.findViewById(R.id.load_more_tip);
        }
    }

    /**
     * Each method is called by exactly one listener class: folder, video, music and photo cells
     * respectively.
     */
    public interface FileItemListener {
        void onFileClick(File file);
        void onFolderClick(Folder folder);
        void onFileActionClick(File file);
        void onFileSelect(File file);
    }
}
