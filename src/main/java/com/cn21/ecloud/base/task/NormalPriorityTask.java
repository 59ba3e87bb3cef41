/*
 * Task base that passes priority value 1 to BaseServiceTask and takes its executor either directly
 * or from the activity's getTaskExecutor.
 */
package com.cn21.ecloud.base.task;

import com.cn21.common.util.TaskExecutor;
import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.tv.BaseActivity;

public abstract class NormalPriorityTask<Params, Progress, Result> extends BaseServiceTask<Params, Progress, Result> {

	public NormalPriorityTask(BaseActivity activity) {
		this(activity.getTaskExecutor());
	}
	
	public NormalPriorityTask(TaskExecutor taskExecutor) {
		super(taskExecutor, 1);
	}
	 
}
