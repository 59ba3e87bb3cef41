/*
 * Supplies RecyclerView rows for an album grid on top of the shared list adapter base. Album cells
 * show a title and a cover image, and a separate load-more row shows a progress bar. Each time a
 * cell is bound it gets a new click listener, which reports its album through the registered
 * AlbumClickListener, and a focus listener that zooms it. The cell background comes from the theme
 * helper singleton once, when the holder is created, not on every bind.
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
import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.ui.widget.RoundImageView;
import com.cn21.ecloud.tv.ui.widget.YtSelectedCityRelativeLayout;
import com.cn21.ecloud.util2.ImageUtil;

public class AlbumListAdapter extends BaseListAdapter<Album> {
    private BaseActivity activity;
    /**
     * Package-visible so AlbumItemClickListener can read it at click time; it stays null until
     * setCoverItemClickListener is called.
     */
    AlbumClickListener albumClickListener;

    private ThemeBackgroundHelper focusHelper = ThemeBackgroundHelper.getInstance();


    private final int coverSize = 150;

    public AlbumListAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public interface AlbumClickListener{
        void onAlbumClick(Album album);
    }

    public void setCoverItemClickListener(AlbumClickListener listener) {
        this.albumClickListener = listener;
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder{

        YtSelectedCityRelativeLayout selectedCityLayout;
        RoundImageView  coverImage;
        TextView        titleText;


        public AlbumViewHolder(View view) {
            super(view);
            // Lets the cell take focus, so the focus listener set in onBindViewHolder can fire.
            view.setFocusable(true);

            selectedCityLayout = (YtSelectedCityRelativeLayout) view.findViewById(R.id.yt_album_layout);
            // Applied once per holder; recycled holders keep it.
            focusHelper.applyCityFloatDrawable(activity, selectedCityLayout);

            coverImage = (RoundImageView) view.findViewById(R.id.yt_album_picture);
            titleText  = (TextView) view.findViewById(R.id.yt_album_text);
        }

        public void bindAlbum(final Album album, final int position) {

            // An empty or null name is shown as a single space.
            titleText.setText(TextUtils.isEmpty(album.name) ? " " : album.name);

            String coverUrl = album.largeUrl;
            // A new listener is attached on every bind, so a recycled cell reports the album it
            // shows now, not the one it first showed.
            selectedCityLayout.setOnClickListener(new AlbumItemClickListener(this, album, AlbumListAdapter.this));

            // Without a large URL the placeholder is set directly, which also replaces a cover
            // left over from a previous bind.
            if(!TextUtils.isEmpty(coverUrl)){
                ImageUtil.loadImage(activity, coverImage, album.coverFileId, coverUrl, R.drawable.default_cloud_photo_icon);
            } else {
                coverImage.setImageResource(R.drawable.default_cloud_photo_icon);
            }

        }
    }

    private class AlbumLoadMoreViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;
        public TextView loadMoreTip;

        public AlbumLoadMoreViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            loadMoreTip = (TextView) itemView.findViewById(R.id.load_more_tip);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.yt_city_grid_item, parent, false);
        return new AlbumViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateLoadMoreViewHolder(ViewGroup parent) {
        View item = LayoutInflater.from(activity).inflate(R.layout.load_more_item, parent, false);
        return new AlbumLoadMoreViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position){
        // Load-more rows fail this check and stay unbound.
        if(holder instanceof AlbumViewHolder){
            final Album album = dataList.get(position);
            // A null entry is skipped, so the cell keeps its previous content and listeners.
            if (album != null) {
                ((AlbumViewHolder) holder).bindAlbum(album, position);
                holder.itemView.setOnFocusChangeListener(new AlbumFocusChangeListener(this));

            }
        }
    }

}
