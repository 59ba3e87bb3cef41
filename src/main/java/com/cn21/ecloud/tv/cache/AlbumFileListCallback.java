/*
 * Receives each AlbumFileList page requested by AlbumPhotoListLoader and writes the paging state
 * back into that loader. The loader's loadingPrevious flag, set when the request starts, picks
 * which page counter moves and which listener method gets the list.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.analysis.bean.AlbumFileList;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.sdk.family.common.CallBack;

import java.util.List;

class AlbumFileListCallback implements CallBack<AlbumFileList> {

    final AlbumPhotoListLoader owner;

    AlbumFileListCallback(AlbumPhotoListLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(AlbumFileList fileList) {
        onFileListLoaded(fileList);
    }

    @Override
    public void onError(Exception e) {
        // Clearing loading lets the next loadPrevious or loadNext call start a request again.
        owner.loading = false;
        owner.listener.onLoadFailed(e);
    }

    public void onFileListLoaded(AlbumFileList fileList) {
        List<File> list = PhotoFile.translateToFileList(fileList.photoFiles);

        if (owner.loadingPrevious) {
            owner.pageCount++;

            // A short page ends backward paging: with pageSize 100, a page of 40 items sets
            // hasPrevious false.
            if (list == null || list.size() < owner.item.pageSize) {
                owner.hasPrevious = false;
            }

            owner.listener.onPageLoaded(list, owner.firstLoad);
            // Only the first backward page is reported as firstLoad.
            owner.firstLoad = false;
        } else {
            owner.lastPage--;

            if (owner.lastPage == 0 || list == null || list.size() < owner.item.pageSize) {
                owner.hasNext = false;
            }

            owner.listener.onMoreLoaded(list);
        }

        owner.loading = false;
    }
}
