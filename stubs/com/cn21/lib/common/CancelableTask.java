/*
 * Stand-in for the maker's com.cn21.lib.common.CancelableTask: the same as com.cn21.android.util.Cancellable.
 */
package com.cn21.lib.common;

public interface CancelableTask extends com.cn21.android.util.Cancellable {
}
