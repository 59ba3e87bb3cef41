/*
 * Stand-in for the maker's com.cn21.lib.common.AsyncTaskBase: com.cn21.common.util.AsyncTaskBase
 * under this name, whose execute methods return this type.
 */
package com.cn21.lib.common;

import com.cn21.common.util.TaskExecutor;

import java.util.concurrent.Executor;

public abstract class AsyncTaskBase<Params, Progress, Result>
        extends com.cn21.common.util.AsyncTaskBase<Params, Progress, Result> {

    public AsyncTaskBase() {
    }

    protected AsyncTaskBase(TaskExecutor owner) {
        super(owner);
    }

    @Override
    public AsyncTaskBase<Params, Progress, Result> execute(Params... params) {
        return (AsyncTaskBase<Params, Progress, Result>) super.execute(params);
    }

    @Override
    public AsyncTaskBase<Params, Progress, Result> executeOn(Executor executor, Params... params) {
        return (AsyncTaskBase<Params, Progress, Result>) super.executeOn(executor, params);
    }

    @Override
    public AsyncTaskBase<Params, Progress, Result> executeOnExecutor(Executor executor) {
        return (AsyncTaskBase<Params, Progress, Result>) super.executeOnExecutor(executor);
    }

    @Override
    public AsyncTaskBase<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
        return (AsyncTaskBase<Params, Progress, Result>) super.executeOnExecutor(executor, params);
    }
}
