/*
 * Reads an integer upgrade mode from the app manifest's UPGRADE_MODE metadata and exposes it
 * through static checks. init must run before the getters reflect the manifest. Until it runs, or
 * when the metadata is absent or the lookup throws, the mode stays 1.
 */
package com.cn21.ecloud.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cn21.common.util.Logger;

public class UpgradeModeManager {
	
	//升级模式
	private static int upgradeMode = 1;
	
	public static void init(Context context){
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);   				
			Bundle metaData = ai.metaData;
			if (null != metaData) {
				// getInt falls back to 1 when the key is missing.
				upgradeMode = metaData.getInt("UPGRADE_MODE", 1);
			}
			Logger.i("UPGRADE_MODE", upgradeMode + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int getUpgradeMode() {
		return upgradeMode;
	}
	
	
	public static boolean isUpgradeMode2(){
		return upgradeMode == 2;
	}
	
	public static boolean isUpgradeMode3(){
		return upgradeMode == 3;
	}
	
	public static boolean isUpgradeMode4(){
		return upgradeMode == 4;
	}
	
	public static boolean isUpgradeMode1(){
		return upgradeMode == 1;
	}
	
}
