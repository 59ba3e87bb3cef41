/*
 * Marks the current family's newest items as read in the background. A failure is only logged
 * after completion, and no callback is told.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.android.util.Logger;
import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;

class MarkReadTask extends NormalPriorityTask<Void, Void, Void> {
	private Exception error;
	final FamilyFileLoader owner;
	
	MarkReadTask(FamilyFileLoader fileLoader, BaseActivity activity) {
		super(activity);
		this.owner = fileLoader;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			loadFamilyService();
			long familyId = FamilyManager.getInstance().getCurrentFamilyId();
			// Uses the family id that FamilyManager holds at the time the task runs, not at the
			// time it was created.
			mFamilyService.submitRead(familyId, 1, "FAMILY_TV", 0L);
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Logs "ok" when no exception was stored.
		Logger.d("NewestListProcess", "mException:"+(error==null? "ok":error.getMessage()));
	}
}
