/*
 * Stand-in for the maker's com.cn21.android.transfer.TransferTaskContext: what a transfer of one
 * type has done so far.
 */
package com.cn21.android.transfer;

public class TransferTaskContext {
    protected final int mType;
    protected long mBytesCompleted;
    protected long mContentLength;

    public TransferTaskContext(int type) {
        this.mType = type;
    }

    public int getType() {
        return mType;
    }

    public synchronized long getBytesCompleted() {
        return mBytesCompleted;
    }

    public synchronized void setBytesCompleted(long bytesCompleted) {
        mBytesCompleted = bytesCompleted;
    }

    public synchronized long getContentLength() {
        return mContentLength;
    }
}
