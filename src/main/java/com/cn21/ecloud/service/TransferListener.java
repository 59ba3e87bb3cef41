/*
 * Reacts to finished transfers by broadcasting a completion through the owning TransferService;
 * the restored, added, stopped and started callbacks do nothing. onTransferCompleted picks the
 * broadcast from the event state's type: 0 download, 1 upload, 2 camera upload. Other types send
 * nothing.
 */
package com.cn21.ecloud.service;

import android.os.Bundle;

import com.cn21.transfer.TransferEvent;
import com.cn21.ecloud.transfer.DownloadContext;
import com.cn21.ecloud.transfer.UploadContext;
import com.cn21.ecloud.transfer.UploadContextBase;
import com.cn21.ecloud.transfer.db.TransferDatabase;
import com.cn21.ecloud.transfer.db.dao.BaseDao;

import java.io.IOException;

/**
 * 传输监听实现 
 */
class TransferListener implements com.cn21.ecloud.transfer.TransferManager.TransferListener
{

    /**
     * Serves as the Context for the database and as the sender of every broadcast.
     */
    final TransferService transferService;
    
    
    TransferListener(TransferService transferService)
    {
       this.transferService=transferService;
    }
    
	@Override
	public void onTransfersRestored(com.cn21.transfer.TransferManager tManager)
	{
	}

	@Override
	public void onTransferCompleted(com.cn21.transfer.TransferManager tManager, TransferEvent event)
	{
	    TransferDatabase database = new TransferDatabase();
        database.initialize(transferService);
        BaseDao dao = new BaseDao(database);

        // The type decides which context class event.state is cast to, so the type and the state
        // class must match.
        switch (event.state.getType())
        {
         // 完成下载
            case 0:
            {

                DownloadContext downCtx = (DownloadContext) event.state;
                // Only downloads are finished here before serialising; uploads go straight to the
                // JSON step.
                downCtx.finish();
                try
                {
                    // The returned string is discarded; if it throws IOException, the broadcast
                    // below is skipped.
                    downCtx.toJsonString();
                    transferService.sendTransferBroadcast(
                            "com.cn21.transfer.completoin.down", event.id,
                            event.name, null);
                } catch (IOException e)
                {
                    e.printStackTrace();
                }

                break;
            }
            // 完成上传
            case 1:
            {
                UploadContext uploadCtx = (UploadContext) event.state;

                try
                {
                    uploadCtx.toJsonString();
                    transferService.sendTransferBroadcast(
                            "com.cn21.transfer.completoin.up", event.id,
                            event.name, null);
                } catch (IOException e)
                {
                    e.printStackTrace();
                } 

                break;
            }
            // 完成相机上传
            case 2:
            {
                // Cast to the base upload class, which supplies the final file id that the other
                // cases do not send.
                UploadContextBase uploadCtx = (UploadContextBase) event.state;

                try
                {
                    uploadCtx.toJsonString();
                    Bundle data=new Bundle();
                    //设置finalFileId
                    data.putLong("finalFileId", uploadCtx.getUploadFinalFileId());
                    // The one case that passes extras: the Bundle carries finalFileId for
                    // receivers of the camera-upload action.
                    transferService.sendTransferBroadcast(
                            "com.cn21.transfer.completoin.up.camera", event.id,
                            event.name, data);
                } catch (IOException e)
                {
                    e.printStackTrace();
                }

                break;
            }
        }
	}

	@Override
	public void onTransferAdded(com.cn21.transfer.TransferManager tManager, long taskId)
	{
	}

	@Override
	public void onTransferStopped(com.cn21.transfer.TransferManager tManager, long taskId)
	{
	}

	@Override
	public void onTransferStarted(com.cn21.transfer.TransferManager tManager, long taskId)
	{
	}
    
}
