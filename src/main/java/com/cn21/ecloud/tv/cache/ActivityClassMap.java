/*
 * Maps start indexes to the activity classes that StartActivityHelper opens for them; indexes 12
 * and 13 both open the city tab activity.
 */
package com.cn21.ecloud.tv.cache;

import android.util.SparseArray;

import com.cn21.ecloud.tv.activity.CourseSelectedActivity;
import com.cn21.ecloud.tv.activity.YtCityTabActivity;
import com.cn21.ecloud.tv.activity.YtPersonTabActivity;

final class ActivityClassMap extends SparseArray<Class> {
    ActivityClassMap() {
        put(8, CourseSelectedActivity.class);
        put(11, YtPersonTabActivity.class);
        put(12, YtCityTabActivity.class);
        put(13, YtCityTabActivity.class);
    }
}
