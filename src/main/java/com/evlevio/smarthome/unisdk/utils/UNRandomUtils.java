package com.evlevio.smarthome.unisdk.utils;

import java.math.BigDecimal;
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
        String m = new BigDecimal(d2).toPlainString().substring(1, 17);
        return m;
    }
}
