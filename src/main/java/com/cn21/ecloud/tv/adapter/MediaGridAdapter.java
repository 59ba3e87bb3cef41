/*
 * Shows media files as up to three sections, images then videos then music, each drawn as one row
 * of a fixed grid layout. buildSections turns the three lists into FileSection entries whose type
 * is a FileType ordinal, choosing a MORE variant when a list holds 11 or more files. getView
 * inflates the matching layout, and a GridViewHolder binds each file into a 1-based slot. Per-tile
 * listener classes in the same package reach back through GridViewHolder.adapter to the
 * MediaActionListener and FocusListener held here, so clicks and focus changes reach the caller.
 */
package com.cn21.ecloud.tv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.glide.UrlBuilder;
import com.cn21.ecloud.util2.ImageUtil;
import com.cn21.sdk.family.netapi.bean.File;

import java.util.ArrayList;
import java.util.List;

public class MediaGridAdapter extends BaseAdapter {

    /**
     * These are package-private so the tile listener classes can read them through
     * GridViewHolder.adapter. Either may be null, and those listeners then do nothing beyond their
     * own view changes.
     */
    FocusListener focusListener;
    MediaActionListener listener;

    private Context mContext;
    private LayoutInflater mInflater;

    private ArrayList<File> images;
    private ArrayList<File> videos;
    private ArrayList<File> music;
    /**
     * Derived from the three lists by buildSections and replaced whenever the lists change;
     * getCount, getItemViewType and getView all read it.
     */
    private List<FileSection> sections;

    /**
     * Computed once when the class loads; a 1920 by 1080 screen gives 480 for the width and (1080
     * - 48) / 4 = 258 for the height.
     */
    private static final int itemWidth = AppConfig.screenWidth / 4;
    private static final int itemHeight = (AppConfig.screenHeight - 48) / 4;

    public MediaGridAdapter(Context pContext, ArrayList<File> images,
                            ArrayList<File> videos, ArrayList<File> music,
                            MediaActionListener listener,
                            FocusListener focusListener) {
        mContext = pContext;
        this.listener = listener;
        mInflater = LayoutInflater.from(mContext);
        this.images = images;
        this.videos = videos;
        this.music = music;
        this.focusListener = focusListener;
        // Built last because buildSections reads the list fields assigned just above.
        this.sections = buildSections();
    }

    /**
     * Rebuilds the sections from the new lists before notifying, so the attached view redraws with
     * the new section count and types.
     */
    public void updateFiles(ArrayList<File> images, ArrayList<File> videos, ArrayList<File> music) {
        this.images = images;
        this.videos = videos;
        this.music = music;
        this.sections = buildSections();
        notifyDataSetChanged();
    }

    /**
     * Adds one section per non-empty list in the fixed order images, videos, music, so positions
     * shift when a list is empty. A list with 11 or more files gets the MORE type: 12 images
     * become IMAGE_MORE, while 10 images stay IMAGE. All-null input returns an empty list.
     */
    public List<FileSection> buildSections() {
        List<FileSection> sections = new ArrayList<>();
        if (images == null
                && videos == null
                && music == null) {
            return sections;
        }
        if (images != null && images.size() > 0) {
            FileSection section = new FileSection();
            if (images.size() >= 11) {
                section.type = FileType.IMAGE_MORE.ordinal();
            } else {
                section.type = FileType.IMAGE.ordinal();
            }
            section.obj = images;
            // 图片
            sections.add(section);
        }

        if (videos != null && videos.size() > 0) {
            FileSection section = new FileSection();
            if (videos.size() >= 11) {
                section.type = FileType.VIDEO_MORE.ordinal();
            } else {
                section.type = FileType.VIDEO.ordinal();
            }
            section.obj = videos;
            // 视频
            sections.add(section);
        }

        if (music != null && music.size() > 0) {
            FileSection section = new FileSection();
            if (music.size() >= 11) {
                section.type = FileType.MUSIC_MORE.ordinal();
            } else {
                section.type = FileType.MUSIC.ordinal();
            }
            section.obj = music;
            sections.add(section);
        }
        return sections;
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the ordinal means the ListView recycles a row only into a row of the same
        // section type and layout.
        return sections.get(position).type;
    }

    @Override
    public Object getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // There are six types, and every section type is an ordinal from 0 to 5, so each stays
        // below this count as BaseAdapter requires.
        return FileType.values().length;
    }

    @Override
    public View getView(int pPosition, View convertView, ViewGroup parent) {
        FileSection section = sections.get(pPosition);
        int type = section.type;
        // Ordinals after MUSIC are the three MORE variants, which use the layout that has a more
        // tile.
        boolean more = type > FileType.MUSIC.ordinal();
        if (convertView == null) {
            if (more) {
                convertView = mInflater.inflate(R.layout.favorite_list_more_item, null);
            } else {
                convertView = mInflater.inflate(R.layout.favorite_list_item, null);
            }
            GridViewHolder holder = new GridViewHolder(convertView, type);
            convertView.setTag(holder);
        } else if (!more) {
            GridViewHolder holder = (GridViewHolder) convertView.getTag();
            holder.hideItems();
        }
        // Slots are numbered from 1 because index 0 of the holder arrays is left empty.
        int position = 1;
        ArrayList<File> show = (ArrayList<File>) section.obj;
        GridViewHolder viewHolder = (GridViewHolder) convertView.getTag();
        for (File file : show) {
            // A normal row binds slots 1 to 10, and a MORE row binds slots 1 to 9, with slot 9 as
            // the more tile; for example, 15 images fill eight thumbnails plus the more tile.
            boolean breakLoop = more && (position >= 10) || !more && (position >= 11);
            if (breakLoop) {
                break;
            }
            viewHolder.bindItem(file, position, type);
            position++;
        }
        return convertView;
    }

    /**
     * Declaration order matters, because getView and GridViewHolder treat any ordinal above MUSIC
     * as a MORE variant.
     */
    public enum FileType {
        IMAGE,
        VIDEO,
        MUSIC,
        IMAGE_MORE,
        VIDEO_MORE,
        MUSIC_MORE,
    }

    /**
     * type holds a FileType ordinal and obj holds the ArrayList of files the section came from;
     * getView casts obj back to ArrayList<File>.
     */
    public class FileSection {
        public int type;
        public Object obj;
    }

    public interface FocusListener {
        void onFocusChange(View v, boolean hasFocus);
    }

    /**
     * Receives item clicks with the chosen file, and more-tile clicks without one.
     */
    public interface MediaActionListener {
        void onImageClick(File file);
        void onVideoClick(File file);
        void onMusicClick(File file);
        void onImageMoreClick();
        void onVideoMoreClick();
        void onMusicMoreClick();
    }

    /**
     * Holds one row's title and slot views; one is created per inflated row and stored as its tag.
     */
    public class GridViewHolder {
        // 外部适配器，供同包的监听器类访问
        final MediaGridAdapter adapter = MediaGridAdapter.this;

        public TextView titleView;
        /**
         * Eleven entries so that slots can be addressed 1 to 10 directly; index 0 stays null.
         */
        public ImageView[] thumbnailViews = new ImageView[11];
        public RelativeLayout[] itemLayouts = new RelativeLayout[11];
        public View[] shadowViews = new View[11];
        public TextView[] nameViews = new TextView[11];

        /**
         * Each of these arrays has ten ids, and slot n uses entry n - 1.
         */
        int[] thumbnailIds = new int[]{R.id.loc_show_img1, R.id.loc_show_img2,
                R.id.loc_show_img3, R.id.loc_show_img4, R.id.loc_show_img5,
                R.id.loc_show_img6, R.id.loc_show_img7, R.id.loc_show_img8,
                R.id.loc_show_img9, R.id.loc_show_img10};

        int[] itemIds = new int[]{R.id.loc_1, R.id.loc_2, R.id.loc_3,
                R.id.loc_4, R.id.loc_5, R.id.loc_6, R.id.loc_7, R.id.loc_8,
                R.id.loc_9, R.id.loc_10};

        int[] shadowIds = new int[]{R.id.shadow1, R.id.shadow2, R.id.shadow3,
                R.id.shadow4, R.id.shadow5, R.id.shadow6, R.id.shadow7,
                R.id.shadow8, R.id.shadow9, R.id.shadow10};

        int[] nameIds = new int[]{R.id.name1, R.id.name2, R.id.name3, R.id.name4,
                R.id.name5, R.id.name6, R.id.name7, R.id.name8, R.id.name9, R.id.name10};

        /**
         * The type decides which slots are looked up and which section title is shown. The title
         * stays fixed for the holder's life because rows are recycled only within one type.
         */
        public GridViewHolder(View view, int viewType) {
            if (viewType > FileType.MUSIC.ordinal()) {
                bindMoreViews(view);
            } else {
                bindNormalViews(view);
            }
            if (viewType == FileType.VIDEO.ordinal()
                    || viewType == FileType.VIDEO_MORE.ordinal()) {
                titleView.setText("视频");
            } else if (viewType == FileType.MUSIC.ordinal()
                    || viewType == FileType.MUSIC_MORE.ordinal()) {
                titleView.setText("音乐");
            } else if (viewType == FileType.IMAGE.ordinal()
                    || viewType == FileType.IMAGE_MORE.ordinal()) {
                titleView.setText("图片");
            }
        }

        private void bindNormalViews(View view) {
            titleView = (TextView) view.findViewById(R.id.item_name);
            for (int index = 1; index < itemLayouts.length; index++) {
                thumbnailViews[index] = (ImageView) view.findViewById(thumbnailIds[index - 1]);
                itemLayouts[index] = (RelativeLayout) view.findViewById(itemIds[index - 1]);
                shadowViews[index] = view.findViewById(shadowIds[index - 1]);
                nameViews[index] = (TextView) view.findViewById(nameIds[index - 1]);
            }
        }

        /**
         * For the more layout, layouts are bound for slots 1 to 9, but the loop stops at 9 before
         * the thumbnail, shadow and name lookups. Slot 9 therefore has only its layout, and slot
         * 10 stays null.
         */
        private void bindMoreViews(View view) {
            titleView = (TextView) view.findViewById(R.id.item_name);
            for (int index = 1; index < itemLayouts.length; index++) {
                itemLayouts[index] = (RelativeLayout) view.findViewById(itemIds[index - 1]);
                if (index == 9) break;
                thumbnailViews[index] = (ImageView) view.findViewById(thumbnailIds[index - 1]);
                shadowViews[index] = view.findViewById(shadowIds[index - 1]);
                nameViews[index] = (TextView) view.findViewById(nameIds[index - 1]);
            }
        }

        /**
         * getView calls this only for normal rows, whose ten layouts are all bound.
         */
        public void hideItems() {
            for (int index = 1; index < itemLayouts.length; index++) {
                itemLayouts[index].setVisibility(View.GONE);
            }
        }

        /**
         * Dispatches on the section type to the video, music or image binder, passing whether it
         * is a MORE variant.
         */
        private void bindItem(File file, int position, int viewType) {
            if (viewType == FileType.VIDEO.ordinal()
                    || viewType == FileType.VIDEO_MORE.ordinal()) {
                boolean more = viewType == FileType.VIDEO_MORE.ordinal();
                bindVideoItem(file, position, more);
            } else if (viewType == FileType.MUSIC.ordinal()
                    || viewType == FileType.MUSIC_MORE.ordinal()) {
                boolean more = viewType == FileType.MUSIC_MORE.ordinal();
                bindMusicItem(file, position, more);
            } else if (viewType == FileType.IMAGE.ordinal()
                    || viewType == FileType.IMAGE_MORE.ordinal()) {
                boolean more = viewType == FileType.IMAGE_MORE.ordinal();
                bindImageItem(file, position, more);
            }
        }

        /**
         * The layout rather than the thumbnail takes focus and clicks, so both land on the tile as
         * a whole; clipping is turned off so children may draw outside the layout's bounds.
         */
        void bindVideoItem(File file, int position, boolean moreItem) {
            RelativeLayout itemLayout = itemLayouts[position];
            itemLayout.setVisibility(View.VISIBLE);
            itemLayout.setFocusableInTouchMode(true);
            itemLayout.setFocusable(true);
            itemLayout.setClipChildren(false);
            itemLayout.setClipToPadding(false);

            // Slot 9 of a MORE row is the more tile: it gets only the more listeners and shows no
            // file, since no thumbnail views were bound for it.
            if (moreItem && position == 9) {
                itemLayout.setOnFocusChangeListener(new VideoMoreFocusListener(this));
                itemLayout.setOnClickListener(new VideoMoreClickListener(this));
            } else {
                ImageView imageView = thumbnailViews[position];
                imageView.setVisibility(View.VISIBLE);
                imageView.setFocusableInTouchMode(false);
                imageView.setFocusable(false);

                // The thumbnail is loaded from the URL that UrlBuilder builds from the file id,
                // and the video placeholder shows until it arrives.
                String origUrl = UrlBuilder.fileUrl(file.id);
                Glide.with(mContext).load(origUrl)
                        .placeholder(R.drawable.default_family_video_icon)
                        .dontTransform().dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);

                shadowViews[position].setVisibility(View.VISIBLE);
                TextView textView = nameViews[position];
                textView.setVisibility(View.VISIBLE);
                // Selection is reset on bind, and VideoFocusListener then keeps it in step with
                // the tile's focus.
                textView.setSelected(false);
                textView.setDuplicateParentStateEnabled(false);
                if (!TextUtils.isEmpty(file.name)) {
                    textView.setText(file.name);
                } else {
                    textView.setText("");
                }
                // The background and left tag drawable are set on every bind, so the text view's
                // look does not depend on what it showed before.
                textView.setBackgroundResource(0);
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.video_file_tag, 0, 0, 0);
                textView.setTextColor(mContext.getResources().getColor(R.color.white));

                itemLayout.setOnFocusChangeListener(new VideoFocusListener(this, position));
                itemLayout.setOnClickListener(new VideoClickListener2(this, file));
            }
        }

        void bindMusicItem(File file, int position, boolean moreItem) {
            RelativeLayout itemLayout = itemLayouts[position];
            itemLayout.setVisibility(View.VISIBLE);
            itemLayout.setFocusableInTouchMode(true);
            itemLayout.setFocusable(true);
            itemLayout.setClipChildren(false);
            itemLayout.setClipToPadding(false);

            if (moreItem && position == 9) {
                itemLayout.setOnFocusChangeListener(new MusicMoreFocusListener(this));
                itemLayout.setOnClickListener(new MusicMoreClickListener(this));
            } else {
                ImageView imageView = thumbnailViews[position];
                imageView.setVisibility(View.VISIBLE);
                imageView.setFocusableInTouchMode(false);
                imageView.setFocusable(false);

                // Clears any pending Glide load on this recycled view and shows the default icon.
                // An earlier request then cannot replace it, and files without a smallUrl keep the
                // icon.
                Glide.clear(imageView);
                imageView.setImageResource(R.drawable.default_music_icon);

                TextView textView = nameViews[position];
                textView.setVisibility(View.VISIBLE);
                textView.setSelected(false);

                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                textView.setTextColor(mContext.getResources().getColor(R.color.music_text_color));
                textView.setBackgroundResource(R.drawable.music_name_bg);
                if (!TextUtils.isEmpty(file.name)) {
                    textView.setText(file.name);
                } else {
                    textView.setText("");
                }

                if (!TextUtils.isEmpty(file.smallUrl)) {
                    Glide.with(mContext).load(file.smallUrl)
                            .placeholder(R.drawable.default_music_icon)
                            .dontTransform()
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(imageView);
                }

                itemLayout.setOnFocusChangeListener(new MusicFocusListener(this, position));
                itemLayout.setOnClickListener(new FileClickListener3(this, file));
            }
        }

        void bindImageItem(File file, int position, boolean moreItem) {
            RelativeLayout itemLayout = itemLayouts[position];
            itemLayout.setVisibility(View.VISIBLE);
            itemLayout.setFocusableInTouchMode(true);
            itemLayout.setFocusable(true);
            itemLayout.setClipChildren(false);
            itemLayout.setClipToPadding(false);

            // The image more tile uses FocusChangeForwarder and ImageMoreClickListener instead of
            // the per-file listeners.
            if (moreItem && position == 9) {
                itemLayout.setOnFocusChangeListener(new FocusChangeForwarder(this));
                itemLayout.setOnClickListener(new ImageMoreClickListener(this));
            } else {
                ImageView imageView = thumbnailViews[position];
                imageView.setVisibility(View.VISIBLE);
                imageView.setFocusableInTouchMode(false);
                imageView.setFocusable(false);

                String origUrl = UrlBuilder.fileUrl(file.id);
                // Loading is handed to ImageUtil.loadImage with both the file id and the built
                // URL, plus the photo placeholder.
                ImageUtil.loadImage(mContext, imageView, file.id, origUrl, R.drawable.default_family_photo_icon);

                itemLayout.setOnFocusChangeListener(new ImageFocusListener(this));
                itemLayout.setOnClickListener(new ImageClickListener(this, file));
            }
        }
    }
}
