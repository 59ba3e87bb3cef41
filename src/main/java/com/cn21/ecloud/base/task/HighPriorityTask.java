/*
 * Task base that passes priority value 2 to BaseServiceTask and takes its executor either directly
 * or from the activity's getTaskExecutor.
 */
package com.cn21.ecloud.base.task;

import com.cn21.common.util.TaskExecutor;
import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.tv.BaseActivity;

public abstract class HighPriorityTask<Params, Progress, Result> extends BaseServiceTask<Params, Progress, Result> {

	public HighPriorityTask(BaseActivity activity) {
		this(activity.getTaskExecutor());
	}
	
	public HighPriorityTask(TaskExecutor taskExecutor) {
		super(taskExecutor, 2);
	}
	 
}
