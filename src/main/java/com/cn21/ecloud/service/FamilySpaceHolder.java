/*
 * Holds a single space-usage UserInfo for the process in a singleton, with helpers that save it to
 * and restore it from a Bundle under "curFamilySpaceInfo".
 */
package com.cn21.ecloud.service;

import android.os.Bundle;

import com.cn21.ecloud.analysis.bean.UserInfo;

public class FamilySpaceHolder {

    /**
     * Kept only in memory; it is lost when the process dies unless it was saved to a bundle.
     */
    private UserInfo spaceInfo;

    private static final FamilySpaceHolder instance = new FamilySpaceHolder();

    /**
     * 保存家庭云空间使用情况
     */
    public static void saveToBundle(Bundle savedInstanceState){
        if(savedInstanceState != null){
            UserInfo spaceInfo = getInstance().getSpaceInfo();
            if(spaceInfo != null){
                // Only a non-null value is saved, so a restore from a bundle without it keeps the
                // current value.
                savedInstanceState.putSerializable("curFamilySpaceInfo",spaceInfo);
            }
        }
    }

    /**
     * 恢复家庭云空间使用情况
     */
    public static void restoreFromBundle(Bundle savedInstanceState){
        if(savedInstanceState != null){
            UserInfo spaceInfo = (UserInfo)savedInstanceState.getSerializable("curFamilySpaceInfo");
            if(spaceInfo != null){
                getInstance().setSpaceInfo(spaceInfo);
            }
        }
    }

    public static FamilySpaceHolder getInstance(){
        return instance;
    }

    private FamilySpaceHolder(){}

    public final UserInfo getSpaceInfo(){
        return spaceInfo;
    }

    public final void setSpaceInfo(UserInfo spaceInfo){
        this.spaceInfo = spaceInfo;
    }
}
