/*
 * Serializable pair of face data and a file id, both kept as strings.
 */
package com.cn21.ecloud.smartphoto.netapi.bean;

import java.io.Serializable;

public class MultiBigCoverFileIdList implements Serializable {

    public String faceData;
    public String fileId;

}
