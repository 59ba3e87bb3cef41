/*
 * Account profile with capacity and availability figures. The part of the login name before the
 * last @ is derived on demand and cached.
 */
package com.cn21.ecloud.analysis.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class UserInfo implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	/** 登录名 **/
	public String				loginName;

	/** 容量 **/
	public long					capacity;

	/** 可用量 **/
	public long					available;

	public long					maxFilesize;

	/** 昵称 **/
	public String				nickName;

	/** 头像链接 */
	public String				headPortraitUrl;

	/** 去掉@后缀的登录名 **/

	private String				nameWithoutPostfix;

	/**
	 * Recomputes the name on each call while loginName is set: a@b@c gives a@b, and a name without
	 * @ is returned whole. An empty or null loginName returns an empty string and leaves the
	 * cached field as it was.
	 */
	public String getNameWithoutPostfix()
	{
		String ret = "";
		if (!TextUtils.isEmpty(loginName))
		{
			int index = loginName.lastIndexOf("@");
			if (index < 0)
			{
				nameWithoutPostfix = loginName;
			}
			else
			{
				nameWithoutPostfix = loginName.substring(0, index);
			}
			ret = nameWithoutPostfix;
		}
		return ret;
	}

	/** Takes every value of another user info. */
	public void copy(UserInfo other)
	{
		// The argument must not be null. The cached name is taken as stored, not recomputed.
		this.loginName = other.loginName;
		this.capacity = other.capacity;
		this.available = other.available;
		this.maxFilesize = other.maxFilesize;
		this.nickName = other.nickName;
		this.headPortraitUrl = other.headPortraitUrl;
		this.nameWithoutPostfix = other.nameWithoutPostfix;
	}

	/**
	 * The value set here is replaced by the next getNameWithoutPostfix call whenever loginName is
	 * non-empty.
	 */
	public void setNameWithoutPostfix(String nameWithoutPostfix)
	{
		this.nameWithoutPostfix = nameWithoutPostfix;
	}
}
