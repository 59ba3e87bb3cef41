/*
 * Handles clicks on CloudVideoAdapter2's two load-more rows by moving the adapter's shown date and
 * reporting it through dateChangeCallback, or by showing the shared toast when there is no further
 * day. The row's yj_cloud_search_type tag, set while binding, picks the direction: 1 for the top
 * row (index - 1 in dateList) and 0 for the bottom row (index + 1). With no date list, setDate
 * shifts the date instead. Nothing happens while dateChangeCallback is null, and currentDateIndex
 * keeps its value until the adapter's updateVideos runs again.
 */
package com.cn21.yj.adapter;

import android.view.View;

import com.cn21.yj.R;
import com.cn21.yj.app.util.BehaviorReporter;

import java.util.Date;

class SearchMoreClickListener implements View.OnClickListener {
    final CloudVideoAdapter2 outerAdapter;

    SearchMoreClickListener(CloudVideoAdapter2 myAdapter) {
        outerAdapter = myAdapter;
    }

    @Override
    public void onClick(View v) {
        // The tag is cast from Integer, so the row must have been bound with it.
        int type = (Integer) v.getTag(R.id.yj_cloud_search_type);

        if (outerAdapter.dateChangeCallback != null) {
            if (type == 1) {
                if (outerAdapter.hasCloudFileList) {
                    if (outerAdapter.currentDateIndex == 0) {
                        outerAdapter.toastText.setText("没有更多数据了");
                        outerAdapter.toast.show();
                    } else {
                        if (outerAdapter.currentDateIndex != -1) {
                            outerAdapter.currentDates.set(0, outerAdapter.dateList.get(outerAdapter.currentDateIndex - 1));
                            outerAdapter.dateChangeCallback.onDateChange(outerAdapter.currentDates);
                        } else {
                            // -1 means the shown day is not in dateList, so the top row jumps to
                            // the list's last entry.
                            outerAdapter.currentDates.set(0, outerAdapter.dateList.get(outerAdapter.dateList.size() - 1));
                            outerAdapter.dateChangeCallback.onDateChange(outerAdapter.currentDates);
                        }
                    }
                } else {
                    try {
                        String endDate = outerAdapter.currentDates.get(0);

                        Date maxDate = outerAdapter.dateFormat.parse(endDate);

                        // The same shiftDate(…, 2)-against-now test that labels the top row; a
                        // parse failure is logged and sends no callback.
                        if (BehaviorReporter.shiftDate(maxDate, 2) > System.currentTimeMillis()) {
                            outerAdapter.toastText.setText("没有更多数据了");
                            outerAdapter.toast.show();
                        } else {
                            outerAdapter.setDate(type);
                            outerAdapter.dateChangeCallback.onDateChange(outerAdapter.currentDates);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                if (outerAdapter.hasCloudFileList) {
                    if (outerAdapter.currentDateIndex + 1 == outerAdapter.dateList.size()) {
                        outerAdapter.toastText.setText("没有更多数据了");
                        outerAdapter.toast.show();
                    } else {
                        if (outerAdapter.currentDateIndex != -1) {
                            outerAdapter.currentDates.set(0, outerAdapter.dateList.get(outerAdapter.currentDateIndex + 1));
                            outerAdapter.dateChangeCallback.onDateChange(outerAdapter.currentDates);
                        } else {
                            outerAdapter.toastText.setText("没有更多数据了");
                            outerAdapter.toast.show();
                        }
                    }
                } else {
                    // Without a date list, the bottom row has no end check: setDate(0) shifts the
                    // date and the callback always fires.
                    outerAdapter.setDate(type);
                    outerAdapter.dateChangeCallback.onDateChange(outerAdapter.currentDates);
                }
            }
        }
    }
}
