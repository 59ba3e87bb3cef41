/*
 * Runs a TransferManager's worker loop on a pool thread; start submits one per worker.
 */
package com.cn21.transfer;

class TransferLoopRunner
        implements Runnable
{
    final TransferManager manager;

    TransferLoopRunner(TransferManager transferManager)
    {
        this.manager = transferManager;
    }

    public void run()
    {
        this.manager.runLoop();
    }
}
