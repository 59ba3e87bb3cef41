/*
 * Fetches a filtered photo time structure in the background and passes it to a CallBack. The
 * constructor freezes every query parameter. loadPhotoTimeStructure runs the request and keeps any
 * exception, and deliverResult sends either the error or the result.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.ecloud.base.task.HighPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.sdk.family.common.CallBack;

class PhotoTimeStructureTask extends HighPriorityTask
{
	private Exception error;
	final PhotoAlbumManager owner;
	final CallBack callback;
	final String beginDate;
	final String endDate;
	final String albumId;
	final boolean descending;
	final Long familyId;
	final String groupBy;
	final String fileType;
	
	/**
	 * Every field is final, so one task instance always issues exactly one fixed query.
	 */
	PhotoTimeStructureTask(PhotoAlbumManager photoAlbumManager, 
				                    BaseActivity activity,
				                    CallBack callBack,
				                    String beginDate,
				                    String endDate,
				                    String albumId,
				                    boolean descending,
				                    Long familyId,
				                    String groupBy,
				                    String fileType)
	{
		super(activity);

		this.owner = photoAlbumManager;
		this.callback = callBack;
		this.beginDate = beginDate;
		this.endDate = endDate;
		this.albumId = albumId;
		this.descending = descending; 
		this.familyId = familyId; 
		this.groupBy = groupBy; 
		this.fileType = fileType; 
	}

	@Override
	protected Object doInBackground(Object[] params)
	{

		return loadPhotoTimeStructure(params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		deliverResult((SPhotoTimeStructure) result);
	}

	@Override
	protected void onPreExecute()
	{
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

	protected SPhotoTimeStructure loadPhotoTimeStructure(Object... params)
	{
		SPhotoTimeStructure result = null;
		try
		{
			// Which net service is used depends on the display mode at run time.
			loadNetServiceOf(PlayerState.isDisplayModeTwo());
			result = this.netService.getPhotoTimeStructureFiltered(beginDate, endDate, albumId, descending, familyId, groupBy, fileType);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			this.error = e;
		}
		return result;
	}

	protected void deliverResult(SPhotoTimeStructure result) 
	{
        // Nothing is delivered without a callback or when the owner's activity is finishing;
        // otherwise a stored error takes priority over the possibly null result.
        if (this.callback == null||this.owner.activity.isFinishing())
        {
        	
            return;
        }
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
