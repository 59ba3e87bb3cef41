/*
 * Fetches a filtered page of memory files in the background and passes it to a CallBack. All
 * filter and paging values come from the MemoryRequestParam. The task's stages are: onPreExecute
 * notifies the callback, loadMemoryFiles runs the query off the main thread, and deliverResult
 * sends onError or onPostExecute.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.ecloud.base.task.HighPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.loader.MemoryRequestParam;
import com.cn21.sdk.family.common.CallBack;

class MemoryFileListTask extends HighPriorityTask
{
	private Exception error;
	final PhotoAlbumManager owner;
	final CallBack callback;
	final MemoryRequestParam query;
	
	MemoryFileListTask(PhotoAlbumManager photoAlbumManager, 
			BaseActivity activity,
			CallBack callBack,
			MemoryRequestParam query)
	{
		super(activity);

		this.owner = photoAlbumManager;
		this.callback = callBack;
		this.query = query;
	}

	@Override
	protected Object doInBackground(Object[] params)
	{
		return loadMemoryFiles(params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		deliverResult((MemoryFileList) result);
	}

	@Override
	protected void onPreExecute()
	{
        // A null callback is allowed; the task then runs but tells no one.
        if (callback != null)
        {
        	callback.onPreExecute();
        }
	}

	@Override
	public void cancel()
	{
		super.cancel();
	}

	protected MemoryFileList loadMemoryFiles(Object... params)
	{
		MemoryFileList result = null;
		try
		{
			// The net service is picked by the current display mode before the query, so the same
			// request may go to a different service depending on PlayerState.
			loadNetServiceOf(PlayerState.isDisplayModeTwo());
			result = this.netService.listMemoryFiles(query.beginDate, query.endDate, query.country, query.province, query.city, query.district, query.business, query.poiName, query.pageNum, query.pageSize, query.familyId, query.descending, query.albumId, query.fileType);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			this.error = e;
		}
		return result;
	}

	protected void deliverResult(MemoryFileList result) 
	{
        // Results are dropped when there is no callback or the owner's activity is finishing, so
        // callbacks never reach a closing screen.
        if (this.callback == null||this.owner.activity.isFinishing())
        {
        	
            return;
        }
        // A stored exception wins over the result, which is null in that case.
        if (this.error != null)
        {
        	
        	this.callback.onError(this.error);
        }
        else
        {
        	
            this.callback.onPostExecute(result);
        }
	}
}
