/*
 * Reads the stored account string from app-private SharedPreferences and, when it is non-empty and
 * differs from the account cached in DeviceInfo, replaces the cached value and sends a change
 * notification. The lookup helpers return null instead of throwing when the context is missing or
 * the preferences call fails, so updateAccount treats that case like an empty account.
 */
package com.cn21.ued.apm.util.manager;

import android.content.SharedPreferences;

import com.cn21.ued.apm.data.DeviceInfo;
import com.cn21.ued.apm.data.UedApplicaionData;
import com.cn21.ued.apm.util.DeviceUtils;
import com.cn21.ued.apm.util.ThrowableFormatter;
import com.cn21.ued.apm.util.log.Logger;

/**账号信息的管理者*/
public class AccountManager {
    
    /** 读取保存的账号信息，有变化时更新 */
    public static void updateAccount(){
        String newAccount = getAccount();
        // An empty or missing stored value never clears the cached account; the old value is kept.
        if(!ThrowableFormatter.isEmpty(newAccount) && !newAccount.equals(DeviceInfo.getAccountInfo())){
            DeviceInfo.setAccountInfo(newAccount);
            DeviceUtils.notifyAccountChanged();
            Logger.info("uxSDK -> value", "uxSDK -> 账号信息改变为：" + newAccount);
        }else{
            Logger.info("uxSDK -> value", "uxSDK -> 账号信息为空或者相同!");
        }
    }
    
    public static String getAccount() {
        SharedPreferences share = getSharedPreferences();
        if(share != null){
            return share.getString(DeviceInfo.getAccountKey(), null);
        }
        return null;
    }

    public static SharedPreferences getSharedPreferences() {
        SharedPreferences share = null;
        try{
            if (UedApplicaionData.context != null)
                share = UedApplicaionData.context.getSharedPreferences(DeviceInfo.getAccountPreferencesName(), 0);
        }catch(Exception e){
            Logger.error("uxSDK", ThrowableFormatter.getStackTraceString(e));
        }catch(Throwable e){
            Logger.error("uxSDK", ThrowableFormatter.getStackTraceString(e));
        }
        
        return share;
    }

}
