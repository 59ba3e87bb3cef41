/*
 * Receives the result of a photo list request from PhotoListLoader and writes it straight into the
 * loader's paging fields. The branch taken depends on owner.loadingPrevious, which the loader sets
 * before sending the request. A page shorter than item.pageSize, or no page, clears hasPrevious or
 * hasNext. Both the result and error paths clear owner.loading, so another request can start.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.MemoryAlbumFile;
import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.sdk.family.common.CallBack;

import java.util.List;

class PhotoListCallBack2 implements CallBack<MemoryFileList> {
    final PhotoListLoader owner;

    PhotoListCallBack2(PhotoListLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(MemoryFileList result) {
        onFileListLoaded(result);
    }

    @Override
    public void onError(Exception e) {
        owner.loading = false;
        owner.listener.onLoadFailed(e);
    }

    public void onFileListLoaded(MemoryFileList result){
        // A null result is handled as an empty list.
        MemoryFileList files = result==null?new MemoryFileList():result;

        List<File> list = MemoryAlbumFile.translateToFileList(files.photoFile);
        if(owner.loadingPrevious){
            //一页读取完成
            ++(owner.pageCount);
            if(list==null || list.size()<owner.item.pageSize){
                //读完
                owner.hasPrevious = false;
            }
            // firstLoad is passed before being cleared, so the listener sees true only for the
            // first page.
            owner.listener.onPageLoaded(list,owner.firstLoad);
            owner.firstLoad = false;
        }else{
            //读取更多完成
            --(owner.lastPage);
            // lastPage counts down the remaining forward pages. Reaching zero ends forward paging
            // even when the page was full.
            if(owner.lastPage==0 || list == null ||  list.size()<owner.item.pageSize){
                //读完
                owner.hasNext = false;
            }
            owner.listener.onMoreLoaded(list);
        }

        owner.loading = false;
    }
}
