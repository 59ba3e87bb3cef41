package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.loader.MemoryRequestParam;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam2;

/**
 * Picks the page loader of DisplayPicActivity by list type. Types from 1000 up page through the
 * same source as the screen that opened the viewer; the others go to FileListPager.
 * 1005 and 1006: the cloud photo timeline (the whole structure, or the one day of a "more" page);
 * 1015: the same over the sorted structure; 1009 and 1010: an album (whole, or one day);
 * 1013 and 1014: memory photos (whole, or one day).
 */
public final class PictureLoaderFactory {
    private PictureLoaderFactory() {
    }

    public static boolean isPageLoaderType(int listType) {
        return listType >= 1000;
    }

    public static BasePageLoader create(BaseActivity activity, PhotoFileRequestParam2 param, long index,
                                        String date, BasePageLoader.LoadListener listener, int listType) {
        switch (listType) {
            case 1009:
            case 1010:
                return new AlbumPhotoListLoader(activity, param, index, date, listener, listType == 1010);
            case 1013:
            case 1014:
                return new TimelinePhotoLoader(activity, toMemoryParam(param), index, date, listener, listType == 1014);
            case 1015:
                return new DateAlbumLoader(activity, param, index, date, listener, false, true);
            default:
                return new DateAlbumLoader(activity, param, index, date, listener, listType == 1006, false);
        }
    }

    /** The memory album query for the same photos: the album is the request's class. */
    private static MemoryRequestParam toMemoryParam(PhotoFileRequestParam2 param) {
        MemoryRequestParam query = new MemoryRequestParam();
        query.beginDate = param.beginDate;
        query.endDate = param.endDate;
        query.albumId = param.classId;
        query.pageNum = param.pageNum;
        query.pageSize = param.pageSize;
        query.familyId = param.familyId;
        query.descending = param.descending;
        query.fileType = param.fileType;
        return query;
    }
}
