package com.evlevio.smarthome.viewer.constant;

/**
 * 错误码枚举
 **/
public enum ErrorEnum {

    // basic
    ERR(-1),             // 一般错误
    ERR_PARAM(-2),       // 参数错误
    ERR_NOMEM(-3),       // 内存不足
    ERR_NOINIT(-4),      // 没有初始化
    ERR_NORES(-5),       // 无资源
    ERR_OVERFLOW(-6),    // 溢出
    ERR_MAGIC_N(-7),     // 魔数错误
    ERR_KEY_UNEXIST(-8), // Key不存在
    ERR_FILE_EXIST(-9),  // 文件存在(已经运行过，无需重复运行)
    ERR_AUTHORITY(-10),  // 权限不允许
    ERR_CLOSE(-11),       // 写关闭描述符错误
    ERR_SUPPORT(-12),    // 暂不支持
    ERR_NOADDR(-13),     // 无地址
    ERR_FREQUENTLY(-14), // 过于频繁
    ERR_TRYAGAIN(-15),   // 重试 可能没有找到服务
    ERR_FULL(-16),       // 满了
    ERR_NET(-80),        // 网络原因
    ERR_TIMEOUT(-83),
    DES_CHANGE(-100),    // 加密方式改变了
    ERR_FILEEND(-101),   // 文件末尾
    ERR_FILEWAIT(-102),

    ERR_EXIST(-110),     // 不存在

    /**
     * Zero is the only success code. Failures are negative in the basic group and positive in the
     * grouped blocks.
     */
    SUCCESS(0),          // 成功

    // common
    CHARACTER(1001),  // 帐号和密码不能包含特殊字符
    NO_WIFI_MODULE(1002),    // 无wifi模块
    WIFI_IS_CLOSE(1003),     // wifi已关闭

    // sign
    SIGN_NO_SVR_DISTRI(1101), // 无可用服务分布式
    FREQUENT_OPERATION(1103), // 频繁操作

    // auth
    COMPANY_ID_INVALID(1111),  // 厂商id无效
    COMPANY_NO_PRIVILEGE(1112), // 厂商无权限
    APP_ID_INVALID(1113),      // 上层应用id无效
    APP_ID_NO_PRIVILEGE(1114),  // 上层应用无权限
    LICENSE_NOT_EXIST(1115),   // license不存在
    LICENSE_EXPIRE(1116),      // license过期
    LICENSE_DISABLE(1117),      // license被禁用
    APP_HAVE_NO_LICENSE_COUNT(1118), //应用没有license或者license的个数为0

    // device
    DEVICE_NO_THERE(1121),       // 设备不存在
    DEVICE_DISABLE(1122),         // 设备被禁用
    DEVICE_VERSION_DISABLE(1123), // 设备版本被禁用

    // deviceSvr
    DEVICE_SVR_CALL_FAILED(1131), // 设备服务调用失败

    // busi
    DEVICE_NO_BUSI_CONFIG(1141),        // 设备配置不存在
    RESOLUTION_ABILITY_NOT_SUPPORT(1142), //分辨率能力值不支持
    RESOLUTION_BUSI_NOT_SUPPORT(1143),    //切换的分辨率值超过设备能力集中的范围
    PTZ_IS_MAX(1144),                     //设备云台到最大位置了

    EXIT_GROUP_ERR(1146),      // 离开家庭群失败
    SDCARD_FORMATTING_ERR(1148), // SD卡正在格式化中
    SDCARD_NOT_EXIST(1149), // SD卡不存在
    SDCARD_WR_ERR(1150), // SD卡读写失败
    ADD_CHILD_DEVICE_TIMEOUT(1151), // 添加子设备超时
    CHILD_DEVICE_EXIST(1152), // 设备已存在
    HUB_OPT_ERR(1153), //操作hub子设备关系文件未知错误
    QUERY_RECORD_NO_PRIVILEGE(1154),  //无查询录像权限
    CLOUD_SVR_CALL_FAILED(1155),  //云服务调用失败
    LOCAL_RECORD_NOT_EXIST(1156),  //本地录像不存在
    CLOUD_FILE_EXPIRE(1157),  //录像文件已过期

    // Register(account)
    ACCOUNT_IS_EXIST(2001),           // 该帐号已注册
    /**
     * Declared out of numeric order: its code is 2207, not 2002, and valueOfInt lists it after
     * 2013.
     */
    VERIFICATION_CODE_NOT_EXIST(2207), //验证码错误
    REG_OTHER_ERR(2003),           // 注册错误(其他错误)
    // Login
    ACCOUNT_NOT_EXIST(2004),      // 该帐号不存在
    USER_ACCOUNT_PWD_ERR(2005),  // 密码错误
    VERIFY_OPENID_ERR(2006),     // OPENID验证失败
    ACCOUNT_FORBIDDEN(2007),     // 该账号已被禁用
    UTOKEN_NOT_EXIST(2008),      // 用户token不存在
    SMS_CODE_FREQUENT(2009),     // 验证码下发过于频繁
    USER_REJECT_INVITE(2010),	 // 邀请被拒绝
    GTOKEN_NOT_MATCH(2011),		//gtoken验证失败
    DEVICE_IS_IN_GROUP(2012),	//用户删除设备失败，设备已经加入家庭群
    USER_NO_PRIVILEGE(2013),    //用户操作设备无权限


    // Media
    DEVICE_P2P_NOT_SUPPORT(3001), // 设备不支持P2P协议
    CONN_NOT_MATCH(3002),        // 无法协商匹配
    MEDIA_MATCH_TIMEOUT(3003),   // NAT超时
    MEDIA_CHANNEL_NOT_EXIST(3004), //媒体通道不存在
    MEDIA_PLAY_UPPER_LIMIT(3005), //开启视频播放达到上限
    MEDIA_INVALID(3006), //媒体链路不可用

    // Common
    MALLOC_ERR(4001),  // Malloc分配内存失败
    JSON_DECODE_ERR(4002), // Json解码失败
    JSON_ENCODE_ERR(4003), // Json编码失败
    API_PARAM_ERR(4004),   // API参数解析错误
    METHOD_ERR(4005),       // 方法错误
    ENCRYPT_ERR(4006),      // 加密错误
    DECRYPT_ERR(4007),      // 解密错误
    BUF_READ_ERR(4008),     // 缓冲区读取出错
    TLS_PEM_KEY_ERR(4009),  // TLS证书错误
    AUTH_ATOKEN_ERR(4010),  // 异步令牌错误
    REDIS_PUB_ERR(4011),   //redis发布消息错误
    DB_CONNECT_ERR(4012), //数据库连接错误
    DB_INSERT_ERR(4013), //数据库插入错误
    DB_SELECT_ERR(4014),   //数据库查询错误
    DB_UPDATE_ERR(4015), //数据库更新错误
    DB_DELETE_ERR(4016), //数据库删除错误
    DB_NO_RECORD_ERR(4017), //数据库没有对应的记录项
    DB_DUPLICATE_KEY(4018), //数据库插入重复的key
    NET_LISTEN_ERR(4019), //网络监听失败
    CLOSED(4020),           //TCP连接在其他端被关闭
    IDSVR_NOT_FOUND(4021),  //找不到id服务
    IDSTUNSVR_NOT_FOUND(4022),  //找不到idstun服务
    BUSISVR_NOT_FOUND(4023),  //找不到busi服务
    MEDIASVR_NOT_FOUND(4024), //找不到media服务
    LINKSVR_NOT_FOUND(4025), //找不到link服务
    USERSVR_CALL_FAILED(4026),//user服务调用失败
    IDSVR_CALL_FAILED(4027),  //id服务调用失败
    IDSTUN_CALL_FAILED(4028), //idstun服务调用失败
    PUSHSVR_NOT_FOUND(4029),  //找不到push服务
    GATEWAYSVR_CALL_FAILED(4030),//gateway服务调用失败
    COMPMNGSVR_CALL_FAILED(4031),//公司管理服务调用失败
    PUBSUBSVR_NOT_FOUND(4032),  //找不到公共订阅服务
    SYSNOTICESVR_NOT_FOUND(4033),//找不到系统消息通知服务
    GATEWAYSVR_NOT_FOUND(4034),  //gateway服务没找到
    HTTPSVR_NOT_FOUND(4035),//http请求服务没找到
    HTTPSVR_CALL_FAILED(4036),  //http服务调用失败
    BUSISVR_CALL_FAILED(4037),  //busi服务处理失败
    ID_CALL_FAILED(4038), //id服务调用失败
    SIGN_CALL_FAILED(4039), //sign授权服务调用失败
    LINK_CALL_FAILED(4040),   //link服务调用失败
    LOGSVR_CALL_FAILED(4041),   //log服务调用失败
    USERSVR_NOT_FOUND(4042),  //找不到user服务
    SYSNOTICESVR_CALL_FAILED(4043), //sysnotic系统消息通知服务调用失败
    PUBSUBSVR_CALL_FAILED(4044),  //公共订阅服务调用失败
    DYNAMICMETHOD_CALL_FAILED(4045), //动态方法调用失败
    PLAYLOAD_IS_FULL(4046),   //服务负载已满
    GRPCSVR_CALL_FAILED(4047),    //grpc服务调用失败
    DEVICESVR_NOT_FOUND(4048),    //找不到设备服务
    /**
     * Shares 4049 with PICTURESVR_NOT_FOUND, so the two compare equal by intValue() and cannot be
     * told apart from a received code.
     */
    EVENTSVR_NOT_FOUND(4049),    //找不到事件服务/找不到图片服务
    PICTURESVR_NOT_FOUND(4049),    //找不到图片服务
    ZONE_NOT_FOUND(4050),    //找不到区域信息
    NET_WRITE_BLOCK(4051),    //写时阻塞
    SOCKET_CLOSED(4052),    //socket已关闭
    SOCKET_READERR(4053),    //socket读出错
    ID_PARSEERR(4054),    //id解析错误
    NET_DNSPARSE_ERR(4055),    //id地址解析错误
    NET_REQ_TIMEOUT(4056),    //id请求超时
    SUBPUB_TOKEN_NOTEXIST(4057), //subpub服务令牌不存在
    SOCKET_ACCEPT_ERROR(4058),//socket  建立连接 出错
    OPERATION_TOO_FREQUENT(4059),//频繁连接请求
    PARSE_IP_ERR(4060),//解析IP错误
    GETSVRPUBKEY_ERR(4061),//获取服务端的公钥错误
    LINKNOTICESVR_NOT_FOUND(4062),//找不到推送认证服务的地址
    ENCRYPTTYPE_ERROR(4064),//加密类型错误
    VIDEOSVR_NOT_FOUND(4065),  //找不到视频服务
    EXCEPTIONSVR_NOT_FOUND(4066),  //找不到异常服务
    LOGSVR_NOT_FOUND(4067),  //找不到日志服务
    OPRECORDSVR_NOT_FOUND(4068),  //找不到操作记录服务
    NATSTUNSVR_NOT_FOUND(4069),  //找不到natstun服务
    COMBO_CALL_FAILED(4070),  //套餐调用失败
    COMBO_NOT_FOUND(4071),  //套餐不存在
    // zone
    GROUPNOTHERE(4407),          // 家庭群不存在

    //device
    DEVICENOTINGROUP(4409),  // 家庭群下没有此设备
    WAKEUP_DEVICEERR(4422),   //设备唤醒失败

    // config
    DEVICEOFFLINE(4602), //  设备离线
    DEVICE_ISSLEEP(4610), //设备处于休眠状态
    HAVENOGROUPS(4612), //没有家庭群信息

    // auth
    REG_AUTH_ERR(5001),       // 设备认证时未进行鉴权
    SIGN_ATOKEN_NOT_EXIST(5002), // 登录令牌不存在
    SIGN_MANAGE_NOMETHOD(5004),
    GENERALUTOKEN_ERR(5005),  // 用户登录类型不匹配
    UTOKEN_NOTAUTHED(5006),     // 用户登录未进行鉴权
    // User
    USERNOTHERE(5007),          // 用户不存在
    USERISINGROUP(5011),        // 用户已经在家庭群
    ROLENOTEXIST(5013),         // 角色不存在
    CHILDGROUPNOTEXIST(5014),   //子群不存在
    ROLEISINUSE(5015),          //角色已存在子群中
    GROUPISINGROUP(5016),       //添加已存在群的群
    USERNOTINGROUP(5017),      // 用户不存在群中
    GROUPNOTINGROUP(5019),      //组不在群中
    DEVICEISSLEEP(5021),        //设备处于休眠状态
    ID_MAXIDINDEX_GETERR(5024),  //获取最大索引值错误
     /*App*/
    APPNOTEXIST(5026),//应用不存在
    APPDISABLE(5027),//应用已禁用
    APPAUTHTYPE_ERR(5031),//应用授权类型错误，取值范围为0-2
    APPISEXIST(5032),//应用已经存在
    ACCOUNTTYPENOTBIND(5034),//帐号类型未绑定
    APPAUTHTYPENOTSUPPORT(5036),//应用授权类型不支持
    DEVICE_NOT_AUTH(5038),     //设备未鉴权
    UTOKEN_NOT_AUTH(5039),     //用户未鉴权
    DEVICE_FORBIDDEN(5040),        // 设备被禁用
    UTOKEN_FORBIDDEN(5041),//登录后用户禁用
    UTOKEN_CHECKERR(5042),//utoken检验错误
    SYSCOMMAND_FAIL(5043), //系统命令执行失败
    PUSHTEMPLATENOTEXIST(5044), //推送模版不存在
    DEVICE_LIMIT_AUTH(5045),     //设备未一机一密
    SIGN_SVRKEY_NOTEXIST(5046), // 服务密钥不存在
    SVRPUBKEY_NOTEXIST(5047), //旧服务公钥密钥不存在 新服务id+公钥验证失败
    FILETYPE_NOTEXIST(5048),//文件类型不存在

    // subPub(pub)
    SUBPUB_SUBJ_NOT_EXIST(8000),          // 订阅的消息不存在
    SUBPUB_ID_TYPE_NOT_SUPPORT(8001),     // 不支持的TAG格式
    NOTICE_QUEUE_WRITE_ERR(8002),         //消息队列写入错误
    NOTICE_PROTO_NOT_SUPPORT(8003),       //不支持的协议
    LANGUAGE_NOT_EXIST(8004),             //多国语言不存在
    SUBPUB_PUBLISH_MSG_ERR(8005),         // 消息发布错误
    NOTICE_JUMP_NOTIE_SUPPORT(8006),      //暂不支持跳转





    // subPub(sub) / request
    SIGNAL_NOT_SUPPORT(9001), // 信令不支持
    SERVICE_TIMEOUT(9002),    // 对端服务超时
    SIGNAL_ALREADY_CACHE(9003),//服务不在线，APP重试
    SIGNAL_DISCARD(9004),//信令加入队列失败，或缓存，超过缓存时长失效。

    //device signal
    CMD_NOT_SUPPORT(9010),  //信令不支持

    // sign
    DEVICE_REG_FORBIDDEN(9030),      // 设备注册禁用
    DEVICE_LOGIN_FORBIDDEN(9031),    // 设备登录禁用
    /**
     * Largest code in the enum. valueOfInt has no case for it and finds it in its default.
     */
    TIME_OUT(99999),    // 超时
    ;


    /**
     * Numeric code exchanged with callers. It is not ordinal(), because the constants are not
     * declared in code order, e.g. 2207 sits between 2001 and 2003.
     */
    private int value = 0;

    private ErrorEnum(int value) {
        this.value = value;
    }

    /**
     * Maps a numeric code back to its constant. Codes declared above but not listed here
     * (4001–4071, 4407–4612, 5001–5048, 8000–8006 and 99999) are found by the default among the
     * declared constants; any other code yields ERR, whose intValue() is -1 rather than the input.
     */
    public static ErrorEnum valueOfInt(int code) {
        switch (code) {
            // -1 is listed explicitly but would reach ERR through the default anyway.
            case -1:
                return ERR;
            case -2:
                return ERR_PARAM;
            case -3:
                return ERR_NOMEM;
            case -4:
                return ERR_NOINIT;
            case -5:
                return ERR_NORES;
            case -6:
                return ERR_OVERFLOW;
            case -7:
                return ERR_MAGIC_N;
            case -8:
                return ERR_KEY_UNEXIST;
            case -9:
                return ERR_FILE_EXIST;
            case -10:
                return ERR_AUTHORITY;
            case -11:
                return ERR_CLOSE;
            case -12:
                return ERR_SUPPORT;
            case -13:
                return ERR_NOADDR;
            case -14:
                return ERR_FREQUENTLY;
            case -15:
                return ERR_TRYAGAIN;
            case -16:
                return ERR_FULL;
            case -80:
                return ERR_NET;
            case -83:
                return ERR_TIMEOUT;
            case -100://加密信息改变
                return DES_CHANGE;
            case -101:
                return ERR_FILEEND;
            case -102:
                return ERR_FILEWAIT;
            case -110: //不存在
                return ERR_EXIST;

            // The success code 0 is answered here, before the default's look-up.
            case 0:
                return SUCCESS;

            case 1001:
                return CHARACTER;
            case 1002:
                return NO_WIFI_MODULE;
            case 1003:
                return WIFI_IS_CLOSE;

            case 1101:
                return SIGN_NO_SVR_DISTRI;
            case 1103:
                return FREQUENT_OPERATION;

            case 1111:
                return COMPANY_ID_INVALID;
            case 1112:
                return COMPANY_NO_PRIVILEGE;
            case 1113:
                return APP_ID_INVALID;
            case 1114:
                return APP_ID_NO_PRIVILEGE;
            case 1115:
                return LICENSE_NOT_EXIST;
            case 1116:
                return LICENSE_EXPIRE;
            case 1117:
                return LICENSE_DISABLE;
            case 1118:
                return APP_HAVE_NO_LICENSE_COUNT;

            case 1121:
                return DEVICE_NO_THERE;
            case 1122:
                return DEVICE_DISABLE;
            case 1123:
                return DEVICE_VERSION_DISABLE;

            case 1131:
                return DEVICE_SVR_CALL_FAILED;

            case 1141:
                return ErrorEnum.DEVICE_NO_BUSI_CONFIG;
            case 1142:
                return ErrorEnum.RESOLUTION_ABILITY_NOT_SUPPORT;
            case 1143:
                return ErrorEnum.RESOLUTION_BUSI_NOT_SUPPORT;
            case 1144:
                return ErrorEnum.PTZ_IS_MAX;

            case 1146:
                return EXIT_GROUP_ERR;

            case 1148:
                return SDCARD_FORMATTING_ERR;
            case 1149:
                return SDCARD_NOT_EXIST;
            case 1150:
                return SDCARD_WR_ERR;
            case 1151:
                return ADD_CHILD_DEVICE_TIMEOUT;
            case 1152:
                return CHILD_DEVICE_EXIST;
            case 1153:
                return HUB_OPT_ERR;
            case 1154:
                return QUERY_RECORD_NO_PRIVILEGE;
            case 1155:
                return CLOUD_SVR_CALL_FAILED;
            case 1156:
                return LOCAL_RECORD_NOT_EXIST;
            case 1157:
                return CLOUD_FILE_EXPIRE;


            case 2001:
                return ACCOUNT_IS_EXIST;
            case 2003:
                return REG_OTHER_ERR;
            case 2004:
                return ACCOUNT_NOT_EXIST;
            case 2005:
                return USER_ACCOUNT_PWD_ERR;
            case 2006:
                return ErrorEnum.VERIFY_OPENID_ERR;
            case 2007:
                return ErrorEnum.ACCOUNT_FORBIDDEN;
            case 2008:
                return ErrorEnum.UTOKEN_NOT_EXIST;
            case 2009:
                return ErrorEnum.SMS_CODE_FREQUENT;
            case 2010:
                return ErrorEnum.USER_REJECT_INVITE;
            case 2011:
                return ErrorEnum.GTOKEN_NOT_MATCH;
            case 2012:
                return ErrorEnum.DEVICE_IS_IN_GROUP;
            case 2013:
                return ErrorEnum.USER_NO_PRIVILEGE;

            case 2207:
                return ErrorEnum.VERIFICATION_CODE_NOT_EXIST;

            case 3001:
                return DEVICE_P2P_NOT_SUPPORT;
            case 3002:
                return CONN_NOT_MATCH;
            case 3003:
                return MEDIA_MATCH_TIMEOUT;
            case 3004:
                return MEDIA_CHANNEL_NOT_EXIST;
            case 3005:
                return MEDIA_PLAY_UPPER_LIMIT;
            case 3006:
                return MEDIA_INVALID;

            case 9001:
                return SIGNAL_NOT_SUPPORT;
            case 9002:
                return SERVICE_TIMEOUT;
            case 9003:
                return SIGNAL_ALREADY_CACHE;

            case 9004:
                return SIGNAL_DISCARD;

            case 9010:
                return CMD_NOT_SUPPORT;

            case 9030:
                return DEVICE_REG_FORBIDDEN;
            case 9031:
                return DEVICE_LOGIN_FORBIDDEN;

            // Codes without a case, e.g. 4001 or 99999, are looked up among the declared
            // constants; an undeclared code collapses to ERR and the original number is lost.
            default:
                for (ErrorEnum error : values()) {
                    if (error.value == code) {
                        return error;
                    }
                }
                return ERR;

        }

    }

    /**
     * Returns the declared code, not ordinal(). Pass this value to valueOfInt for a round trip;
     * PICTURESVR_NOT_FOUND, which shares 4049, comes back as EVENTSVR_NOT_FOUND.
     */
    public int intValue() {
        return this.value;
    }
}
