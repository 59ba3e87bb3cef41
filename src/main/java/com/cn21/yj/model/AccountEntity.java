package com.cn21.yj.model;

/**
 * 账号原子类
 */
public class AccountEntity {
    //   0:成功  -1-失败
    public int result = -1;
    /**
     * result starts at -1, so an object never filled in reads as failure.
     */
    public String msg;
}
