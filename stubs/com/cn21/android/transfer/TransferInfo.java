/*
 * Stand-in for the maker's com.cn21.android.transfer.TransferInfo: a transfer's id and context, as
 * handed to transfer observers.
 */
package com.cn21.android.transfer;

public class TransferInfo {
    public long mTransferID;
    public TransferTaskContext mTaskContext;
}
