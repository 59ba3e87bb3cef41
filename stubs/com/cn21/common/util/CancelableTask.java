/*
 * Stand-in for the maker's com.cn21.common.util.CancelableTask. It extends the CancelableTask of
 * the other packages, so a task of this type goes wherever any of them is asked for.
 */
package com.cn21.common.util;

public interface CancelableTask extends com.cn21.android.util.CancelableTask,
        com.cn21.base.util.CancelableTask, com.cn21.lib.common.CancelableTask {
}
