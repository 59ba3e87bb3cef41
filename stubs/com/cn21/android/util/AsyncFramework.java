/*
 * Stand-in for the maker's com.cn21.android.util.AsyncFramework: com.cn21.common.util.AsyncTaskBase
 * under this name.
 */
package com.cn21.android.util;

import com.cn21.common.util.TaskExecutor;

public abstract class AsyncFramework<Params, Progress, Result>
        extends com.cn21.common.util.AsyncTaskBase<Params, Progress, Result> {

    public AsyncFramework() {
    }

    protected AsyncFramework(TaskExecutor owner) {
        super(owner);
    }
}
