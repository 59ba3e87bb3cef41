/*
 * Serializable record for one cover entry: big class id and name, cover file id, face data and
 * file id.
 */
package com.cn21.ecloud.smartphoto.netapi.bean;

import java.io.Serializable;

// 组相册封面
public class BigCoverFile implements Serializable {
    public static final long serialVersionUID = 1L;

    public String bigClassId;
    public String className;
    public Long coverFileId;
    public String faceData;
    public Long fileId;
}
