package com.cn21.sdk.family.netapi.bean;

/**
 * 月账单
 */
public class MonthBill {
}
