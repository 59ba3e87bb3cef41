/*
 * Supplies a single list row holding two focusable cover tiles. One shows the first file in the
 * list, or an empty file when there is none; the other shows a fixed folder image chosen by the
 * display mode. getView inflates or reuses the row, and bindCover fills it, hiding two of the four
 * cover views in the layout. Each bind attaches new focus and click listeners that carry the tile
 * index, 0 or 1. Focus writes that index into focusedIndex, and a click forwards it to the
 * listener set through setOnListItemClickListener.
 */
package com.cn21.ecloud.tv.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.ui.widget.ClipChildRelativeLayout;
import com.cn21.ecloud.tv.ui.widget.CoverLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 封面适配器：显示两个封面入口（第一个文件封面与文件夹封面）
 */
public class AlbumCoverAdapter2 extends BaseAdapter{
    
    private Activity activity;
    private List<File> files = new ArrayList<File>();
   
    /**
     * Shared helper instance that applies the theme's float drawable to each shown cover on every
     * bind.
     */
    private ThemeBackgroundHelper coverImageLoader;

    /**
     * Index of the cover whose focus last changed, or -1 until that happens; CoverFocusListener
     * writes it.
     */
    int focusedIndex = -1;
    /**
     * Package-visible so CoverClickListener can read it on each click.
     */
    OnCoverClickListener listener;
    
    public AlbumCoverAdapter2(Activity activity) {
        this.activity = activity;
        coverImageLoader = ThemeBackgroundHelper.getInstance();
    }

    @Override
    public int getCount() {
        // There is always exactly one row and both covers live inside it, so getView only ever
        // sees position 0.
        return 1;
    }

    @Override
    public Object getItem(int position) {
    	return (files != null)? files.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    class CoverViewHolder{
    	ClipChildRelativeLayout personCover;
		ClipChildRelativeLayout locationCover;
		ClipChildRelativeLayout thingsCover;
		ClipChildRelativeLayout myAlbumCover;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	CoverViewHolder holder = null;
        if (convertView == null) {
            convertView =LayoutInflater.from(activity).inflate(R.layout.album_cover_layout, parent,false);
            holder = new CoverViewHolder();
            holder.personCover = (ClipChildRelativeLayout) convertView.findViewById(R.id.person_cover);
            holder.locationCover = (ClipChildRelativeLayout) convertView.findViewById(R.id.location_cover);
            holder.thingsCover = (ClipChildRelativeLayout) convertView.findViewById(R.id.things_cover);
            holder.myAlbumCover =(ClipChildRelativeLayout) convertView.findViewById(R.id.my_album_cover);
            holder.myAlbumCover.setNextFocusRightId(R.id.my_album_cover);
       
            convertView.setTag(holder);
        } else {
        	holder = (CoverViewHolder) convertView.getTag();
        	
        }
        bindCover(holder, position);
        return convertView;
    }
    
    private void bindCover(CoverViewHolder holder, int position) {   
        // Only two of the layout's four covers are used; the location and things covers stay
        // hidden on every bind.
        holder.locationCover.setVisibility(View.GONE);
		holder.thingsCover.setVisibility( View.GONE);
		coverImageLoader.applyClipFloatDrawable(activity, holder.myAlbumCover);
		coverImageLoader.applyClipFloatDrawable(activity, holder.personCover);

        CoverLoader myAlbumCoverLoader = new CoverLoader(activity, holder.myAlbumCover, 0);
        CoverLoader personCoverLoader = new CoverLoader(activity, holder.personCover, 0);        
        
        // i both picks the branch and is the index handed to the listeners: 0 is the file cover
        // and 1 is the folder cover.
        for (int i = 0; i < 2; i++) {
        	RelativeLayout cover = null;
        	if (i == 0) {
                cover = (RelativeLayout) holder.myAlbumCover;
                cover.setId(1000);
                setCoverContent(myAlbumCoverLoader, 0);
                // The front image and the mask are shown only on the file cover; either may be
                // absent from the layout, hence the null checks.
                View frontImg = cover.findViewById(R.id.dynamic_cover_front_img);
				if (frontImg != null) {
						frontImg.setVisibility(View.VISIBLE);
				}
				View maskView = cover.findViewById(R.id.mask);
				if (maskView != null) {
						maskView.setVisibility(View.VISIBLE);
				}

            } 
        	else if(i==1){
        		cover = (RelativeLayout) holder.personCover;
                setCoverContent(personCoverLoader, 1);
            }
            cover.setFocusableInTouchMode(true);
            cover.setFocusable(true);
            // New listener objects are created on every bind and replace those from earlier binds
            // of a reused row.
            cover.setOnFocusChangeListener(new CoverFocusListener(this,i));
            cover.setOnClickListener(new CoverClickListener(this,i));
            
        }
    }
    
    private void setCoverContent(CoverLoader coverLoader, int mode) {
    	if (mode == 0){
        	// With an empty list the file cover falls back to a new empty File with image id 0;
        	// otherwise only files.get(0) is used.
        	if (files.size() <= 0) {
            	coverLoader.setFileCover(new File(), 0);
            } else {
            	coverLoader.setFileCover(files.get(0), 0);
            }
        }else if(mode == 1){
        	//判断是否是个人账户
            int imageId = PlayerState.isDisplayModeTwo() ? R.drawable.video_folder_persion_cover : R.drawable.video_folder_family_cover;
            // The folder cover never uses file data; only the drawable id changes with the display
            // mode.
            coverLoader.setFileCover(new File(), imageId);
        }
	}
    
    /**
     * Replaces the list by reference without notifying, so the caller must call
     * notifyDataSetChanged for the covers to rebind.
     */
    public void setFiles(List<File> files) {
        this.files = files;
    }
    
    public interface OnCoverClickListener{
    	void onCoverClick(int position);
    }
    
    public void setOnListItemClickListener(OnCoverClickListener l) {
        this.listener = l;
    }

}
