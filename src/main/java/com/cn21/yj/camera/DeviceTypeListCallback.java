/*
 * Handles the answer for one mode of DeviceListManager.loadAllDevices. All instances in a batch
 * share the same counter arrays and result map. Each answer increments allCount plus errorCount or
 * emptyCount, records its list or null under typeCode, and then calls combineResults, which acts
 * only once allCount equals expectedCount. The counters must be incremented before that call, or
 * the last answer would not be seen as completing the batch.
 */
package com.cn21.yj.camera;

import com.cn21.yj.app.network.ResultCallback;
import com.cn21.yj.model.DeviceListRes;

import java.util.Map;

class DeviceTypeListCallback implements ResultCallback {

    final DeviceListManager owner;
    final int[] allCount;
    final int[] errorCount;
    final Map resultMap;
    final String typeCode;
    /**
     * The number of requests in the batch, 2 when sent by loadAllDevices.
     */
    final int expectedCount;
    final int[] emptyCount;
    /**
     * Passed through to combineResults, which reports to the manager's listener field instead.
     */
    final DeviceListManager.DeviceListCallback listener;

    DeviceTypeListCallback(DeviceListManager ref, int[] allCount, int[] errorCount,
            Map resultMap, String typeCode, int expectedCount, int[] emptyCount,
            DeviceListManager.DeviceListCallback listener) {
        this.owner = ref;
        this.allCount = allCount;
        this.errorCount = errorCount;
        this.resultMap = resultMap;
        this.typeCode = typeCode;
        this.expectedCount = expectedCount;
        this.emptyCount = emptyCount;
        this.listener = listener;
    }

    @Override
    public void onResult(int status, Object result) {
        DeviceListRes response = (DeviceListRes) result;
        handleResponse(status, response);
    }

    @Override
    public void onError(Exception e) {
        // An exception counts as both an answer and an error, and -1 is passed as the report
        // reason.
        allCount[0]++;
        errorCount[0]++;
        resultMap.put(typeCode, null);
        owner.combineResults(resultMap, expectedCount, allCount, emptyCount, errorCount, listener, -1);
    }

    public void handleResponse(int status, DeviceListRes response) {
        allCount[0]++;

        if (status == 0 && response != null) {
            if (response.getCode() == 0 && response.data != null && response.data.size() > 0) {
                // drop entries whose shareFlag is 1
                if (null != response.data && response.data.size() > 0) {
                    int i = 0;
                    while (i < response.data.size()) {
                        if (1 == response.data.get(i).shareFlag) {
                            response.data.remove(i);
                        } else {
                            i++;
                        }
                    }
                }

                // A list made only of shared devices counts as empty even with code 0, so one such
                // answer plus one failure ends the batch in onError.
                if (response.data.size() == 0) {
                    emptyCount[0]++;
                    resultMap.put(typeCode, null);
                    owner.combineResults(resultMap, expectedCount, allCount, emptyCount, errorCount, listener, 0);
                } else {
                    resultMap.put(typeCode, response.data);
                    owner.combineResults(resultMap, expectedCount, allCount, emptyCount, errorCount, listener, 0);
                }
            } else {
                // A nonzero code or a missing list counts as empty, not as an error, and the
                // response code becomes the report reason.
                emptyCount[0]++;
                resultMap.put(typeCode, null);
                owner.combineResults(resultMap, expectedCount, allCount, emptyCount, errorCount, listener, response.getCode());
            }
        } else {
            errorCount[0]++;
            resultMap.put(typeCode, null);
            owner.combineResults(resultMap, expectedCount, allCount, emptyCount, errorCount, listener, status);
        }
    }
}
