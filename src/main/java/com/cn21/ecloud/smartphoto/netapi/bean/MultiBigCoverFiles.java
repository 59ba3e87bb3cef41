/*
 * Serializable record for one big class with its cover file id, class count, the small-class cover
 * ids and the small-class album entries.
 */
package com.cn21.ecloud.smartphoto.netapi.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultiBigCoverFiles implements Serializable {

    public static final long serialVersionUID = 1L;

    public String bigClassId;
    public String className;
    public Long coverFileId;
    public List<Long> coverList;//小类封面
    public List<MultiBigCoverFileIdList> fileIdList;//小类相册
    public Long classCount;
    /**
     * Both lists start empty instead of null, so callers can add entries or iterate at once.
     */
    public MultiBigCoverFiles() {
        this.coverList = new ArrayList<Long>();
        this.fileIdList = new ArrayList<MultiBigCoverFileIdList>();
    }
}
