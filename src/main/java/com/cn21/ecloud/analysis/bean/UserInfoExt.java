package com.cn21.ecloud.analysis.bean;

/**
 * Extended profile fields. All are strings and start null.
 */
public class UserInfoExt
{
	/** 登陆名**/
	public String loginName;
	
	/** 安全手机 */
	public String safeMobile;
	
	/** 邮箱 **/
	public String email;
	
	/** 生日 **/
	public String birthday;
	
	/** 头像链接 */
	public String headPortraitUrl;
	
	/** 真实姓名 */
	public String realname;
	
	/** 身份证 */
	public String idNumber;
	
	/** 性别 **/
	public String gender;
	
	/** 昵称 **/
	public String nickName;
	
	/** 云账号的手机号 */
	public String mobile;
}
