package com.cn21.ecloud.bean;

import android.graphics.Bitmap;

import com.cn21.ecloud.analysis.bean.UserInfoExt;

/**
 * The user's icon and extended profile, loaded together.
 */
public class RetValue {
	public Bitmap userIcon;
	public UserInfoExt userInfoExt;

	public RetValue(Bitmap userIcon, UserInfoExt userInfoExt) {
		this.userIcon = userIcon;
		this.userInfoExt = userInfoExt;
	}
}
