/*
 * Trims the newest-first record list from loadAllRecords to one page that ends at a given time. It
 * keeps the first record if it spans that time, then adds older records that start and end before
 * it until the list holds pageNum entries. Every path answers the caller through onSuccess, even
 * when nothing matches.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.bean.config.RecordBean;
import com.evlevio.smarthome.viewer.business.ZJLog;
import com.evlevio.smarthome.viewer.callback.IRecordListCallback;

import java.util.ArrayList;
import java.util.List;

class ReverseRecordsCollector implements ViewerMediaImpl.RecordsCallback {
    final ViewerMediaImpl outer;
    final IRecordListCallback callback;
    final String time;
    final int pageNum;

    ReverseRecordsCollector(ViewerMediaImpl outerClass, IRecordListCallback callback, String time, int pageNum) {
        this.outer = outerClass;
        this.callback = callback;
        this.time = time;
        this.pageNum = pageNum;
    }

    @Override
    public void onRecords(List<RecordBean> recordBeanList) {
        List<RecordBean> list = new ArrayList<>();

        // A null or empty input gives the caller an empty list, not null or an error.
        if (recordBeanList == null || recordBeanList.size() == 0) {
            ZJLog.i(outer.tag, "getLocalRecordListReverse return null");
            callback.onSuccess(list);
            return;
        }

        for (int i = 0; i < recordBeanList.size(); i++) {
            RecordBean bean = recordBeanList.get(i);
            // Times are compared as strings, so the result follows time order only for equal-width
            // formats. Only index 0 may span the time; a later record that spans it is skipped.
            if (i == 0
                    && bean.getStartTime().compareTo(time) <= 0
                    && bean.getEndTime().compareTo(time) >= 0) {
                list.add(bean);
                continue;
            }

            if (bean.getStartTime().compareTo(time) < 0
                    && bean.getEndTime().compareTo(time) < 0) {
                // The size check runs before adding. With pageNum 2 and older records A, B and C,
                // the result is A and B. A spanning first record counts toward pageNum.
                if (list.size() >= pageNum) {
                    ZJLog.i(outer.tag, "getLocalRecordListReverse return pageNum:" + pageNum);
                    callback.onSuccess(list);
                    return;
                }

                list.add(bean);
            }
        }

        ZJLog.i(outer.tag, "getLocalRecordListReverse return" + list.size());
        callback.onSuccess(list);
    }
}
