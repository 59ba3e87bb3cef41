/*
 * One page of video details, holding paging counters, the album header in videoAlbums and a detail
 * list that starts empty.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AppStoreVideoDetailList implements Serializable {
    public long pageNum;
    public long pageSize;
    public long totalItems;
    public AppStoreVideoAlbums videoAlbums;
    public ArrayList<AppStoreVideoDetail> list = new ArrayList<>();
}
