/*
 * Abstract base holding a transfer's type and byte counts; each accessor locks the instance so a
 * worker can update progress while other threads read it.
 */
package com.cn21.transfer;

public abstract class TransferState
{

    /**
     * Compared by TransferManager to spot duplicate tasks.
     */
    protected int type;
    protected long transferredBytes = 0;
    protected long contentLength = 0;

    public TransferState(int type)
    {
        this.type = type;
    }

    public synchronized int getType()
    {
        return this.type;
    }

    public synchronized void setTransferredBytes(long bytes)
    {
        this.transferredBytes = bytes;
    }

    public synchronized long getTransferredBytes()
    {
        return this.transferredBytes;
    }

    public synchronized long getContentLength()
    {
        return this.contentLength;
    }
}
