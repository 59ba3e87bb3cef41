/*
 * Stand-in for the maker's com.cn21.android.util.AsyncTaskBase: com.cn21.common.util.AsyncTaskBase
 * under this name.
 */
package com.cn21.android.util;

public abstract class AsyncTaskBase<Params, Progress, Result>
        extends com.cn21.common.util.AsyncTaskBase<Params, Progress, Result> {
}
