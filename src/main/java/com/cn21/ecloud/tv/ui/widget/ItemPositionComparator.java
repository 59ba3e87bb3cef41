package com.cn21.ecloud.tv.ui.widget;

import java.util.Comparator;

/**
 * Orders pager items by ascending position; the raw Comparator overload just casts and delegates.
 */
final class ItemPositionComparator
    implements Comparator {

  public int compare(TVViewPager.ItemInfo itemInfo, TVViewPager.ItemInfo itemInfo2) {
    return itemInfo.position - itemInfo2.position;
  }

  public int compare(Object obj, Object obj1) {
    return compare((TVViewPager.ItemInfo) obj, (TVViewPager.ItemInfo) obj1);
  }

  ItemPositionComparator() {
  }
}
