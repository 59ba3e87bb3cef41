package com.evlevio.smarthome.unisdk.utils;

import java.util.Random;

public class UNRandomUtils {
    /**
     * 获取16位随机数
     *
     * @return
     */
    public static String getRandom16() {
        Random random = new Random();
        double d1 = random.nextDouble();
        double d2 = (d1 + 1) * Math.pow(10, 16);
        UNLogUtils.e("okhttp " + String.valueOf(d2));
        String m = String.valueOf(d2).substring(2, 18);
        return m;
    }
}
