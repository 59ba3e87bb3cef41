/*
 * Defines integer result codes for HTTP replies: 0 means success and negative values mean errors.
 * errorCodeMap links codes to Chinese messages, and getErrorStr looks them up. SYSTEM_ERROR (-4)
 * and MD5_ERROR (-9) have no map entry, so they resolve to null like any unlisted code.
 */
package com.cn21.ecloud.lan.sharefileclient.bean;

import java.util.HashMap;

/**
 * http请求返回的 错误码
 */
public class ResultCode {
    public static final int SUCESS = 0;
    public static final int PARAM_ERROR = -1; //请求的参数是否存在异常
    public static final int FILE_NOT_EXSIT = -2;//请求的文件或者文件夹不存在
    public static final int DISK_NOT_EXIST = -3; //请求的存储器盘符不存在
    public static final int SYSTEM_ERROR = -4; //远端服务器内部异常
    public static final int DEVICE_NOT_BIND_ERROR = -5; //设备没绑定
    public static final int UP_LOAD_TASK_ID_NOT_EXSIT = -6; //上传的任务id不存在
    public static final int UP_LOAD_TASK_EXSIT = -7; //上传的任务已经存在
    public static final int FILE_OR_FOLD_EXSIT = -8; //文件或者文件夹已经存在
    public static final int MD5_ERROR = -9; //远程计算的md5 与服务器端计算的md5 不一致
    public static final int CONTENT_TYPE_ERROR = -10; //文件的类型错误
    public static final int MULTI_PART_ERROR = -11; //传输出错
    public static final int ILLEGAL_OPERATE = -12; //不支持当前操作
    public static final int NETWORK_REQUEST_ERROR = -13; //网络请求出错
    public static final int LOCAL_HTTP_OR_DISK_IS_ERROR = -14; //本地网络请求出错
    public static final int SAME_DIR_OPERATE_ERROR = -15; //同一个文件夹操作错误
    public static final int SIGNATURE_ERROR = -16; //签名错误
    public static final int CLIENTNO_LOGIN_ERROR = -17; //远程客户端没有登录应用
    public static final int CLIENTNOHOMECLOUD_ERROR = -18;//该设备还未登录家庭或者不是家庭的成员，暂不能浏览内容，请登录并加入该家庭后再次访问
    public static final int CLIENTCLOSESHARE_ERROR = -19; //远程客户端没有开启允许家庭设备共享开关
    public static final int REQUEST_NET_WORK_ERROR=-20;//远程客户端出小差，也许远程客户端断开网络，可以尝试一下解决方法：1.重启客户端；2.退出到搜索设备界面重新搜索。

    /**
     * -111 lies outside the -1 to -20 run used by the other errors.
     */
    public static final int UN_KNOW_ERROR = -111;//未知错误

    /**
     * Filled by an instance initializer inside an anonymous HashMap subclass when the class loads.
     * The field is public and not final, so other code can change or replace it.
     */
    public static HashMap<Integer, String> errorCodeMap = new HashMap<Integer, String>() {{
        put(SUCESS, "请求成功");
        put(PARAM_ERROR, "参数错误");
        put(FILE_NOT_EXSIT, "请求的文件或者文件夹不存在");
        put(DISK_NOT_EXIST, "请求的存储器盘符不存在");
        put(DEVICE_NOT_BIND_ERROR, "设备没绑定错误");
        put(UP_LOAD_TASK_ID_NOT_EXSIT, "上传任务不存在");
        put(UP_LOAD_TASK_EXSIT, "上传的任务已经存在");
        put(FILE_OR_FOLD_EXSIT, "文件或者文件夹已经存在");
        put(CONTENT_TYPE_ERROR, "文件内容的类型错误");
        put(MULTI_PART_ERROR, "传输");
        put(ILLEGAL_OPERATE, "不支持当前操作,请检查当前账号的权限");
        put(NETWORK_REQUEST_ERROR, "网络请求出错");
        put(LOCAL_HTTP_OR_DISK_IS_ERROR, "本地网络请求出错");
        put(SAME_DIR_OPERATE_ERROR, "同一个文件夹操作错误");
        put(SIGNATURE_ERROR, "签名错误");
        put(CLIENTNO_LOGIN_ERROR, "远程客户端没有登录星桥盘应用");
        put(CLIENTNOHOMECLOUD_ERROR, "该设备还未登录家庭或者不是家庭的成员，暂不能浏览内容，请登录并加入该家庭后再次访问");
        put(CLIENTCLOSESHARE_ERROR, "远程客户端没有开启允许家庭设备共享开关");
        // This message has embedded newlines, so it displays as three lines.
        put(REQUEST_NET_WORK_ERROR,"远程客户端出小差，也许远程客户端断开网络，可以尝试一下解决方法：\n" +
                                    "1.重启客户端；\n" +
                                    "2.退出到搜索设备界面重新搜索。");

        put(UN_KNOW_ERROR, "未知错误");


    }};

    /**
     * The int is boxed to an Integer key. getErrorStr(-16) returns "签名错误", while getErrorStr(-9)
     * or getErrorStr(5) returns null, so callers must handle null.
     */
    public static String getErrorStr(int errorCode) {
        return errorCodeMap.get(errorCode);
    }

}
