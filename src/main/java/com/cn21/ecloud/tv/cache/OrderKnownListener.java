package com.cn21.ecloud.tv.cache;

import android.util.SparseArray;

/**
 * Index to main page tab flag, for the indexes MainPageActivity shows itself (isDirectIndex of
 * StartActivityHelper). Tabs: 2 photos, 3 videos, 4 music, 5 settings, 6 family, 10 smart life,
 * 11 app store; flag 7 switches the display mode. Index 1 opens the first tab, photos.
 */
final class OrderKnownListener extends SparseArray<Integer> {
    OrderKnownListener() {
        put(1, 2);
        put(2, 2);
        put(3, 3);
        put(4, 4);
        put(5, 5);
        put(6, 6);
        put(7, 7);
        put(9, 11);
        put(10, 10);
        put(14, 11);
    }
}
