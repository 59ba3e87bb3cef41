/*
 * Shows memory albums as a grid of cards in a RecyclerView and reports which album the user picks.
 * The base list adapter holds the items and decides whether a row is an album card or the
 * load-more footer. This class inflates the two holder types and binds only the album cards.
 * Binding sets the type badge, the name and the cover image. It also attaches an
 * AlbumClickListener, which forwards to the CoverClickListener set through
 * setCoverItemClickListener, and a FocusScaleListener, which enlarges the focused card.
 */
package com.cn21.ecloud.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.analysis.bean.MemoryAlbum;
import com.cn21.ecloud.glide.UrlBuilder;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.ui.widget.RoundImageView;
import com.cn21.ecloud.tv.ui.widget.YtSelectedCityRelativeLayout;
import com.cn21.ecloud.util2.ImageUtil;

public class AlbumAdapter extends BaseListAdapter<MemoryAlbum> {
    private final int itemWidth = 150;

    private BaseActivity activity;

    /**
     * Callback for a click on an album card; it receives the album that was bound to the card.
     */
    public interface CoverClickListener {
        public void onCoverClick(MemoryAlbum mAlbum);
    }

    /**
     * Package-visible so AlbumClickListener can read it when a click happens; while it is null,
     * clicks are ignored.
     */
    CoverClickListener coverClickListener;

    /** Replaces the albums with the given (sorted) list. */
    public void setAlbumList(java.util.List<MemoryAlbum> albums) {
        setItems(albums);
    }

    public void setCoverItemClickListener(CoverClickListener clickListener) {
        this.coverClickListener = clickListener;
    }

    /**
     * The activity supplies the context for inflating rows, the resources for the float drawable
     * and the context passed to cover loading.
     */
    public AlbumAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(
                R.layout.yt_city_grid_item, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateLoadMoreViewHolder(ViewGroup parent) {
        View loadmoreView = LayoutInflater.from(activity).inflate(
                R.layout.load_more_item, parent, false);
        return new LoadMoreViewHolder(loadmoreView);
    }

    /**
     * Only album cards are bound here; the load-more footer keeps its inflated state. A null entry
     * leaves the holder untouched. Each bind attaches a new FocusScaleListener, which replaces the
     * one from the holder's earlier use.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AlbumViewHolder) {
            MemoryAlbum mAlbum = dataList.get(position);
            if (mAlbum != null) {
                AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
                albumViewHolder.bind(mAlbum, position);
                albumViewHolder.itemView.setOnFocusChangeListener(new FocusScaleListener(this));
            }
        }
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so that an AlbumClickListener created from this holder can reach the adapter's
         * listener field.
         */
        final AlbumAdapter adapter = AlbumAdapter.this;
        YtSelectedCityRelativeLayout itemLayout;
        RoundImageView coverImage;
        TextView nameView;
        TextView markView;

        public AlbumViewHolder(View view) {
            super(view);
            // Lets the card take remote-control focus, which is what FocusScaleListener reacts to.
            view.setFocusable(true);
            itemLayout = (YtSelectedCityRelativeLayout) view.findViewById(R.id.yt_album_layout);
            itemLayout.setFloatDrawable(activity.getResources().getDrawable(R.drawable.yt_family_city_album_float_rectangle));
            coverImage = (RoundImageView) view.findViewById(R.id.yt_album_picture);
            nameView = (TextView) view.findViewById(R.id.yt_album_text);
            markView = (TextView) view.findViewById(R.id.yt_album_mark);
        }

        /**
         * albumType values 1 to 5 each choose their own badge text and background. Any other
         * value, including 0, falls through to the plain album badge, so every album shows a
         * visible badge.
         */
        public void bind(MemoryAlbum album, int position) {
            if (album.albumType == 1) {
                markView.setVisibility(View.VISIBLE);
                markView.setText("宝宝相册");
                markView.setBackgroundResource(R.drawable.yt_album_mark_baby);
            } else if (album.albumType == 2) {
                markView.setVisibility(View.VISIBLE);
                markView.setText("旅游相册");
                markView.setBackgroundResource(R.drawable.yt_album_mark_travel);
            } else if (album.albumType == 3) {
                markView.setVisibility(View.VISIBLE);
                markView.setText("爱情相册");
                markView.setBackgroundResource(R.drawable.yt_album_mark_love);
            } else if (album.albumType == 4) {
                markView.setVisibility(View.VISIBLE);
                markView.setText("毕业相册");
                markView.setBackgroundResource(R.drawable.yt_album_mark_graduation);
            } else if (album.albumType == 5) {
                markView.setVisibility(View.VISIBLE);
                markView.setText("节日相册");
                markView.setBackgroundResource(R.drawable.yt_album_mark_festival);
            } else {
                markView.setVisibility(View.VISIBLE);
                markView.setText("普通相册");
                markView.setBackgroundResource(R.drawable.yt_album_mark_normal);
            }
            // A null or empty name is shown as a single space.
            nameView.setText(TextUtils.isEmpty(album.name) ? " " : album.name);

            String coverUrl = UrlBuilder.fileUrl(album.coverFileId);
            // The listener is set on the inner layout rather than on itemView, and it captures
            // this album, so each rebind replaces it with one for the new album.
            itemLayout.setOnClickListener(new AlbumClickListener(this, album));
            // With no cover URL no load starts, and the image view shows the default picture.
            if (!TextUtils.isEmpty(coverUrl)) {
                ImageUtil.loadImage(activity, coverImage, album.coverFileId, coverUrl,
                        R.drawable.default_family_photo_icon);
            } else {
                coverImage.setImageResource(R.drawable.default_family_photo_icon);
            }
        }
    }

    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public TextView tipView;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            tipView = (TextView) itemView.findViewById(R.id.load_more_tip);
        }
    }

}
