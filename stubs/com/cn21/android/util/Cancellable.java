/*
 * Stand-in for the maker's com.cn21.android.util.Cancellable: something running that can be
 * cancelled. The CancelableTask interfaces of the other packages extend it.
 */
package com.cn21.android.util;

public interface Cancellable {
    void cancel();
}
