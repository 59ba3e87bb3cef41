/*
 * Stand-in for the maker's com.cn21.common.util.BaseAsyncTask: an AsyncTaskBase that belongs to
 * a TaskExecutor (kept there while it runs; execute() runs on it).
 */
package com.cn21.common.util;

public abstract class BaseAsyncTask<Params, Progress, Result>
        extends com.cn21.lib.common.AsyncTaskBase<Params, Progress, Result> {

    public BaseAsyncTask(TaskExecutor executor) {
        super(executor);
    }
}
