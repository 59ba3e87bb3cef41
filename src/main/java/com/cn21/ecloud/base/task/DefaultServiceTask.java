/*
 * A non-abstract ServiceAsyncTask that adds nothing, so it can be created directly with an
 * executor.
 */
package com.cn21.ecloud.base.task;

import com.cn21.common.util.TaskExecutor;
import com.cn21.ecloud.base.ServiceAsyncTask;

public class DefaultServiceTask<Params, Progress, Result> extends ServiceAsyncTask<Params, Progress, Result> {

	public DefaultServiceTask(TaskExecutor taskExecutor) {
		super(taskExecutor);
	}

}
