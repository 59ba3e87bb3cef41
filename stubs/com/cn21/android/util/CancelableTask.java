/*
 * Stand-in for the maker's com.cn21.android.util.CancelableTask: the same as com.cn21.android.util.Cancellable.
 */
package com.cn21.android.util;

public interface CancelableTask extends com.cn21.android.util.Cancellable {
}
