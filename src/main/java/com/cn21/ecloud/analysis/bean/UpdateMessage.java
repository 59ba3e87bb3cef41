package com.cn21.ecloud.analysis.bean;

/**
 * 在线更新用到的bean
 */
public class UpdateMessage
{
	// 升级类型 1.不升级 2. 选择升级 3.强制升级
	public int	messageType;

}
