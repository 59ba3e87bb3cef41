package com.cn21.ecloud.base;

import android.util.SparseIntArray;

import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.bean.ProvinceList;

import java.util.List;

/**
 * State shared across screens for the running process.
 */
public class AppState {
    /** PIDs of the app's other processes, by scan order. */
    public static SparseIntArray otherProcessIds;
    /** Provinces and cities of the broadband area lists, once fetched. */
    public static ProvinceList provinceList;
    /** The families of the logged-in account, from the last family list. */
    public static List<Family> families;
    /** The logged-in account's name. */
    public static String currentAccount;
}
