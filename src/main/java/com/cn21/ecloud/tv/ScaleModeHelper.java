/*
 * Maps its own static displayMode, separate from PlayerState's, to a scale mode: 2 yields 2 and
 * every other value yields 1.
 */
package com.cn21.ecloud.tv;

public class ScaleModeHelper {
    public static int displayMode = 1;

    public static int getDisplayMode() {
        int scaleMode = 1;
        switch (displayMode){
            case 2:
                scaleMode = 2;
                break;
            default:
                break;
        }
        return scaleMode;
    }
}
