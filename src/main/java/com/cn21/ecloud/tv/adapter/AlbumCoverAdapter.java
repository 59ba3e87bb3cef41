/*
 * Builds one horizontal row of four smart-album cover tiles for a TV screen. The people, places
 * and things tiles take their images from the first three entries of a shared cover list. The
 * fourth tile shows the album list or the memory album list, depending on the display mode.
 * getView inflates the row once and caches its tiles in a holder; bindCovers then gives each tile
 * a CoverLoader, a focus tracker and a click forwarder. After filling the list or calling
 * setAlbumList or setMemoryAlbumList, the owner calls notifyDataSetChanged to rebind, and clicks
 * report the tile index 0 to 3.
 */
package com.cn21.ecloud.tv.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.analysis.bean.AlbumList;
import com.cn21.ecloud.analysis.bean.MemoryAlbumList;
import com.cn21.ecloud.glide.UrlBuilder;
import com.cn21.ecloud.smartphoto.netapi.bean.MultiBigCoverFiles;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.ui.widget.ClipChildRelativeLayout;
import com.cn21.ecloud.tv.ui.widget.CoverLoader;

import java.util.ArrayList;
import java.util.List;

public class AlbumCoverAdapter extends BaseAdapter {

    /**
     * Only the lengths of these arrays are read, and both hold four entries, so bindCovers handles
     * four tiles in either display mode.
     */
    private static final String familyTitles[] = {"人物","地点","事物","我的相册"};
    private static final String cloudTitles[] = {"人物","地点","事物","纪念相册"};

    private Activity activity;
    /**
     * Kept by reference, not copied, so edits the caller makes to its list show up on the next
     * bind; bindCover expects at least three entries.
     */
    private List<MultiBigCoverFiles> coverFiles = new ArrayList<>();
    private AlbumList albumList;
    private MemoryAlbumList memoryAlbumList;
    OnItemClickListener itemClickListener;
    /**
     * Index of the tile whose focus last changed, written by FocusIndexListener; it stays -1 until
     * any tile's focus changes.
     */
    int focusedIndex = -1;
    private ThemeBackgroundHelper screenAdapter = ThemeBackgroundHelper.getInstance();

    public AlbumCoverAdapter(Activity activity, List<MultiBigCoverFiles> files) {
        this.activity = activity;
        this.coverFiles = files;
    }

    @Override
    public int getCount() {
        // The adapter always has exactly one row, and all four covers live inside that single
        // view.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        if (coverFiles != null) {
            return coverFiles.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CoverHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.album_cover_layout, parent, false);
            holder = new CoverHolder();
            holder.personCover = (ClipChildRelativeLayout) convertView.findViewById(R.id.person_cover);
            holder.locationCover = (ClipChildRelativeLayout) convertView.findViewById(R.id.location_cover);
            holder.thingsCover = (ClipChildRelativeLayout) convertView.findViewById(R.id.things_cover);
            holder.myAlbumCover = (ClipChildRelativeLayout) convertView.findViewById(R.id.my_album_cover);
            // Making the things tile its own right neighbour keeps focus on it when the remote's
            // right key is pressed.
            holder.thingsCover.setNextFocusRightId(R.id.things_cover);
            convertView.setTag(holder);
        } else {
            holder = (CoverHolder) convertView.getTag();
        }

        // This runs on every getView, recycled views included, so loaders and listeners are
        // rebuilt on each bind.
        bindCovers(holder, position);
        return convertView;
    }

    private void bindCovers(CoverHolder holder, int position) {
        int count = PlayerState.isDisplayModeTwo() ? familyTitles.length : cloudTitles.length;

        screenAdapter.applyClipFloatDrawable(activity, holder.personCover);
        screenAdapter.applyClipFloatDrawable(activity, holder.locationCover);
        screenAdapter.applyClipFloatDrawable(activity, holder.thingsCover);
        screenAdapter.applyClipFloatDrawable(activity, holder.myAlbumCover);

        // The first three loaders get different UrlBuilder modes. The fourth gets mode 0 and is
        // fed album lists instead of cover files.
        CoverLoader personLoader = new CoverLoader(activity, holder.personCover, UrlBuilder.MODE_COVER);
        CoverLoader cityLoader = new CoverLoader(activity, holder.locationCover, UrlBuilder.MODE_SECOND);
        CoverLoader thingLoader = new CoverLoader(activity, holder.thingsCover, UrlBuilder.MODE_THIRD);
        CoverLoader myCoverLoader = new CoverLoader(activity, holder.myAlbumCover, 0);

        // With count 4, i runs from 0 to 3 and each branch picks one tile and its loader, so view
        // is set before it is used below.
        for (int i = 0; i < count; i++) {
            RelativeLayout view = null;
            if (i == 0) {
                view = holder.personCover;
                bindCover(personLoader, 0);
            } else if (i == 1) {
                view = holder.locationCover;
                bindCover(cityLoader, 1);
            } else if (i == 2) {
                view = holder.thingsCover;
                bindCover(thingLoader, 2);
            } else if (i == 3) {
                view = holder.myAlbumCover;
                bindCover(myCoverLoader, 3);
            }

            // Tiles must be focusable for remote-control navigation. Each listener keeps index i
            // so focus and click events report the right tile.
            view.setFocusableInTouchMode(true);
            view.setFocusable(true);
            view.setOnFocusChangeListener(new FocusIndexListener(this, i));
            view.setOnClickListener(new ItemClickListener(this, i));
        }
    }

    private void bindCover(CoverLoader loader, int index) {
        // For slots 0 to 2 with no cover URLs, null lists are passed so the loader shows that slot
        // as empty.
        if (index < 3 && (coverFiles.get(index).coverList == null || coverFiles.get(index).coverList.isEmpty())) {
            loader.setCovers(null, null, index);
        } else if (index == 3) {
            if (PlayerState.isDisplayModeTwo()) {
                loader.setAlbumList(albumList);
            } else {
                loader.setMemoryAlbumList(memoryAlbumList);
            }
        } else {
            MultiBigCoverFiles multiBigCoverFiles = coverFiles.get(index);
            loader.setCovers(multiBigCoverFiles.coverList, multiBigCoverFiles.fileIdList, index);
        }
    }

    class CoverHolder {

        ClipChildRelativeLayout personCover;
        ClipChildRelativeLayout locationCover;
        ClipChildRelativeLayout thingsCover;
        ClipChildRelativeLayout myAlbumCover;
    }

    public void setAlbumList(AlbumList albumlist) {
        // Missing or empty lists are stored as null, so the loader gets either null or a list with
        // at least one album.
        if (albumlist != null && albumlist.albums != null && !albumlist.albums.isEmpty()) {
            this.albumList = albumlist;
        } else {
            this.albumList = null;
        }
    }

    public void setMemoryAlbumList(MemoryAlbumList albumlist) {
        if (albumlist != null && albumlist.album != null && !albumlist.album.isEmpty()) {
            this.memoryAlbumList = albumlist;
        } else {
            this.memoryAlbumList = null;
        }
    }

    public void setOnListItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }
}
