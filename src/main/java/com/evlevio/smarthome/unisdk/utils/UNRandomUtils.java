/*
 * Produces a 16-digit decimal string, which is used as the request nonce.
 */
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
        double fraction = random.nextDouble();
        // The value falls between 1e16 and 2e16, so its plain form has 17 digits and substring(1,
        // 17) keeps the last 16.
        double scaled = (fraction + 1) * Math.pow(10, 16);
        UNLogUtils.e("okhttp " + String.valueOf(scaled));
        return new BigDecimal(scaled).toPlainString().substring(1, 17);
    }
}
