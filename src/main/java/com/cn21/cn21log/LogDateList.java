/*
 * List seeded with today's date, passed to sendLogFiles to upload the current day's log.
 */
package com.cn21.cn21log;

import java.util.ArrayList;

final class LogDateList extends ArrayList<String> {

    final LogProxy proxy;

    LogDateList(LogProxy proxy) {
        super();
        this.proxy = proxy;

        // 添加当前日期到上传日期列表中
        add(ClogUtils.getCurrentDate());
    }

}
