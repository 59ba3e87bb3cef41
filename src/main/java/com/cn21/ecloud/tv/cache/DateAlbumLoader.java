/*
 * Pages photo files for an album view through PhotoFileLoaderAgent, keeping page counters and
 * flags in fields inherited from BasePageLoader. The constructor runs init, which either limits
 * the query to one day when autoLoad is set, or derives a date range and global start index from
 * the cloud time structure, and then requests the first page. loadPrevious and loadNext write a
 * page number into the shared request item and pass fileListCallback, which updates the counters
 * and clears loading when the page arrives.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.ecloud.analysis.bean.YtCoverAbstract;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.business.PhotoAlbumManager;
import com.cn21.ecloud.tv.loader.CloudPhotoTimeManager;
import com.cn21.ecloud.tv.loader.PhotoFileLoaderAgent;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam2;
import com.cn21.ecloud.util2.DateUtil;
import com.cn21.sdk.family.common.CallBack;

import java.util.ArrayList;

public class DateAlbumLoader extends BasePageLoader<PhotoFileRequestParam2> {
	
	private static final String TAG = DateAlbumLoader.class.getSimpleName();
	PhotoAlbumManager albumService = null;
	PhotoFileLoaderAgent memoryFileQuery = null;
	private boolean useTimeStructure = false;
	
	public DateAlbumLoader(BaseActivity activity,
			PhotoFileRequestParam2 item,
			long position,
			String currentDate,
			LoadListener listener,
			boolean isFirst,
			boolean useTimeStructure) {
		super(activity, item, position, currentDate, listener, isFirst);
		
		albumService = new PhotoAlbumManager(activity);
		memoryFileQuery = new PhotoFileLoaderAgent(activity.getSerialExecutor(),activity.getTaskController());
		this.useTimeStructure = useTimeStructure;
		init();
	}
	
	public void init(){
		if(autoLoad){
			loadOneDate();
			loadPrevious();
		}else{
			loadFromTimeStructure();
		}
	}

	CallBack<MemoryFileList> fileListCallback = new MemoryFileListCallback(this);
	
	@Override
	public boolean loadPrevious() {
		// Only one request runs at a time: a call while loading is true, or before loadEnabled is
		// set, returns false and sends nothing.
		if ( !loading && loadEnabled) {
			loading = true;
			loadingPrevious = true;
			
			// Earlier pages are requested at pageCount, which the callback increments after each
			// earlier page; later pages use lastPage, which it decrements.
			item.pageNum = (int)pageCount;
			memoryFileQuery.loadMemoryFiles(item, fileListCallback);
			return true;
		}
		return false;
	}

	@Override
	public boolean loadNext() {
		if ( !loading && loadEnabled) {
			loading = true;
			loadingPrevious = false;
			
			item.pageNum = (int)lastPage;
			memoryFileQuery.loadMemoryFiles(item, fileListCallback);
			return true;
		}
		return false;
	}
	
	/**
	 * 从时间结构里查询
	 */
	private void loadFromTimeStructure(){
		// Without useTimeStructure the query spans from a fixed early date to the end of today.
		item.beginDate = "1800-01-01 00:00:00";
		item.endDate = DateUtil.today() + " 23:59:59";

        SPhotoTimeStructure timeStructure = CloudPhotoTimeManager.getInstance().getCloudStructure();
		
		// With useTimeStructure both bounds are cleared and rebuilt from the sorted structure: the
		// first entry with a positive count sets endDate, and a backward scan sets beginDate from
		// the last such entry; with no positive counts both stay null.
		if(useTimeStructure){
			timeStructure = CloudPhotoTimeManager.getInstance().getSortedStructure();
			item.beginDate = null;
			item.endDate = null;
			int size = 0 ;
			if(timeStructure != null){
				size = timeStructure.photoTimeStructure.size();
			}
			
			ArrayList<YtCoverAbstract> currentContainer = timeStructure != null ? timeStructure.photoTimeStructure : null;
			if((size > 0) && (currentContainer.size() > 0)){
				for(YtCoverAbstract item : currentContainer){
					if(item == null || item.count <= 0){
						Logger.d("getEndDateData", "item == null || item.count <= 0");
						continue;
					}else{
						if(this.item.endDate == null){
							this.item.endDate = item.key + " 23:59:59";
							break;
						}
					}
				}
				
				ArrayList<YtCoverAbstract> data = currentContainer;
				for(int i = size - 1 ; i >= 0 ;i--){
						YtCoverAbstract item = data.get(i);
						if(item == null || item.count <= 0){
							Logger.d("getFirstDateData", "item == null || item.count <= 0");
							continue ;
						}else{
							if(this.item.beginDate == null){
								
								this.item.beginDate = item.key + " 00:00:00";
								break ;
							}
						}
				}
			}
		}
		// With no structure or an empty list both directions are marked exhausted, yet the
		// loadPrevious call below still sends a request because it checks only loading and
		// loadEnabled.
		if(timeStructure!=null && timeStructure.photoTimeStructure!=null && !timeStructure.photoTimeStructure.isEmpty()){
			//计算index
			setGlobalIndexFromList(timeStructure.photoTimeStructure);
		}else{
			hasNext = false;
			hasPrevious = false;
		}
		
		// Set before loadPrevious, which does nothing until loadEnabled is true.
		loadEnabled = true;
		loadPrevious();
	}
	
	/**
	 * 只加载一个日期
	 */
	private void loadOneDate(){
		// Both bounds use act with start and end of day, so only that day is queried and
		// totalCount is just position.
		item.beginDate = this.act + " 00:00:00";
		item.endDate = this.act + " 23:59:59";
		totalCount = position;
		Logger.d(TAG,"mGlobalIndex:"+totalCount);
		Logger.d(TAG,"mOneDateIndex:"+position);
		updatePageCount();
		Logger.d(TAG,"mOneDateIndex:"+position);
		item.pageSize = 100;
		loadEnabled = true;
	}
	
	/**
	 * 根据时间结构设置起始位置
	 */
	private void setGlobalIndexFromList(ArrayList<YtCoverAbstract> currentContainer){
		// Sums counts of entries before the first key equal to act, then adds position: counts 40
		// and 25 before a match, with position 7, give totalCount 72. With no match, every count
		// is summed.
		long preCount = 0;
		for (YtCoverAbstract item : currentContainer) {
			//判断当前日期与列表中的日期是否相同
			
			if((this.act.compareTo(item.key)) == 0){
				break;
			}
			preCount += item.count;
		}
		
		totalCount = position + preCount;
		Logger.d(TAG,"mGlobalIndex:"+totalCount);
		Logger.d(TAG,"preCount:"+preCount);
		Logger.d(TAG,"mOneDateIndex:"+position);
		updatePageCount();
		Logger.d(TAG,"mOneDateIndex:"+position);
		item.pageSize = 100;
	}

}
