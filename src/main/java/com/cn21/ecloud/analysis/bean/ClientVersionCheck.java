/*
 * Version-check result whose needUpdated returns true only when upgrade is exactly "0"; null or
 * any other text gives false.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

public class ClientVersionCheck implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String cientVersion;
	public String upgrade;
	public String upgradeTip;
	public String downloadUrl;
	
	public boolean needUpdated(){
		if("0".equals(upgrade)){
			return true;
		}else{
			return false;
		}
	}
}
