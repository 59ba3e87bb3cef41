/*
 * Handles results of PicPager's page-number loads: it counts valid items into loadedCount, clears
 * hasNextPage when a page is empty or holds fewer valid items than pageSize, and passes the items
 * to onNextLoaded or onPrevLoaded by isNextLoad. On error it clears loading and reports the
 * failure.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList;
import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList.PicFile;
import com.cn21.sdk.family.common.CallBack;

import java.util.List;

class DatePicCallback implements CallBack<PicFileList> {
    final PicPager owner;
    DatePicCallback(PicPager owner) {
        this.owner = owner;
    }
    
    @Override
    public void onPreExecute() {

    }
    
    @Override
    public void onPostExecute(PicFileList picFileList) {
        this.handleDateResult(picFileList);
    }
    
    @Override
    public void onError(Exception e) {
        owner.loading = false;
        owner.listener.onLoadFailed(e);
    }

    
    public void handleDateResult(PicFileList picFileList) {
        List<PicFile> items = PicFile.translateToValidList(picFileList.getList());
        if (items == null || items.size() <= 0) {
            owner.hasNextPage = false;
        } else {
            owner.loadedCount = owner.loadedCount + items.size();
            owner.hasNextPage = items.size() >= owner.pageSize;
        }

        if (owner.isNextLoad) {
            owner.listener.onNextLoaded(items);
        } else {
            owner.listener.onPrevLoaded(items);
        }
        
        // Cleared only after the listener returns, so a load requested from inside the listener is
        // refused.
        owner.loading = false;
    }
}
