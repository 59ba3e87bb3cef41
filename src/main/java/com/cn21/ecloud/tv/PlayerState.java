/*
 * Holds process-wide UI and playback state as public static fields that any class reads and writes
 * directly, with no synchronization; isDisplayModeTwo is the one derived check.
 */
package com.cn21.ecloud.tv;

import com.cn21.ecloud.analysis.bean.NasFolder;

public class PlayerState {
    //显示模式，2：云相册
    public static int displayMode = 1;
    public static int networkState = 1;
    public static int sortOrder = 1;
    public static boolean isFullscreen = false;
    public static boolean isCasting = false;
    /**
     * Starts at -1, before any index has been chosen.
     */
    public static int selectedIndex = -1;
    public static String currentFolderPath = null;
    public static NasFolder currentFolder = null;
    public static boolean isSelectionMode = false;
    /** Second verification of the personal cloud: 2 once passed. */
    public static int verifyState = 0;
    public static boolean verified = false;

    /**
     * 返回当前是否是云相册模式
     */
    public static boolean isDisplayModeTwo() {
        return displayMode == 2;
    }


}
