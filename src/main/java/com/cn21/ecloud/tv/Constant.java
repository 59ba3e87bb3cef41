package com.cn21.ecloud.tv;

import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.bean.DataFlowBean;

/**
 * The values the older screens and services share: the app's version and channel (taken from
 * AppConfig when first used, after the application has read them), the file type lists, the
 * screen size, the logged-in user and the transferred-bytes counter.
 */
public final class Constant {

	private Constant() {
	}

	public static String VERSION = AppConfig.VERSION;
	public static String MY_VERSION_NAME = AppConfig.VERSION;
	public static String CHANNELID = AppConfig.channelId;

	public static final String[] PIC_ARRAY = AppConfig.PIC_SUFFIXES;
	public static final String[] MUSIC_ARRAY = AppConfig.AUDIO_SUFFIXES;
	public static final String[] VIDEO_ARRAY = AppConfig.VIDEO_SUFFIXES;
	public static final String[] DOCUMENT_ARRAY = AppConfig.DOC_SUFFIXES;

	public static int screenWidth = AppConfig.screenWidth;
	public static int screenHeight = AppConfig.screenHeight;

	public static UserInfo userInfo = new UserInfo();
	public static String nickName;

	public static final DataFlowBean dataFlow = new DataFlowBean();
}
