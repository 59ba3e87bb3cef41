package com.cn21.ecloud.contacts.api;

/**
 * 
 * <p>Title: 通讯录上传配置常量类</p>
 * <p>Description: 通讯录上传配置常量类</P>
 * 
 */
public class ConstantConfig {

    /**
     * 日志引导语开启标志，发行版为false
     */
    public static final boolean DEBUG = false;
    /**
     * 通讯录上传服务地址
     */
    public static final String CLOUD_CONTACT_HOST = "http://203.0.113.86/api";

    
    
}
