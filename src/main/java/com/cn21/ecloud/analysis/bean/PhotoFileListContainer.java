/*
 * Total count and photo list nested in PhotoFileList; the list starts empty rather than null.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoFileListContainer implements Serializable {
    /** <> xml模型数据 数据总数</> */
    public long count;

    /** <> xml模型数据 照片列表</> */

    public List<PhotoFile> photoFile = new ArrayList<PhotoFile>();
}
