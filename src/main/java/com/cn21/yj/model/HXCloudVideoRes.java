/*
 * Response carrying a recording download link and its private key.
 */
package com.cn21.yj.model;

import com.cn21.yj.app.base.BaseEntity;

public class HXCloudVideoRes extends BaseEntity {
    public String fileDownloadUrl; //下载地址
    public String privateKey;	    //私钥字符串，仅作为云端回放下载使用
}
