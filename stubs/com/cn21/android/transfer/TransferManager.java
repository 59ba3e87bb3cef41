/*
 * Stand-in for the maker's com.cn21.android.transfer.TransferManager, named only as the type of
 * the manager that reports to transfer observers.
 */
package com.cn21.android.transfer;

public class TransferManager {
}
