package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.bean.config.RecordBean;
import com.evlevio.smarthome.viewer.business.ZJLog;
import com.evlevio.smarthome.viewer.callback.IRecordListCallback;

import java.util.Collections;
import java.util.List;

/**
 * Gathers pages into the recordList that its run of loadAllRecords started, and keeps requesting
 * while each full page ends on the same day. It then reverses the list to newest-first and hands
 * it on.
 */
class AllRecordsCollector implements IRecordListCallback {
    final ViewerMediaImpl outer;
    final ViewerMediaImpl.RecordsCallback listener;
    final String day;
    final String deviceId;
    final List<RecordBean> recordList;

    AllRecordsCollector(ViewerMediaImpl viewerMedia, ViewerMediaImpl.RecordsCallback listener, String day, String deviceId) {
        this.outer = viewerMedia;
        this.listener = listener;
        this.day = day;
        this.deviceId = deviceId;
        this.recordList = viewerMedia.recordList;
    }

    /**
     * An error ends paging, and the records gathered so far are still delivered.
     */
    @Override
    public void onError(int errCode) {
        ZJLog.i(outer.tag, "getAllRecordList onError return" + errCode + ",size:" + recordList.size());
        Collections.reverse(recordList);
        listener.onRecords(recordList);
    }

    @Override
    public void onSuccess(List<RecordBean> recordBeanList) {
        // A null page ends paging in the same way as an error.
        if (recordBeanList == null) {
            ZJLog.i(outer.tag, "getAllRecordList list null");
            Collections.reverse(recordList);
            listener.onRecords(recordList);
            return;
        }

        recordList.addAll(recordBeanList);

        // A page shorter than 60 means nothing is left, and that includes an empty page.
        if (recordBeanList.size() < 60) {
            Collections.reverse(recordList);
            listener.onRecords(recordList);
            ZJLog.i(outer.tag, "getAllRecordList return" + recordList.size());
            return;
        }

        // The last record's end time is both the next page's start and the day check. Its date is
        // the text before the first space, which must have the same format as day.
        String time = recordBeanList.get(recordBeanList.size() - 1).getEndTime();
        String date = time.split(" ")[0];
        if (date.equals(day)) {
            // full page on the same day: fetch the next page from the last end time
            int requestId = outer.nativeMedia.getLocalRecordList(deviceId, 0, time, 60);
            // Reuses this collector so the next page appends to the same list.
            RequestImpl request = new RequestImpl(requestId, this);
            NativeInternal.getInstance().putCallback(requestId, request);
        } else {
            Collections.reverse(recordList);
            listener.onRecords(recordList);
            ZJLog.i(outer.tag, "getAllRecordList return" + recordList.size());
        }
    }
}
