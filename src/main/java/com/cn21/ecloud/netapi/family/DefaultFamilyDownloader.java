/*
 * Public FamilyDownloader subclass that adds no behaviour; it only passes the session to the
 * parent constructor.
 */
package com.cn21.ecloud.netapi.family;

import com.cn21.sdk.family.netapi.Session;

public class DefaultFamilyDownloader extends FamilyDownloader {


    /**
     * <p>通过指定参数构造一个DefaultFamilyDownloader对象.</p>
     *
     * @param session 认证信息
     */
    public DefaultFamilyDownloader(Session session) {
        super(session);
    }


}
