/*
 * Converts sizes and positions to screen pixels: dpToPx uses display density, while getViewParams
 * maps a layout designed for a 1920x1080 screen onto the real screen width.
 */
package com.smarthome.librarysdk.util;

import com.smarthome.common.util.Logger;
import com.smarthome.librarysdk.AppInit;

import java.util.HashMap;

public class ScreenUtil {

    public static int dpToPx(float dp) {
        float density = AppInit.getApplication().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        return (int) (dp * density + 0.5f);
    }

    public static float getScreenWidth() {
        float width = AppInit.getApplication().getResources().getDisplayMetrics().widthPixels;
        return width;
    }

    // 按 1920x1080 基准换算控件位置与尺寸
    public static HashMap<String, Integer> getViewParams(String coordinate, String dimension) {
        int x = 0, y = 0, w = 0, h = 0;
        try {
            String[] xy = coordinate.split(",");
            x = Integer.parseInt(xy[0]);
            y = Integer.parseInt(xy[1]);

            String[] wh = dimension.split(",");
            w = Integer.parseInt(wh[0]);
            h = Integer.parseInt(wh[1]);
            Logger.info("getViewParam_平台配置_coordinate:" + coordinate + " dimension:" + dimension);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        // A zero width or height means full size, 1920 or 1080.
        Integer W = w == 0 ? 1920 : w;
        Integer H = h == 0 ? 1080 : h;

        HashMap<String, Integer> hashMap = new HashMap<>();

        W = Math.min(W, 1920);
        H = Math.min(H, 1080);

        x = Math.min(x, 1920);
        y = Math.min(y, 1080);

        // Both axes use the width ratio. On a 3840-wide screen the scale is 2, so coordinate
        // 960,540 and dimension 480,270 give x 1920, y 1080, width 960 and height 540.
        float scale = getScreenWidth() / 1920;

        Logger.info("getViewParam_scale=" + scale);

        hashMap.put("height", (int) (H * scale));
        hashMap.put("width", (int) (W * scale));

        hashMap.put("x", (int) (x * scale));
        hashMap.put("y", (int) (y * scale));

        Logger.info("getViewParam_getViewParam_hashMap=" + hashMap);
        return hashMap;
    }

}
