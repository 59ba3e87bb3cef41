/*
 * Orders groups of cloud videos by the date of each group's first video, larger date number first,
 * by subtracting the parsed dates.
 */
package com.cn21.yj.activity;

import com.cn21.yj.model.CloudVideo;

import java.util.Comparator;
import java.util.List;

class VideoGroupComparator implements Comparator {
    final CloudVideoActivity activity;

    VideoGroupComparator(CloudVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByDate((List<CloudVideo>) o1, (List<CloudVideo>) o2);
    }

    public int compareByDate(List<CloudVideo> first, List<CloudVideo> second) {
        try {
            CloudVideo firstVideo = first.get(0);
            CloudVideo secondVideo = second.get(0);
            // Example: first date 20, second date 21 gives 21 - 20 = 1, so the second group sorts
            // ahead.
            return Integer.valueOf(secondVideo.date) - Integer.valueOf(firstVideo.date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }
}
