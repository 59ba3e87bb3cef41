/*
 * Plain record of one transfer event: id, code, name, its TransferState and any error, held in
 * public mutable fields.
 */
package com.cn21.transfer;

public class TransferEvent
{
    public long id;
    public int code;
    public String name;
    public TransferState state;
    public Throwable error;

    public TransferEvent(long id, int code, String name, TransferState state, Throwable error)
    {
        this.id = id;
        this.name = name;
        this.state = state;
        this.code = code;
        this.error = error;
    }
}
