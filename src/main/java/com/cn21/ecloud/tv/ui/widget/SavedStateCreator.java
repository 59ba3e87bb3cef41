/*
 * Creates TVViewPager.SavedState for the support parcel helper: the untyped createFromParcel and
 * newArray forward to typed methods, which restore state with the given class loader or make a
 * typed array with null entries.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator
  implements ParcelableCompatCreatorCallbacks
{

  public TVViewPager.SavedState createSavedState(Parcel in, ClassLoader loader)
  {
    return new TVViewPager.SavedState(in, loader);
  }

  public TVViewPager.SavedState[] newSavedStateArray(int size)
  {
    return new TVViewPager.SavedState[size];
  }

  public Object createFromParcel(Parcel parcel, ClassLoader classloader)
  {
    return createSavedState(parcel, classloader);
  }

  public Object[] newArray(int i)
  {
    return newSavedStateArray(i);
  }

  SavedStateCreator()
  {
	
  }
}
