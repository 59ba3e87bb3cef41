/*
 * Response carrying a cloud video link and its private key.
 */
package com.cn21.yj.model;

import com.cn21.yj.app.base.BaseEntity;

public class CloudVideoRes extends BaseEntity {
    public String url;
    public String privateKey;
}
