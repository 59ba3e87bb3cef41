/*
 * Bean type with no fields or methods, so it carries no data.
 */
package com.cn21.sdk.family.netapi.bean;

public class BillList {
}
