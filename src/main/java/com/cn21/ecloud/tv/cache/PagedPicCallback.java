/*
 * Handles results of PicPager's id-cursor loads. It decides from the raw list size whether the
 * current direction has more pages, counts valid items into loadedCount, keeps the last item id
 * and date, and for forward loads advances DatePager before notifying the listener. Errors clear
 * loading and report the failure.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList;
import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList.PicFile;
import com.cn21.sdk.family.common.CallBack;

import java.util.List;

class PagedPicCallback implements CallBack<PicFileList> {
    final PicPager owner;
    
    PagedPicCallback(PicPager owner) {
        this.owner = owner;
    }
    
    @Override
    public void onPreExecute() {

    }
    
    @Override
    public void onPostExecute(PicFileList picFileList) {
        this.handlePagedResult(picFileList);
    }
    
    @Override
    public void onError(Exception e) {
        owner.loading = false;
        owner.listener.onLoadFailed(e);
    }
    
    public void handlePagedResult(PicFileList picFileList) {
        owner.loading = false;
        if (owner.isNextLoad) {
            // A null result, or an empty list on a forward load, ends that direction and returns
            // without notifying the listener; fewer than 30 entries ends it after delivering them.
            if (picFileList == null || picFileList.getList() != null && picFileList.getList().isEmpty()) {
                owner.updateHasMore(false);
                return;
            }
            if (picFileList.getList() != null && picFileList.getList().size() < 30) {
                owner.updateHasMore(false);
            }
        } else {
            if (picFileList == null) {
                owner.updateHasMore(false);
                return;
            }
            if (picFileList.getList() != null && picFileList.getList().size() < 30) {
                owner.updateHasMore(false);
            }
        }

        List<PicFile> items = PicFile.translateToValidList(picFileList.getList());
        owner.loadedCount = owner.loadedCount + items.size();
        
        if (!items.isEmpty()) {
            long nextId = (Long.parseLong(picFileList.getItemId()) + 1L);
            // The returned item id is kept only when the next id is a multiple of 30: 59 is kept,
            // 45 becomes 0.
            if (nextId % 30 != 0) {
            	owner.lastItemId = "0";
            } else {
            	owner.lastItemId = picFileList.getItemId();
            }
            owner.lastDate = items.get(items.size() - 1).getDate();
        }
        if (owner.isNextLoad) {
            owner.datePager.moveToDate(owner.currentParam.beginDate, items.size(), picFileList.getItemId());
            owner.listener.onNextLoaded(items);
        } else {
        	owner.listener.onPrevLoaded(items);
        }
        
        owner.loading = false;
    }
}
