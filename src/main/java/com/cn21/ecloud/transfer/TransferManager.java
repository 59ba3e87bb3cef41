/*
 * Adds record persistence and listener notification to the generic transfer manager. start()
 * starts the base manager, sets the shared download directory, then rebuilds a task for each
 * stored record and enqueues it. Records that cannot be turned into a task are deleted in one
 * batch. The base manager's lifecycle hooks pass each event to the registered listeners under the
 * listener set's lock. On completion the task is also killed, which for the tasks here deletes the
 * stored record. shutdown() clears the listeners.
 */
package com.cn21.ecloud.transfer;

import android.content.Context;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.transfer.db.TransferInfo;
import com.cn21.ecloud.transfer.db.TransferRecord;
import com.cn21.ecloud.transfer.db.dao.TransferDao;
import com.cn21.transfer.TransferEvent;
import com.cn21.transfer.TransferTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

public final class TransferManager extends com.cn21.transfer.TransferManager {

	public interface TransferListener {
		void onTransfersRestored( com.cn21.transfer.TransferManager tManager );
		void onTransferAdded( com.cn21.transfer.TransferManager tManager, long taskId);
		void onTransferCompleted( com.cn21.transfer.TransferManager tManager, TransferEvent event );
		void onTransferStopped( com.cn21.transfer.TransferManager tManager, long taskId );
		void onTransferStarted( com.cn21.transfer.TransferManager tManager, long taskId );
	}

	/**
	 * A HashSet ignores duplicate listeners, so addListener returns false for one already
	 * registered.
	 */
	protected HashSet<TransferListener> listeners;

	protected TransferDao recordStore;

	public TransferManager(TransferDao recordStore) {
		super();
		this.listeners = new HashSet<TransferManager.TransferListener>(2);
		this.recordStore = recordStore;
	}

	public void start(Context context, int maxTransfers, String downlaodDir) {
		super.start(context, maxTransfers);
		// The directory is set before restoring, because download contexts without a saved temp
		// path create their temp file in it.
		setDownloadDir(downlaodDir);

		restoreTransfersFromRecords();
	}

	private void restoreTransfersFromRecords() {
		TransferDao.TransferCursor transfers = this.recordStore.queryAll();
		try {
			ArrayList<Long> invalidRecIds = new ArrayList<Long>();
			// Failed record ids are collected and deleted together after the loop instead of one
			// at a time.
			while (transfers.hasNext()) {
				TransferInfo ti = transfers.readRecord();
				if (!this.addTransferFromRecord(ti)) {
					invalidRecIds.add(ti.recId);
				}
			}
			if (!invalidRecIds.isEmpty()) {
				int deleted = this.recordStore.deleteByIds(invalidRecIds);
				if (deleted > 0) {
					Logger.d("", "删除"+deleted+"条无效传输任务记录");
				}
			}
			
			// 通知更新完成
			synchronized (this.listeners) {
				for (TransferListener l : this.listeners) {
					l.onTransfersRestored(this);
				}
			}
		} finally {
			// The cursor is closed even if a listener or a delete throws.
			transfers.close();
		}
	}

	public void setDownloadDir(String downlaodDir) {
		DownloadContext.setDownloadDir(downlaodDir);
	}

	private boolean addTransferFromRecord(TransferInfo ti) {
		TransferTask t = null;
		// Type 0 builds a DownloadTask and type 1 an UploadTask. Any other type leaves t null, so
		// the record counts as invalid and is deleted.
		switch (ti.transferType) {
		case 0:
			try {
				TransferRecord crd = new TransferRecord(
						this.recordStore, ti.recId);
				t = new DownloadTask(crd);
			} catch (IOException e) {
				Logger.w("addTransferFromRecord", "Failed to parse downlaod task context!", e);
			}
			break;
		case 1:
			try {
				TransferRecord crd = new TransferRecord(
						this.recordStore, ti.recId);
				t = new UploadTask(crd);
			} catch ( IOException e ) {
				Logger.w("addTransferFromRecord", "Failed to parse downlaod task context!", e);
			}
			break;
		default:
			break;
		}

		if ( t != null) {
			long taskId = this.enqueue(t);
			Logger.d("addTransferFromRecord", "Transfer Task:" + ti.taskName + " id:" + taskId + " Added");
			return true;
		} else {
			Logger.w("", "Transfer record " + ti.recId + " invalid! context:" + ti.contextString);
			return false;
		}
	}

    public boolean addListener( TransferListener l ) {
        synchronized (this.listeners) {
            return this.listeners.add(l);
        }
    }

    /**
     * The task is killed only after every listener has had the event; for the tasks here kill
     * deletes the stored record, so a completed transfer is not restored on the next start.
     */
    @Override
	protected void onCompleted( Transfer t) {
		super.onCompleted(t);
		Logger.d("transferLoop", "Transfer task:" + t.name + " completed");
		TransferEvent evt = new TransferEvent(t.id, t.state, t.name, t.info, t.error);
		synchronized (this.listeners) {
			for (TransferListener l : this.listeners) {
				l.onTransferCompleted(this, evt);
			}
		}
		t.task.kill();
	}

	@Override
	protected void onStarted(Transfer t) {
		super.onStarted(t);
		Logger.d("transferLoop", "Transfer task:" + t.name + " start now");
		synchronized (this.listeners) {
			for (TransferListener l : this.listeners) {
				l.onTransferStarted( this, t.id );
			}
		}
	}

	@Override
	protected void onSuspended(Transfer t) {
		super.onSuspended(t);
		Logger.d("transferLoop", "Transfer task:" + t.name + " stopped");
		synchronized (this.listeners) {
			for (TransferListener l : this.listeners) {
				l.onTransferStopped( this, t.id );
			}
		}
	}

	@Override
	protected void onAdded(Transfer t) {
		super.onAdded(t);
		synchronized( this.listeners ) {
			for( TransferListener l : this.listeners ) {
				l.onTransferAdded( this, t.id );
			}
		}
	}

	@Override
	public void shutdown() {
		// The base manager is shut down first, then the listeners are dropped so no later event
		// reaches them.
		super.shutdown();
		synchronized (this.listeners) {
			this.listeners.clear();
		}
	}
	
	
}
