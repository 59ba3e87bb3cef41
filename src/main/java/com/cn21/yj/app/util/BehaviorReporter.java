package com.cn21.yj.app.util;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * Date and size helpers of the cloud-recording screens.
 */
public class BehaviorReporter {
    /** Direction of shiftDate: 1 a day back, 2 a day forward. */
    public static final int DAY_BACK = 1;
    public static final int DAY_FORWARD = 2;

    /** The time of date moved one day back (direction 1) or forward (2), in milliseconds. */
    public static long shiftDate(Date date, int direction) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, direction == DAY_FORWARD ? 1 : -1);
        return c.getTimeInMillis();
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
