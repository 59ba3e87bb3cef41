/*
 * Orders TVViewPager items by ascending position: a negative result puts lhs first, so positions 2
 * and 5 give −3.
 */
package com.cn21.ecloud.tv.ui.widget;

import java.util.Comparator;

final class ItemPositionComparator
    implements Comparator {

  public int compare(TVViewPager.ItemInfo lhs, TVViewPager.ItemInfo rhs) {
    return lhs.position - rhs.position;
  }

  public int compare(Object lhs, Object rhs) {
    return compare((TVViewPager.ItemInfo) lhs, (TVViewPager.ItemInfo) rhs);
  }

  ItemPositionComparator() {
  }
}
